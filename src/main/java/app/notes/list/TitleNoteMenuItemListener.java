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

/**
 * Handles the delete, edit and share choices from a title-only row's menu.
 */
public class TitleNoteMenuItemListener implements PopupMenu.OnMenuItemClickListener{
    public final TitleNoteMenuListener listener;
    public final NotesDatabaseHelper dbHelper;
    public final SimpleDateFormat format;

    public TitleNoteMenuItemListener(TitleNoteMenuListener listener, NotesDatabaseHelper dbHelper, SimpleDateFormat format){
        this.listener = listener;
        this.dbHelper = dbHelper;
        this.format = format;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.delete:
                // Marks the note deleted with flag 1 and the current time instead of erasing it. A
                // return of -1 means failure, and the list is left as it was.
                if(dbHelper.markNoteDeleted(String.valueOf(listener.item.noteId), 1, format.format(System.currentTimeMillis())) == -1){
                    Toast.makeText(listener.adapter.context, "Note not deleted", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(listener.adapter.context,"Note deleted.", Toast.LENGTH_SHORT).show();
                    // Removes the row at the position captured at bind time. The range change then
                    // rebinds the later rows so their stored positions shift down.
                    listener.adapter.visibleNotes.remove(listener.position);
                    listener.adapter.notifyItemRemoved(listener.position);
                    listener.adapter.notifyItemRangeChanged(listener.position, listener.adapter.visibleNotes.size());
                    CreateNoteActivity.onNoteDeleted(listener.adapter.context, listener.item.noteId);
                }
                return true;
            case R.id.Edit:
                Date date = Calendar.getInstance().getTime();
                String formattedDate = format.format(date);
                Intent intent = new Intent(listener.adapter.context, CreateNoteActivity.class);
                intent.putExtra("id",listener.item.noteId);
                intent.putExtra("date", formattedDate);
                listener.adapter.context.startActivity(intent);
                // Returns false, so the click is left unconsumed, unlike delete and share.
                return false;
            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The body is still shared even though this row hides it. The text is title, a
                // blank line, then the body.
                sendIntent.putExtra(Intent.EXTRA_TEXT, listener.item.title + "\n\n" + listener.item.body);
                listener.adapter.context.startActivity(sendIntent);
                return true;
            default:
                return false;
        }
    }
}
