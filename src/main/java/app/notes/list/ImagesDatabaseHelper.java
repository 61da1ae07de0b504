/*
 * SQLite helper for the images database: one table of image blobs with an autoincrement id, linked
 * to notes by NOTE_ID. Callers read a note's images through a cursor, insert or delete them by
 * note id, and call checkpoint before the file from getDatabaseFile is copied.
 */
package app.notes.list;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class ImagesDatabaseHelper extends SQLiteOpenHelper {

    private static final String database_name = "images_database_new.db";
    private static final String table_name = "IMAGES_TABLE";
    public Context context;

    public ImagesDatabaseHelper(Context context) {
        // Schema version 1. onUpgrade is empty, so raising this number would run no migration.
        super(context, database_name, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + table_name + " ( IMAGE_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "IMAGE BLOB, " +
                "NOTE_ID INTEGER )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns every row whose NOTE_ID equals noteId, with the int concatenated into the SQL. The
     * caller owns the cursor and must close it.
     */
    public Cursor getImagesCursor(int noteId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;

        cursor = db.rawQuery("SELECT * FROM " + table_name + " WHERE NOTE_ID = " + noteId, null);

        return cursor;
    }

    /**
     * Whether the note has any image. The cursor is closed before this returns.
     */
    public boolean hasImages(int noteId) {
        Cursor cursor = getImagesCursor(noteId);
        // On a fresh cursor, moveToNext is true only if at least one row matched.
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    public boolean insertImage(byte[] image, int noteID) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("IMAGE", image);
        cv.put("NOTE_ID", noteID);
        long id = db.insert(table_name, null, cv);
        // SQLiteDatabase.insert returns -1 on error, so false means the image was not stored.
        return id != -1;
    }

    /**
     * Returns the number of rows removed, or 0 when the note had no images.
     */
    public int deleteImages(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(table_name, "NOTE_ID = ?", new String[]{String.valueOf(id)});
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
