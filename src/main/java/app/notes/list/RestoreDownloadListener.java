/*
 * Chains another restore step. When the task it is attached to succeeds, it submits a
 * DriveRestoreTask for "images_database_new.db" and attaches listeners that report the result and
 * close the activity's progress dialog.
 */
package app.notes.list;

import com.QuadaTia.android.notes.BackupRestoreActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;

public class RestoreDownloadListener implements OnSuccessListener<Void> {

    public final BackupRestoreActivity activity;

    public RestoreDownloadListener(BackupRestoreActivity activity) {
        this.activity = activity;
    }

    // On success, runs RestoreTask for the images database on the drive executor.
    @Override
    public void onSuccess(Void unused) {
        // The executor and service helper are read from the activity when this runs, not when the
        // listener is built.
        BackupManager driveHelper = activity.driveService;
        // Tasks.call runs the callable on the given executor and completes with its result or
        // exception. Both listeners get this object as owner so they can reach the activity.
        Tasks.call(driveHelper.executor, new DriveRestoreTask(driveHelper, "images_database_new.db"))
                .addOnSuccessListener(new RestoreSuccessListener(this))
                .addOnFailureListener(new RestoreFailureListener(this));
    }
}
