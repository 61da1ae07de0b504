/*
 * Shows a short "log out failed!" toast on the given activity when the task it is attached to
 * fails. The exception itself is not shown or logged.
 */
package app.notes.list;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.QuadaTia.android.notes.BackupRestoreActivity;
import com.google.android.gms.tasks.OnFailureListener;

public class LogoutFailureListener implements OnFailureListener {
    public final BackupRestoreActivity activity;

    public LogoutFailureListener(BackupRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Toast.makeText(activity, "log out failed!", Toast.LENGTH_SHORT).show();
    }
}
