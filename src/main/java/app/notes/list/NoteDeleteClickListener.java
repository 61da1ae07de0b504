/*
 * Confirms deletion of the open note as a soft delete. The row is flagged deleted with a formatted
 * timestamp rather than removed, the note's reminder is cancelled and the editor activity
 * finishes.
 */
package app.notes.list;

import android.content.DialogInterface;
import android.widget.Toast;

import com.QuadaTia.android.notes.CreateNoteActivity;

public class NoteDeleteClickListener implements DialogInterface.OnClickListener {
    public final CreateNoteActivity activity;

    public NoteDeleteClickListener(CreateNoteActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.skipSaveOnStop = true;
        int noteId = activity.noteId;
        // A noteId of -1 has no row to flag, so the activity just finishes.
        if (noteId!=-1) {
            long rowId = activity.dbHelper.markNoteDeleted(String.valueOf(noteId), 1, activity.dateFormat.format(System.currentTimeMillis()));
            if (rowId != -1) {
                Toast.makeText(activity, "Note Deleted", Toast.LENGTH_SHORT).show();
                CreateNoteActivity.cancelReminder(activity, activity.noteId);
                activity.finish();
            } else
                Toast.makeText(activity, "Note not deleted", Toast.LENGTH_SHORT).show();
        } else
            activity.finish();
        // Cancels the dialog on every path, including the failure path where the activity stays
        // open.
        dialogInterface.cancel();
    }
}
