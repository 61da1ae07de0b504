/*
 * Uploads one of the app's SQLite databases to Google Drive as a new file and returns the id Drive
 * assigns to it. call() re-creates the database helper matching fileName on the shared
 * BackupManager, calls checkpoint() on it, points manager.databaseFile at its file, and then
 * uploads that file under fileName.
 */
package app.notes.list;

import android.util.Log;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class DriveCreateTask implements Callable {
    public final BackupManager manager;
    public final String fileName;

    public DriveCreateTask(BackupManager manager, String fileName){
        this.manager = manager;
        this.fileName = fileName;
    }

    @Override
    public final Object call() throws IOException {
        Log.d("TAG-created_called", "created_called");
        File metadata = new File();
        metadata.setName(fileName);
        // Any other name leaves manager.databaseFile as the last task set it, so that file is
        // uploaded under this name.
        if (fileName.equals("notes_database.db")) {
            (manager.notesDatabase = new NotesDatabaseHelper(manager.context)).checkpoint();
            manager.databaseFile = manager.notesDatabase.getDatabaseFile();
        } else if (fileName.equals("images_database_new.db")) {
            (manager.imagesDatabase = new ImagesDatabaseHelper(manager.context)).checkpoint();
            manager.databaseFile = manager.imagesDatabase.getDatabaseFile();
        }
        FileContent content = new FileContent("*/*", manager.databaseFile);
        File created = null;
        try {
            // Only the id field is requested, since that is all call() returns; an IOException is
            // printed and rethrown.
            created = manager.drive.files().create(metadata, content).setFields("id").execute();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return created.getId();
    }

}
