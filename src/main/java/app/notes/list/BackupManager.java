/*
 * Holds what a Drive backup or restore works with: the Drive client and context given to the
 * constructor, and a single-thread executor that runs queued work away from the calling thread.
 * The constructor leaves the database file and both helpers null, so they must be set before any
 * task reads them.
 */
package app.notes.list;

import android.content.Context;

import com.google.api.services.drive.Drive;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BackupManager {
    public final Drive drive;
    /**
     * With a single thread, queued tasks run one at a time and in the order they were submitted.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    public Context context;

    public File databaseFile;
    public NotesDatabaseHelper notesDatabase;
    public ImagesDatabaseHelper imagesDatabase;

    public BackupManager(Drive drive, Context context) {
        this.drive = drive;
        this.context = context;
    }
}
