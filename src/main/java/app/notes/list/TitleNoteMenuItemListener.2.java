package app.notes.list;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.QuadaTia.android.notes.R;

/**
 * Handles the popup menu for a type 2 note. The notes helper comes in separately, and everything
 * else is read from the click listener.
 */
public class TitleNoteMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final TitleNoteClickListener clickListener;
    public final NotesDatabaseHelper noteDatabase;

    public TitleNoteMenuItemListener(TitleNoteClickListener clickListener, NotesDatabaseHelper noteDatabase) {
        this.clickListener = clickListener;
        this.noteDatabase = noteDatabase;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete -> {
                // Only a positive count is treated as a deletion. Images are removed only after
                // the note itself is gone.
                long result = noteDatabase.deleteNote(String.valueOf(clickListener.note.noteId));
                if (result > 0) {
                    // remove every image attached to the note
                    while(clickListener.imagesDatabase.getImagesCursor(clickListener.note.noteId).moveToNext()) {
                        // Runs again while the cursor still returns an image row for this note.
                        clickListener.imagesDatabase.deleteImages(String.valueOf(clickListener.note.noteId));
                    }
                    Toast.makeText(clickListener.adapter.context, "Note deleted.", Toast.LENGTH_SHORT).show();
                    // Removes the row at the position captured at bind time. The range notify then
                    // rebinds the rows that shifted, so their listeners get fresh positions.
                    clickListener.adapter.notes.remove(clickListener.position);
                    clickListener.adapter.notifyItemRemoved(clickListener.position);
                    clickListener.adapter.notifyItemRangeChanged(clickListener.position, clickListener.adapter.notes.size());
                } else {
                    Toast.makeText(clickListener.adapter.context, "Note not deleted", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            case R.id.recover -> {
                // Recovering sets the deleted mark back to 0 with a null value. Only a result of
                // -1 counts as failure, and the row then stays in the list.
                long result = noteDatabase.markNoteDeleted(String.valueOf(clickListener.note.noteId), 0, null);
                if (result != -1) {
                    Toast.makeText(clickListener.adapter.context, "Note Recovered.", Toast.LENGTH_SHORT).show();
                    clickListener.adapter.notes.remove(clickListener.position);
                    clickListener.adapter.notifyItemRemoved(clickListener.position);
                    clickListener.adapter.notifyItemRangeChanged(clickListener.position, clickListener.adapter.notes.size());
                }
                return true;
            }
        }

        // Other menu ids are not handled here.
        return false;
    }
}
