/*
 * Shows the notes whose reminder is on and that are not deleted. onCreate applies the stored dark
 * mode and sets up the toolbar. onStart queries note_table again each time, builds one NoteItem
 * per row, and gives the list to a new NotesAdapter.
 */
package com.QuadaTia.android.notes;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.list.NoteItem;
import app.notes.list.NotesAdapter;
import app.notes.list.NotesDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/*
* Lists the notes whose reminder is on, with their reminder time. A tap opens the note.
*/
public class RemindersActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public NotesAdapter adapter;
    public List<NoteItem> notes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Night mode is set before super.onCreate so this activity is created in the stored mode;
        // a missing key means light.
        SharedPreferences prefs = getSharedPreferences("shared_prefs", MODE_PRIVATE);
        if (prefs.getBoolean("is_dark_mode_on", false)) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminders);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloaded on each start, so a reminder turned off in the editor leaves the list.
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        notes = new ArrayList<>();
        // The two arguments bind in order: reminder on is "1" and not deleted is "0".
        Cursor res = new NotesDatabaseHelper(this).getReadableDatabase().rawQuery(
                "SELECT * FROM note_table WHERE IS_REMINDER_ON = ? AND NOTE_DELETED = ?", new String[]{"1", "0"});
        while (res.moveToNext()) {
            // The layout type as in MainActivity: 1 without title, 2 without body, else 0.
            int viewType;
            // The empty title is tested first. A row with title "Milk" and an empty body gets 2,
            // one with an empty title and body "Eggs" gets 1, and one with both empty also gets 1.
            if (res.getString(1).isEmpty())
                viewType = 1;
            else if (res.getString(2).isEmpty())
                viewType = 2;
            else
                viewType = 0;
            // Columns are read by position: 0 id, 1 title, 2 body, 5 reminder text. The reminder
            // text is shown after "Reminder: ".
            notes.add(new NoteItem(viewType, res.getInt(0), res.getString(1), res.getString(2),
                    "Reminder: " + res.getString(5)));
        }
        // All rows are copied into NoteItems before this, so the cursor is no longer needed.
        res.close();
        adapter = new NotesAdapter(notes, RemindersActivity.this);
        recyclerView.setAdapter(adapter);
    }
}
