/*
 * Dialog button handler that only cancels the dialog it was clicked in; the activity passed to the
 * constructor is not kept.
 */
package app.notes.list;

import android.content.DialogInterface;

import com.QuadaTia.android.notes.CreateNoteActivity;

public class NoteCancelClickListener implements DialogInterface.OnClickListener {
    public NoteCancelClickListener(CreateNoteActivity activity) {
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
