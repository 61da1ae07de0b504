/*
 * Failure handler for a Drive backup task: it shows a long toast asking the user to check the
 * connection or re-enable Backup/Restore, then dismisses the activity's progress dialog. The
 * exception is not inspected.
 */
package app.notes.list;

import android.widget.Toast;

import com.QuadaTia.android.notes.BackupRestoreActivity;
import com.google.android.gms.tasks.OnFailureListener;

public class BackupFailureListener implements OnFailureListener {
    public final BackupRestoreActivity activity;

    public BackupFailureListener(BackupRestoreActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onFailure(Exception e) {
        Toast.makeText(activity, "Something went wrong please check Internet Connection " +
                "or try disable and enabling Backup/Restore.", Toast.LENGTH_LONG).show();
        activity.progressDialog.dismiss();
    }
}
