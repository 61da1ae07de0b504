package app.notes.list;

import android.util.Log;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Backs up a file by name. It updates every Drive file that already has that exact name, or
 * creates a new file if none does.
 */
public final class DriveSyncTask implements Callable {
    public final BackupManager driveHelper;
    public final String fileName;

    public DriveSyncTask(final BackupManager driveHelper, final String name) {
        this.driveHelper = driveHelper;
        fileName = name;
    }

    @Override
    public final Object call() throws IOException {
        // Escape backslashes and quotes so the name stays a single query literal.
        final String escapedName = fileName == null ? null : fileName.replace("\\", "\\\\").replace("'", "\\'");

        FileList result = null;
        try {
            // Searches only the user's Drive space for an exact name match, so several files with
            // the same name can all match.
            result = driveHelper.drive.files().list()
                    .setQ("name='" + escapedName + "'")
                    .setSpaces("drive")
                    .execute();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        // Each match is uploaded in turn on this task's thread, so this call returns only after
        // the uploads, and fails with the first upload that fails.
        if (result.getFiles().size() > 0) {
            for (File file : result.getFiles()) {
                Log.d("TAG-update", "updated");
                new DriveUpdateTask(driveHelper, fileName, file.getId()).call();
            }
        } else {
            // No file matched, so a new one is created under the same name.
            new DriveCreateTask(driveHelper, fileName).call();
            Log.d("TAG-create", "created");
        }
        return null;
    }
}
