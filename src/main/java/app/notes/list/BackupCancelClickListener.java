/*
 * Dialog button handler that only cancels the dialog it was clicked in; the activity passed to the
 * constructor is not kept.
 */
package app.notes.list;

import android.content.DialogInterface;

import com.QuadaTia.android.notes.BackupRestoreActivity;

public class BackupCancelClickListener implements DialogInterface.OnClickListener {
    public BackupCancelClickListener(BackupRestoreActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
