/*
 * Final success handler of the two-step backup. It runs after the images database upload, then
 * uses the owning DatabaseBackupSuccessListener's activity to show a short confirmation toast and
 * dismiss the progress dialog.
 */
package app.notes.list;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;

public class BackupSuccessListener implements OnSuccessListener<Void> {
    public final DatabaseBackupSuccessListener backupListener;

    public BackupSuccessListener(DatabaseBackupSuccessListener backupListener) {
        this.backupListener =backupListener;
    }

    @Override
    public void onSuccess(Void aVoid) {
        Toast.makeText(backupListener.activity, "Back up done Successfully!", Toast.LENGTH_SHORT).show();
        backupListener.activity.progressDialog.dismiss();
    }
}
