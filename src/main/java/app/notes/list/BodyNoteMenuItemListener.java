/*
 * Handles the choices in a note row's options popup, in one of two modes picked by its
 * constructor. With a BodyNoteMenuListener it serves the main list: delete moves the note to the
 * trash, and it also offers edit and share. With a BodyNoteClickListener and a database helper it
 * serves the Recently deleted list: delete removes the note for good, and recover brings it back.
 * onMenuItemClick tells the modes apart by whether listener is null, so the fields of the other
 * mode are never read.
 */
package app.notes.list;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.QuadaTia.android.notes.CreateNoteActivity;
import com.QuadaTia.android.notes.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BodyNoteMenuItemListener implements PopupMenu.OnMenuItemClickListener{
    /**
     * These three fields are set only by the main-list constructor and are null in the Recently
     * deleted mode.
     */
    public final BodyNoteMenuListener listener;
    public final NotesDatabaseHelper dbHelper;
    public final SimpleDateFormat format;
    /**
     * These two fields are set only by the Recently deleted constructor and are null in the
     * main-list mode.
     */
    public final BodyNoteClickListener clickListener;
    public final NotesDatabaseHelper noteDatabase;

    /**
     * Used by BodyNoteMenuListener.onClick, which builds a new helper and a new formatter for each
     * popup it opens.
     */
    public BodyNoteMenuItemListener(BodyNoteMenuListener listener, NotesDatabaseHelper dbHelper, SimpleDateFormat format){
        this.listener = listener;
        this.dbHelper = dbHelper;
        this.format = format;
        this.clickListener = null;
        this.noteDatabase = null;
    }

    /**
     * Leaving listener null here is what routes every click to onDeletedMenuItemClick.
     */
    public BodyNoteMenuItemListener(BodyNoteClickListener clickListener, NotesDatabaseHelper noteDatabase) {
        this.listener = null;
        this.dbHelper = null;
        this.format = null;
        this.clickListener = clickListener;
        this.noteDatabase = noteDatabase;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Rows of Recently deleted are built with the second constructor and get its menu.
        if (listener == null) return onDeletedMenuItemClick(item);
        // The ids come from R.menu.item_menu, which the menu listener inflates.
        switch (item.getItemId()){
            case R.id.delete:
                // Passing a long works because DateFormat.format(Object) takes a Number as epoch
                // milliseconds. Flag 1 marks the note deleted, the current time is stored with it,
                // and a result of -1 counts as failure.
                if(dbHelper.markNoteDeleted(String.valueOf(listener.item.noteId), 1, format.format(System.currentTimeMillis())) == -1){
                    Toast.makeText(listener.adapter.context, "Note not deleted", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(listener.adapter.context,"Note deleted.", Toast.LENGTH_SHORT).show();
                    // visibleNotes is changed by index, but allNotes by object, because while a
                    // search is active the note's index in allNotes can differ from its row
                    // position.
                    listener.adapter.visibleNotes.remove(listener.position);
                    listener.adapter.allNotes.remove(listener.item);
                    listener.adapter.notifyItemRemoved(listener.position);
                    // Rebinding the rows from this position on gives their menu listeners their
                    // new indices. For example, after removing row 2, the note that was at row 3
                    // is bound again with position 2.
                    listener.adapter.notifyItemRangeChanged(listener.position, listener.adapter.visibleNotes.size());
                    // The reminder is cancelled only after the database update succeeds. A failed
                    // delete leaves the reminder in place.
                    CreateNoteActivity.cancelReminder(listener.adapter.context, listener.item.noteId);
                }
                return true;
            case R.id.Edit:
                // The edit screen receives the current time in the same pattern, not the note's
                // stored date.
                Date date = Calendar.getInstance().getTime();
                String formattedDate = format.format(date);
                Intent intent = new Intent(listener.adapter.context, CreateNoteActivity.class);
                intent.putExtra("id",listener.item.noteId);
                intent.putExtra("date", formattedDate);
                listener.adapter.context.startActivity(intent);
                // Unlike the delete and share branches, this one returns false after it starts the
                // activity.
                return false;
            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The shared text is the title, a blank line and then the body, for example
                // "Shopping\n\nmilk". The intent is started directly, without
                // Intent.createChooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, listener.item.title + "\n\n" + listener.item.body);
                listener.adapter.context.startActivity(sendIntent);
                return true;
            default:
                return false;
        }
    }

    /**
     * Handles the popup for rows of the Recently deleted list, using the clicked note and position
     * held by clickListener.
     */
    public boolean onDeletedMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete -> {
                // Only a result above 0 counts as success, so a result of 0 is reported as "Note
                // not deleted" and the row stays.
                long result = noteDatabase.deleteNote(String.valueOf(clickListener.note.noteId));
                if (result > 0) {
                    // remove every image attached to the note
                    while(clickListener.imagesDatabase.hasImages(clickListener.note.noteId)) {
                        // The loop calls deleteImages again for as long as hasImages still reports
                        // images for the note id.
                        clickListener.imagesDatabase.deleteImages(String.valueOf(clickListener.note.noteId));
                    }
                    Toast.makeText(clickListener.adapter.context, "Note deleted.", Toast.LENGTH_SHORT).show();
                    // Only clickListener.adapter.notes is changed, and it is changed by index with
                    // the position captured when the row was bound.
                    clickListener.adapter.notes.remove(clickListener.position);
                    clickListener.adapter.notifyItemRemoved(clickListener.position);
                    clickListener.adapter.notifyItemRangeChanged(clickListener.position, clickListener.adapter.notes.size());
                } else {
                    Toast.makeText(clickListener.adapter.context, "Note not deleted", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            case R.id.recover -> {
                // Flag 0 with a null date clears the deleted mark. Any result other than -1 counts
                // as success. On failure no toast is shown and the row stays.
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
        // Any id other than delete or recover falls through to here.
        return false;
    }
}
