/*
 * Tints the negative and positive buttons of the stored AlertDialog with colorPrimary each time it
 * is shown. AlertDialog buttons exist only once the dialog is created, which is why the tint is
 * applied on show.
 */
package app.notes.list;

import android.content.DialogInterface;

import com.QuadaTia.android.notes.BackupRestoreActivity;
import com.QuadaTia.android.notes.R;

import androidx.appcompat.app.AlertDialog;

public class BackupDialogShowListener implements DialogInterface.OnShowListener {
    public final BackupRestoreActivity activity;
    /**
     * The tint is applied to this stored dialog, not to the DialogInterface passed to onShow.
     */
    public final AlertDialog dialog;

    public BackupDialogShowListener(BackupRestoreActivity activity, AlertDialog dialog) {
        this.activity=activity;
        this.dialog =dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
    }
}
