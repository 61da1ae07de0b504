/*
 * Feeds a RecyclerView from a list of NoteItem objects, showing each note in one of three row
 * styles picked by the note's viewType. getItemViewType passes that number to onCreateViewHolder,
 * which wraps one shared row layout in a holder class that hides the views that style leaves out.
 * onBindViewHolder switches on the same number to fill in the text, load the note's images through
 * ImagesDatabaseHelper and attach the matching click listener. The listeners keep a reference to
 * this adapter and use its context to build popup menus and database helpers.
 */
package app.notes.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.QuadaTia.android.notes.R;

import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by position in every bind and size call; the same index is handed to the click
     * listeners as their row position.
     */
    public List<NoteItem> notes;
    /**
     * Used to create the database helpers in onBindViewHolder, and read by the click listeners for
     * their popup menus and helpers.
     */
    public Context context;
    /**
     * Row for view type 0: title, body and date stay visible, and only the options icon is hidden.
     */
    public class FullNoteViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public TextView titleView;
        public TextView bodyView;
        public TextView dateView;
        public ImageView optionsView;

        public ImageView noteImageView;

        public FullNoteViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.note_item);
            titleView = itemView.findViewById(R.id.title_text);
            bodyView = itemView.findViewById(R.id.body_text);
            dateView = itemView.findViewById(R.id.date_text_view);
            optionsView = itemView.findViewById(R.id.options_image_view);
            optionsView.setVisibility(View.GONE);

            noteImageView = itemView.findViewById(R.id.image_notes_item);
        }
    }

    /**
     * Row for view type 1: the title and options icon are hidden, so only the body, date and image
     * remain.
     */
    public class BodyNoteViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public TextView titleView;
        public TextView bodyView;
        public TextView dateView;
        public ImageView optionsView;
        public ImageView noteImageView;

        public BodyNoteViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.note_item);
            titleView = itemView.findViewById(R.id.title_text);
            titleView.setVisibility(View.GONE);
            bodyView = itemView.findViewById(R.id.body_text);
            dateView = itemView.findViewById(R.id.date_text_view);
            optionsView = itemView.findViewById(R.id.options_image_view);
            optionsView.setVisibility(View.GONE);
            ImageView notificationIconView = itemView.findViewById(R.id.notification_on_icon); // Reference the notification icon
            noteImageView = itemView.findViewById(R.id.image_notes_item);
        }
    }

    /**
     * Row for view type 2: the body and options icon are hidden, leaving the title, date and
     * image.
     */
    public class TitleNoteViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public TextView titleView;
        public TextView bodyView;
        public TextView dateView;
        public ImageView optionsView;
        public ImageView noteImageView;

        public TitleNoteViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.note_item);
            titleView = itemView.findViewById(R.id.title_text);
            bodyView = itemView.findViewById(R.id.body_text);
            bodyView.setVisibility(View.GONE);
            dateView = itemView.findViewById(R.id.date_text_view);
            optionsView = itemView.findViewById(R.id.options_image_view);
            optionsView.setVisibility(View.GONE);
            ImageView notificationIconView = itemView.findViewById(R.id.notification_on_icon);
            noteImageView = itemView.findViewById(R.id.image_notes_item);
        }
    }

    public NoteAdapter(List<NoteItem> notes, Context context) {
        this.notes = notes;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One row per entry in notes, with no header or footer rows.
        return this.notes.size();
    }

    // 0: title and body, 1: body only, 2: title only
    @Override
    public int getItemViewType(int position) {
        // Passes 0, 1 and 2 through unchanged and maps any other stored value to -1. This number
        // selects the holder class in onCreateViewHolder and must agree with the switch in
        // onBindViewHolder, which reads note.viewType directly.
        int viewType = notes.get(position).viewType;
        switch (viewType) {
            case 0 -> {
                return 0;
            }
            case 1 -> {
                return 1;
            }
            case 2 -> {
                return 2;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // All three styles share the notes_item_view layout, and the holder constructors differ
        // only in which child views they set to GONE. Passing parent with attachToRoot false gives
        // the view layout params from the RecyclerView without adding it yet.
        View itemView = layoutInflater.inflate(R.layout.notes_item_view, parent,false);

        switch (viewType) {
            case 0 -> {
                return new FullNoteViewHolder(itemView);
            }
            case 1 -> {
                return new BodyNoteViewHolder(itemView);
            }
            case 2 -> {
                return new TitleNoteViewHolder(itemView);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoteItem note = notes.get(position);
        // Only the view type 0 listener takes this helper; the body and title listeners create
        // their own when tapped.
        NotesDatabaseHelper noteDatabase = new NotesDatabaseHelper(context);
        // Switching on note.viewType rather than on the holder's class works because
        // getItemViewType gave RecyclerView the same number for this position, so the holder cast
        // in each branch matches.
        switch (note.viewType) {
            case 0 -> {
                ((FullNoteViewHolder)holder).titleView.setText(note.title);
                ((FullNoteViewHolder)holder).bodyView.setText(note.body);
                ((FullNoteViewHolder)holder).dateView.setText(note.date);
                ImagesDatabaseHelper imageDatabase = new ImagesDatabaseHelper(context);
                // Column 1 of each returned row holds the encoded image bytes read below.
                Cursor cursor = imageDatabase.getImagesCursor(note.noteId);
                // Each image row for the note is decoded into the same ImageView, so the last row
                // is the one shown. With no rows, the view stays hidden, as a recycled holder may
                // still show another note's image.
                ((FullNoteViewHolder)holder).noteImageView.setVisibility(View.GONE);
                while(cursor.moveToNext()) {
                    // decodeByteArray decodes the whole blob from offset 0. If the bytes are not a
                    // supported image format it returns null, and setImageBitmap(null) then leaves
                    // a visible but empty view.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(cursor.getBlob(1), 0, cursor.getBlob(1).length);
                    ((FullNoteViewHolder)holder).noteImageView.setVisibility(View.VISIBLE);
                    ((FullNoteViewHolder)holder).noteImageView.setImageBitmap(bitmap);
                }
                // The cursor is closed before the listener is attached; the listener keeps the
                // helper, not the cursor.
                cursor.close();
                ((FullNoteViewHolder)holder).itemLayout.setOnClickListener(new FullNoteClickListener(this, holder, noteDatabase, note, imageDatabase, position));
            }
            case 1 -> {
                ((BodyNoteViewHolder)holder).bodyView.setText(note.body);
                ((BodyNoteViewHolder)holder).dateView.setText(note.date);
                ImagesDatabaseHelper imageDatabase = new ImagesDatabaseHelper(context);
                // Same image loading as view type 0: the view is hidden first, then the last
                // stored image, if any, is shown.
                Cursor cursor = imageDatabase.getImagesCursor(note.noteId);
                ((BodyNoteViewHolder)holder).noteImageView.setVisibility(View.GONE);
                while(cursor.moveToNext()) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(cursor.getBlob(1), 0, cursor.getBlob(1).length);
                    ((BodyNoteViewHolder)holder).noteImageView.setVisibility(View.VISIBLE);
                    ((BodyNoteViewHolder)holder).noteImageView.setImageBitmap(bitmap);
                }
                // Unlike view type 0, this listener gets no NotesDatabaseHelper.
                cursor.close();
                ((BodyNoteViewHolder)holder).itemLayout.setOnClickListener(new BodyNoteClickListener(this, holder, note, imageDatabase, position));
            }
            case 2 -> {
                ((TitleNoteViewHolder)holder).titleView.setText(note.title);
                ((TitleNoteViewHolder)holder).dateView.setText(note.date);
                ImagesDatabaseHelper imageDatabase = new ImagesDatabaseHelper(context);
                // Same image steps as view types 0 and 1, applied to the title-only holder.
                Cursor cursor = imageDatabase.getImagesCursor(note.noteId);
                ((TitleNoteViewHolder)holder).noteImageView.setVisibility(View.GONE);
                while(cursor.moveToNext()) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(cursor.getBlob(1), 0, cursor.getBlob(1).length);
                    ((TitleNoteViewHolder)holder).noteImageView.setVisibility(View.VISIBLE);
                    ((TitleNoteViewHolder)holder).noteImageView.setImageBitmap(bitmap);
                }
                cursor.close();
                ((TitleNoteViewHolder)holder).itemLayout.setOnClickListener(new TitleNoteClickListener(this, holder, note,imageDatabase, position));
            }
        }
    }
}
