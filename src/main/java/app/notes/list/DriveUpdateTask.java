/*
 * Overwrites the content of the existing Drive file fileId with the current local database file
 * and returns the id from Drive's response. As in the create task, call() re-creates and
 * checkpoints the helper matching fileName on the shared BackupManager and sets
 * manager.databaseFile before uploading. The metadata sent is empty, so only the content is
 * replaced.
 */
package app.notes.list;

import android.util.Log;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class DriveUpdateTask implements Callable {
    public final BackupManager manager;
    public final String fileName;
    public final String fileId;

    public DriveUpdateTask(BackupManager manager, String fileName, String fileId){
        this.manager = manager;
        this.fileName = fileName;
        this.fileId = fileId;
    }

    @Override
    public final Object call() throws IOException {
        Log.d("TAG-updated_called", "updated_called");
        File metadata = new File();
        // Names other than the two databases leave manager.databaseFile as the previous task set
        // it.
        if (fileName.equals("notes_database.db")) {
            (manager.notesDatabase = new NotesDatabaseHelper(manager.context)).checkpoint();
            manager.databaseFile = manager.notesDatabase.getDatabaseFile();
        } else if (fileName.equals("images_database_new.db")) {
            (manager.imagesDatabase = new ImagesDatabaseHelper(manager.context)).checkpoint();
            manager.databaseFile = manager.imagesDatabase.getDatabaseFile();
        }
        FileContent content = new FileContent("*/*", manager.databaseFile);
        File updated = null;
        try {
            // A failed request is passed on to the caller.
            updated = manager.drive.files().update(fileId, metadata, content).execute();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return updated.getId();
    }

}
