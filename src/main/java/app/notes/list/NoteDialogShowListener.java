package app.notes.list;

import android.content.DialogInterface;

import com.QuadaTia.android.notes.CreateNoteActivity;
import com.QuadaTia.android.notes.R;

/**
 * Tints both buttons of the activity's deleteDialog field with colorPrimary on every show. It uses
 * that field, not the dialog passed in.
 */
public class NoteDialogShowListener implements DialogInterface.OnShowListener {
    public final CreateNoteActivity activity;

    public NoteDialogShowListener(CreateNoteActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        activity.deleteDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        activity.deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
    }
}
