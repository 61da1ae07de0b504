/*
 * Shows notes in a RecyclerView in three row kinds chosen by each NoteItem's viewType: 0 shows
 * title and body, 1 shows body only, 2 shows title only. Every kind inflates the same layout, and
 * the holders hide whichever text view they do not use. visibleNotes is what is on screen, and
 * allNotes is the full set that the search filter draws from. The menu listeners remove deleted
 * rows from both lists. Each bind reads the notification flag and image presence from the
 * databases, wires the options icon to the matching menu listener, and wires a row tap to
 * CreateNoteActivity.
 */
package app.notes.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.QuadaTia.android.notes.CreateNoteActivity;
import com.QuadaTia.android.notes.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotesAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * This is the same list object the constructor received, not a copy, so filtering and deletes
     * also change the caller's list.
     */
    public List<NoteItem> visibleNotes;
    /**
     * This list is copied once at construction. The delete menu items remove a deleted note from
     * here too, so a later search does not bring it back.
     */
    public List<NoteItem> allNotes;
    /**
     * The menu listeners reuse this context to open databases, start activities and show toasts.
     */
    public Context context;
    /**
     * Used for viewType 0, with title, body and date all visible.
     */
    public class FullNoteHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public TextView titleView;
        public TextView bodyView;
        public TextView dateView;
        public ImageView optionsView;
        public ImageView notificationIcon;
        public ImageView noteImageView;

        public FullNoteHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.note_item);
            titleView = itemView.findViewById(R.id.title_text);
            bodyView = itemView.findViewById(R.id.body_text);
            dateView = itemView.findViewById(R.id.date_text_view);
            optionsView = itemView.findViewById(R.id.options_image_view);
            notificationIcon = itemView.findViewById(R.id.notification_on_icon);
            noteImageView=itemView.findViewById(R.id.image_notes_item);
        }
    }

    /**
     * Used for viewType 2, where only the title and date are shown.
     */
    public class TitleNoteHolder extends RecyclerView.ViewHolder{
        public ConstraintLayout itemLayout;
        public TextView titleView;
        public TextView bodyView;
        public TextView dateView;
        public ImageView optionsView;
        public ImageView notificationIcon;
        public ImageView noteImageView;
        public TitleNoteHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.note_item);
            titleView = itemView.findViewById(R.id.title_text);
            bodyView = itemView.findViewById(R.id.body_text);
            // GONE, unlike INVISIBLE, takes the hidden body out of the layout so it leaves no
            // empty space.
            bodyView.setVisibility(View.GONE);
            dateView = itemView.findViewById(R.id.date_text_view);
            optionsView = itemView.findViewById(R.id.options_image_view);
            notificationIcon = itemView.findViewById(R.id.notification_on_icon);
            noteImageView=itemView.findViewById(R.id.image_notes_item);
        }
    }

    /**
     * Used for viewType 1, where only the body and date are shown.
     */
    public class BodyNoteHolder extends RecyclerView.ViewHolder{
        public ConstraintLayout itemLayout;
        public TextView titleView;
        public TextView bodyView;
        public TextView dateView;
        public ImageView optionsView;
        public ImageView notificationIcon;
        public ImageView noteImageView;

        public BodyNoteHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.note_item);
            titleView = itemView.findViewById(R.id.title_text);
            // The title is set to GONE so the row collapses around the body text.
            titleView.setVisibility(View.GONE);
            bodyView = itemView.findViewById(R.id.body_text);
            dateView = itemView.findViewById(R.id.date_text_view);
            optionsView = itemView.findViewById(R.id.options_image_view);
            notificationIcon = itemView.findViewById(R.id.notification_on_icon);
            noteImageView=itemView.findViewById(R.id.image_notes_item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 0, 1 and 2 are passed through unchanged, and any other viewType gives -1, for which
        // onCreateViewHolder builds no holder.
        switch (visibleNotes.get(position).viewType){
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return -1;
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The row's position is also handed to the menu listener, which later uses it to remove
        // this row.
        final NoteItem item = visibleNotes.get(position);
        switch (item.viewType){
            case 0:
                // This cast depends on onCreateViewHolder having built a FullNoteHolder for
                // viewType 0, so the two switches must keep the same numbering.
                FullNoteHolder fullNoteHolder = (FullNoteHolder) holder;
                fullNoteHolder.titleView.setText(item.title);
                fullNoteHolder.bodyView.setText(item.body);
                fullNoteHolder.dateView.setText(item.date);
                // Column 4 of the note row is the notification flag.
                Cursor fullNoteCursor = new NotesDatabaseHelper(context).getNoteCursor(item.noteId);
                // If no row exists for the id, moveToNext returns false and the flag counts as 0.
                // Only a stored 1 shows the icon.
                if((fullNoteCursor.moveToNext() ? fullNoteCursor.getInt(4) : 0) == 1){
                    fullNoteHolder.notificationIcon.setVisibility(View.VISIBLE);
                }
                else{
                    // INVISIBLE keeps the icon's space in the row, while the image indicator below
                    // uses GONE and frees its space.
                    fullNoteHolder.notificationIcon.setVisibility(View.INVISIBLE);
                }

                // Show the image indicator if the note has images.
                if(new ImagesDatabaseHelper(context).hasImages(item.noteId)){
                    fullNoteHolder.noteImageView.setVisibility(View.VISIBLE);
                }
                else{
                    fullNoteHolder.noteImageView.setVisibility(View.GONE);
                }
                // The cursor is closed after both checks. The image check opens its own helper and
                // does not use this cursor.
                fullNoteCursor.close();

                // A new listener is made on every bind, so it carries this bind's position, not
                // the position from when the holder was created.
                fullNoteHolder.optionsView.setOnClickListener(new FullNoteMenuListener(this, holder, item, position));

                fullNoteHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The timestamp is taken when the row is tapped, not when it was bound.
                        // The pattern is the day, short English month and year, two spaces, then
                        // the 12-hour time with AM/PM directly after the minutes.
                        Date date = Calendar.getInstance().getTime();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy  hh:mma", Locale.ENGLISH);
                        String formattedDate = dateFormat.format(date);
                        Intent intent = new Intent(context, CreateNoteActivity.class);
                        intent.putExtra("id", item.noteId);
                        intent.putExtra("date", formattedDate);
                        context.startActivity(intent);
                    }
                });
                break;
            case 1:
                // Same steps as the full row, except that only the body and date are filled in.
                BodyNoteHolder bodyNoteHolder = (BodyNoteHolder) holder;
                bodyNoteHolder.bodyView.setText(item.body);
                bodyNoteHolder.dateView.setText(item.date);
                // Column 4 of the note row is the notification flag.
                Cursor bodyNoteCursor = new NotesDatabaseHelper(context).getNoteCursor(item.noteId);
                if((bodyNoteCursor.moveToNext() ? bodyNoteCursor.getInt(4) : 0) == 1){
                    bodyNoteHolder.notificationIcon.setVisibility(View.VISIBLE);
                }
                else{
                    bodyNoteHolder.notificationIcon.setVisibility(View.INVISIBLE);
                }
                // Show the image indicator if the note has images.
                if(new ImagesDatabaseHelper(context).hasImages(item.noteId)){
                    bodyNoteHolder.noteImageView.setVisibility(View.VISIBLE);
                }
                else{
                    bodyNoteHolder.noteImageView.setVisibility(View.GONE);
                }
                bodyNoteCursor.close();

                // The options icon gets a BodyNoteMenuListener, whose cast expects this
                // BodyNoteHolder.
                bodyNoteHolder.optionsView.setOnClickListener(new BodyNoteMenuListener(this, holder, item, position));

                bodyNoteHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Date date = Calendar.getInstance().getTime();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy  hh:mma", Locale.ENGLISH);
                        String formattedDate = dateFormat.format(date);
                        Intent intent = new Intent(context, CreateNoteActivity.class);
                        intent.putExtra("id", item.noteId);
                        intent.putExtra("date", formattedDate);
                        context.startActivity(intent);
                    }
                });
                break;
            case 2:
                // Same steps as the full row, except that only the title and date are filled in.
                TitleNoteHolder titleNoteHolder = (TitleNoteHolder) holder;
                titleNoteHolder.titleView.setText(item.title);
                titleNoteHolder.dateView.setText(item.date);
                // Column 4 of the note row is the notification flag.
                Cursor titleNoteCursor = new NotesDatabaseHelper(context).getNoteCursor(item.noteId);
                if((titleNoteCursor.moveToNext() ? titleNoteCursor.getInt(4) : 0) == 1){
                    titleNoteHolder.notificationIcon.setVisibility(View.VISIBLE);
                }
                else{
                    titleNoteHolder.notificationIcon.setVisibility(View.INVISIBLE);
                }

                // Show the image indicator if the note has images.
                if(new ImagesDatabaseHelper(context).hasImages(item.noteId)){
                    titleNoteHolder.noteImageView.setVisibility(View.VISIBLE);
                }
                else{
                    titleNoteHolder.noteImageView.setVisibility(View.GONE);
                }
                titleNoteCursor.close();

                // The options icon gets a TitleNoteMenuListener, whose cast expects this
                // TitleNoteHolder.
                titleNoteHolder.optionsView.setOnClickListener(new TitleNoteMenuListener(this, holder, item, position));

                titleNoteHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Date date = Calendar.getInstance().getTime();
                        // In this row the pattern has a space before the AM/PM marker, while the
                        // other two rows use "hh:mma".
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy  hh:mm a", Locale.ENGLISH);
                        String formattedDate = dateFormat.format(date);
                        Intent intent = new Intent(context, CreateNoteActivity.class);
                        intent.putExtra("id", item.noteId);
                        intent.putExtra("date", formattedDate);
                        context.startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // This counts only the visible notes, so the count shrinks while a search is active.
        return visibleNotes.size();
    }

    public NotesAdapter(List<NoteItem> notesList, Context context){
        this.visibleNotes = notesList;
        // Notes the caller adds to its list later appear in visibleNotes but not in this snapshot,
        // so the next search leaves them out.
        allNotes = new ArrayList<>(notesList);
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder stays null when the viewType is not 0, 1 or 2.
        RecyclerView.ViewHolder noteHolder = null;
        // All three kinds share notes_item_view. They differ only in which text view their holder
        // hides.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_item_view, parent, false);
        switch(viewType){
            case 0:
                noteHolder = new FullNoteHolder(view);
                break;
            case 1:
                noteHolder = new BodyNoteHolder(view);
                break;
            case 2:
                noteHolder = new TitleNoteHolder(view);
                break;
            default:
                break;
        }
        return noteHolder;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * The search filter always draws from allNotes, so results are never narrowed from an earlier
     * search.
     */
    public Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // A new list is built here because Filter runs performFiltering off the main thread.
            // visibleNotes is changed only in publishResults.
            List<NoteItem> currentNotesList = new ArrayList<>();
            // A null or empty query brings back every note in allNotes.
            if(constraint==null || constraint.length() == 0){
                currentNotesList.addAll(allNotes);
            }else {
                // Matching is a case-insensitive substring test on the title or body, after
                // trimming. For example, " Milk " becomes "milk" and matches the title "Buy MILK".
                String query = constraint.toString().toLowerCase().trim();
                for(NoteItem item: allNotes){
                    if(item.title.toLowerCase().trim().contains(query) || item.body.toLowerCase().trim().contains(query)){
                        currentNotesList.add(item);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = currentNotesList;
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // The list is cleared and refilled in place, so visibleNotes keeps the same object.
            // notifyDataSetChanged rebinds every row, giving the menu listeners fresh positions.
            visibleNotes.clear();
            visibleNotes.addAll((List<NoteItem>)results.values);
            notifyDataSetChanged();
        }
    };
}
