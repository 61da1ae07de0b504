/*
 * Closes the confirmation dialog, shows the activity's progress dialog, then runs a Drive task on
 * the drive service's executor, chosen by the action string. "Restore" downloads notes_database.db
 * and hands the result to RestoreDownloadListener. "Backup" uploads notes_database.db, and
 * DatabaseBackupSuccessListener then chains the upload of the images database.
 */
package app.notes.list;

import android.content.DialogInterface;
import android.widget.Toast;

import com.QuadaTia.android.notes.BackupRestoreActivity;
import com.google.android.gms.tasks.Tasks;

public class BackupDialogClickListener implements DialogInterface.OnClickListener {
    public final BackupRestoreActivity activity;
    /**
     * Compared with case-sensitive equals against exactly "Restore" and "Backup".
     */
    public final String action;

    public BackupDialogClickListener(BackupRestoreActivity activity, String action) {
        this.activity =activity;
        this.action =action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        // The progress dialog is shown before any task starts, so each path below, including the
        // catch blocks, has to dismiss it.
        activity.progressDialog.setMessage("Please don't close the App or press back button.");
        activity.progressDialog.show();

        if (action.equals("Restore")) {
            // A null driveService on the activity throws here, before any task is scheduled, so
            // the catch is the only place that dismisses the progress dialog in that case.
            try {
                Tasks.call(activity.driveService.executor, new DriveRestoreTask(activity.driveService, "notes_database.db"))
                        .addOnSuccessListener(new RestoreDownloadListener(activity))
                        .addOnFailureListener(new NotesRestoreFailureListener(activity));
            } catch (NullPointerException e) {
                Toast.makeText(activity, "Something went wrong! Please Disable and Enable Backup again, " +
                        "then Choose a valid Google Account with Stable Internet Connection.", Toast.LENGTH_LONG).show();
                activity.progressDialog.dismiss();
            }
        } else if (action.equals("Backup")) {
            try {
                Tasks.call(activity.driveService.executor, new DriveSyncTask(activity.driveService, "notes_database.db"))
                        .addOnSuccessListener(new DatabaseBackupSuccessListener(activity))
                        .addOnFailureListener(new BackupFailureListener(activity));
            } catch (NullPointerException e) {
                Toast.makeText(activity, "Something went wrong! Please Disable and Enable Backup again, " +
                        "then Choose a valid Google Account with Stable Internet Connection.", Toast.LENGTH_LONG).show();
                activity.progressDialog.dismiss();
            }
        }
    }
}
