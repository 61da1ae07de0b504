/*
 * Downloads each Drive file whose name equals fileName over the matching local database file.
 * call() queries the drive space by exact name. For each match it re-creates and checkpoints the
 * matching helper on the shared BackupManager, deletes the local database when its file exists,
 * and then streams the Drive content into manager.databaseFile. It returns null whether or not a
 * match was found.
 */
package app.notes.list;

import android.util.Log;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class DriveRestoreTask implements Callable {
    public final BackupManager manager;
    public final String fileName;

    public DriveRestoreTask(BackupManager manager, String fileName){
        this.manager = manager;
        this.fileName = fileName;
    }

    @Override
    public final Object call() throws IOException {
        Log.d("TAG-restore_called", "restore_called");
        FileList list;
        try {
            // Quotes and backslashes must be escaped inside a Drive query literal
            String escapedName = String.valueOf(fileName).replace("\\", "\\\\").replace("'", "\\'");
            list = manager.drive.files().list().setQ("name='" + escapedName + "'").setSpaces("drive").execute();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        if (list.getFiles().size() > 0) {
            // With several matches, each one is written in turn to the same file, so the last one
            // listed is what remains.
            for (File file : list.getFiles()) {
                Log.d("TAG- file id", file.getId());
                if (fileName.equals("notes_database.db")) {
                    (manager.notesDatabase = new NotesDatabaseHelper(manager.context)).checkpoint();
                    manager.databaseFile = manager.notesDatabase.getDatabaseFile();
                } else if (fileName.equals("images_database_new.db")) {
                    (manager.imagesDatabase = new ImagesDatabaseHelper(manager.context)).checkpoint();
                    manager.databaseFile = manager.imagesDatabase.getDatabaseFile();
                }
                if (manager.databaseFile.exists()) {
                    // deleteDatabase is given fileName, the Drive name, as the local database
                    // name.
                    Log.d("TAG-", manager.context.deleteDatabase(fileName) ? "deleted local" : "not deleted local");
                }
                // Try-with-resources closes the stream even when the download throws, which leaves
                // a partly written file.
                try (FileOutputStream stream = new FileOutputStream(manager.databaseFile)) {
                    manager.drive.files().get(file.getId()).executeMediaAndDownloadTo(stream);
                }
            }
        } else {
            Log.d("TAG-No_file", "no file");
        }
        return null;
    }
}
