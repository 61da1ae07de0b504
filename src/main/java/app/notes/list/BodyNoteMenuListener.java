/*
 * Opens the options popup for a body-only note row, anchored at the row's options icon, and passes
 * the chosen item to a BodyNoteMenuItemListener in main-list mode. It keeps the adapter, holder,
 * note and bound position, which the item listener reads when it removes or opens the note.
 */
package app.notes.list;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.QuadaTia.android.notes.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class BodyNoteMenuListener implements View.OnClickListener{
    public final NotesAdapter adapter;
    public final NoteItem item;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public BodyNoteMenuListener(NotesAdapter adapter, RecyclerView.ViewHolder holder, NoteItem item, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(View v) {
        // The cast only works if the holder is a BodyNoteHolder, which NotesAdapter creates for
        // viewType 1.
        PopupMenu popupMenu = new PopupMenu(adapter.context,((NotesAdapter.BodyNoteHolder) holder).optionsView);
        popupMenu.getMenuInflater().inflate(R.menu.item_menu,popupMenu.getMenu());

        final NotesDatabaseHelper dbHelper = new NotesDatabaseHelper(adapter.context);
        // A new helper and formatter are made on each click. The English locale keeps month names
        // and AM/PM markers the same in every device language.
        final SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy  hh:mma", Locale.ENGLISH);

        popupMenu.setOnMenuItemClickListener(new BodyNoteMenuItemListener(this, dbHelper, format));
        popupMenu.show();
    }
}
