/*
 * Handles a tap on a full note row, showing both title and body, by opening a popup menu from the
 * deleted_item_menu resource, anchored at the row's layout. Unlike the body and title listeners,
 * it receives the NotesDatabaseHelper that NoteAdapter built while binding the row. It hands only
 * itself to FullNoteMenuItemListener, which reaches that helper through the public final fields.
 */
package app.notes.list;

import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.QuadaTia.android.notes.R;

public class FullNoteClickListener implements View.OnClickListener {
    public final NoteAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final NotesDatabaseHelper noteDatabase;
    public final NoteItem note;
    public final ImagesDatabaseHelper imagesDatabase;
    public final int position;

    public FullNoteClickListener(NoteAdapter adapter, RecyclerView.ViewHolder holder, NotesDatabaseHelper noteDatabase, NoteItem note, ImagesDatabaseHelper imagesDatabase, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.noteDatabase = noteDatabase;
        this.note = note;
        this.imagesDatabase = imagesDatabase;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // NoteAdapter attaches this listener only in its view type 0 branch, where the holder is a
        // FullNoteViewHolder.
        PopupMenu menu = new PopupMenu(adapter.context, ((NoteAdapter.FullNoteViewHolder)holder).itemLayout);
        menu.getMenuInflater().inflate(R.menu.deleted_item_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new FullNoteMenuItemListener(this));
        menu.show();
    }
}
