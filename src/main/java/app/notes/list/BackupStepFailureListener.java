/*
 * Failure handler for the second backup step, the images database upload. It reaches the activity
 * through the DatabaseBackupSuccessListener that scheduled it, shows the same connection toast as
 * BackupFailureListener and dismisses the progress dialog.
 */
package app.notes.list;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

public class BackupStepFailureListener implements OnFailureListener {
    public final DatabaseBackupSuccessListener backupListener;

    public BackupStepFailureListener(DatabaseBackupSuccessListener backupListener) {
        this.backupListener =backupListener;
    }

    @Override
    public void onFailure(Exception e) {
        Toast.makeText(backupListener.activity, "Something went wrong please check Internet Connection " +
                "or try disable and enabling Backup/Restore.", Toast.LENGTH_LONG).show();
        backupListener.activity.progressDialog.dismiss();
    }
}
