/*
 * SQLite helper for the notes database: one table of notes holding title, body, date, reminder
 * state, a soft-delete flag and its date. markNoteDeleted only flags a row, while deleteNote
 * removes it. checkpoint flushes WAL pages into the file returned by getDatabaseFile, which the
 * backup tasks transfer by the same name.
 */
package app.notes.list;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class NotesDatabaseHelper extends SQLiteOpenHelper {

    private static final String database_name = "notes_database.db";
    private static final String table_name = "note_table";
    public Context context;

    public NotesDatabaseHelper(Context context) {
        // Version 2. A device holding version 1 is migrated by onUpgrade, and new installs get the
        // full schema from onCreate.
        super(context, database_name, null, 2);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + table_name +
                " ( ID INTEGER PRIMARY KEY AUTOINCREMENT, NOTE_TITLE TEXT, NOTE_BODY TEXT, NOTE_DATE TEXT, " +
                "IS_REMINDER_ON INTEGER DEFAULT 0, REMINDER_DATE TEXT DEFAULT \"no_date\" NOT NULL, " +
                "NOTE_DELETED INTEGER DEFAULT 0, NOTE_DELETED_DATE TEXT DEFAULT NULL)");
    }

    //UPGRADING database to add these two columns
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 adds the columns. Existing rows get NOTE_DELETED 0 and a
        // null NOTE_DELETED_DATE from the defaults.
        if (oldVersion == 1) {
            db.execSQL("ALTER TABLE " + table_name + " ADD COLUMN NOTE_DELETED INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE " + table_name + " ADD COLUMN NOTE_DELETED_DATE TEXT DEFAULT NULL");
        }
    }

    public Cursor getNoteCursor(int noteId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;

        // Because ID is the primary key, the cursor holds at most one row. The caller must close
        // it.
        cursor = db.rawQuery("SELECT * FROM " + table_name + " WHERE ID = " + noteId, null);
        return cursor;
    }

    public long markNoteDeleted(String noteId, int deleted, String dateTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long rowId;
        cv.put("NOTE_DELETED", deleted);
        cv.put("NOTE_DELETED_DATE", dateTime);
        // update returns the number of rows changed, which is 0 when no row has this ID.
        rowId = db.update(table_name, cv, "ID = ?", new String[]{noteId});
        if (rowId == -1)
            return -1;
        else
            return rowId;
    }

    public int deleteNote(String noteId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes the row permanently, unlike markNoteDeleted, and returns the number of rows
        // deleted.
        int deleteSuccess = db.delete(table_name, "ID = ?", new String[]{noteId});
        return deleteSuccess;
    }

    public boolean updateReminderDate(String noteId, String dateToSet) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("REMINDER_DATE", dateToSet);
        return db.update(table_name, cv, "ID = ?", new String[]{noteId}) != -1;
    }

    // Writes the WAL contents back into the main database file
    public void checkpoint() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("PRAGMA wal_checkpoint(full)", null);
        if (c != null && c.moveToFirst()) {
            c.getInt(0);
            c.getInt(1);
            c.getInt(2);
        }
        if (c != null) {
            c.close();
        }
    }

    public File getDatabaseFile() {
        return context.getDatabasePath(database_name);
    }
}
