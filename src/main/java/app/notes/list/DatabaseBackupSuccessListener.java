/*
 * Chains the second backup step: once the notes database upload succeeds, it uploads
 * images_database_new.db on the same drive executor. It passes itself to the follow-up listeners
 * so they can reach the activity through its public field, and the progress dialog stays open
 * until one of them dismisses it.
 */
package app.notes.list;

import com.QuadaTia.android.notes.BackupRestoreActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;

public class DatabaseBackupSuccessListener implements OnSuccessListener<Void> {
    public final BackupRestoreActivity activity;

    public DatabaseBackupSuccessListener(BackupRestoreActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // Notes database is uploaded, now upload the images database
        Tasks.call(activity.driveService.executor, new DriveSyncTask(activity.driveService, "images_database_new.db"))
                .addOnSuccessListener(new BackupSuccessListener(this))
                .addOnFailureListener(new BackupStepFailureListener(this));
    }
}
