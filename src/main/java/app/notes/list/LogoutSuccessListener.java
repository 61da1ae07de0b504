/*
 * Shows a short "logged out" toast on the given activity when the task it is attached to succeeds,
 * and does nothing else.
 */
package app.notes.list;

import android.widget.Toast;

import com.QuadaTia.android.notes.BackupRestoreActivity;
import com.google.android.gms.tasks.OnSuccessListener;

public class LogoutSuccessListener implements OnSuccessListener<Void> {
    public final BackupRestoreActivity activity;

    public LogoutSuccessListener(BackupRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void unused) {
        Toast.makeText(activity, "logged out", Toast.LENGTH_SHORT).show();
    }
}
