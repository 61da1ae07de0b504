/*
 * Handles a failed notes database download by showing a long toast that asks the user to check the
 * connection or turn backup off and on. It then dismisses the progress dialog of the activity it
 * was built with.
 */
package app.notes.list;

import android.widget.Toast;

import com.QuadaTia.android.notes.BackupRestoreActivity;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure of the notes database download during a restore. The restore chain stops here, so the
 * progress dialog is dismissed.
 */
public class NotesRestoreFailureListener implements OnFailureListener {
    /**
     * Gives the toast its context and reaches the progress dialog, which must already exist when
     * onFailure runs.
     */
    public final BackupRestoreActivity activity;

    public NotesRestoreFailureListener(BackupRestoreActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onFailure(Exception e) {
        Toast.makeText(activity, "Something went wrong please check Internet Connection " +
                "or try disable and enabling Backup/Restore.", Toast.LENGTH_LONG).show();
        activity.progressDialog.dismiss();
    }
}
