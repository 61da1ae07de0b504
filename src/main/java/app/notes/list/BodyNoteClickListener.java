/*
 * Handles a tap on a body-only note row by showing a popup menu anchored at the row's layout and
 * filled from the deleted_item_menu resource. Each tap builds a fresh NotesDatabaseHelper from the
 * adapter's context. Item picks go to BodyNoteMenuItemListener, which gets this object and so can
 * read the adapter, holder, note, image helper and row position captured when NoteAdapter bound
 * the row.
 */
package app.notes.list;

import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.QuadaTia.android.notes.R;

public class BodyNoteClickListener implements View.OnClickListener {
    public final NoteAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final NoteItem note;
    public final ImagesDatabaseHelper imagesDatabase;
    public final int position;

    public BodyNoteClickListener(NoteAdapter adapter, RecyclerView.ViewHolder holder, NoteItem note, ImagesDatabaseHelper imagesDatabase, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.note = note;
        this.imagesDatabase = imagesDatabase;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NotesDatabaseHelper noteDatabase = new NotesDatabaseHelper(adapter.context);
        // The cast holds because NoteAdapter attaches this listener only to BodyNoteViewHolder
        // rows.
        PopupMenu menu = new PopupMenu(adapter.context, ((NoteAdapter.BodyNoteViewHolder)holder).itemLayout);
        menu.getMenuInflater().inflate(R.menu.deleted_item_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new BodyNoteMenuItemListener(this, noteDatabase));
        menu.show();
    }
}
