package com.QuadaTia.android.notes;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.list.ImagesDatabaseHelper;
import app.notes.list.NoteAdapter;
import app.notes.list.NoteItem;
import app.notes.list.NotesDatabaseHelper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
* AppLovin Banners is Implemented in this activity.
*/
public class RecentlyDeletedActivity extends AppCompatActivity implements MaxAdViewAdListener {

    // Notes will be shown in a RecyclerView. Adapter will be set to it.
    public NoteAdapter adapter;
    public RecyclerView deletedRecyclerView;

    // A Cursor to work with Database and Contains NoteItems to be shown in recyclerView.
    public Cursor res;
    public List<NoteItem> deletedNotes;

    // NotesDatabase and Toolbar on Activity.
    public NotesDatabaseHelper notesHelper;
    public ImagesDatabaseHelper attachmentHelper;
    public Toolbar toolbar;

    // AppLovin Banner Ad
    public MaxAdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Setting Up Theme of the Background.
        SharedPreferences prefs = getSharedPreferences("shared_prefs", MODE_PRIVATE);
        if (prefs.getBoolean("is_dark_mode_on", false)){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_deleted);

        // Toolbar included.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Implementing and declaring AppLovinBanner
        adView = findViewById(R.id.adView);
        // The listener is set only when ads are on, so onAdLoaded runs only then.
        if (prefs.getBoolean("show_ads", false)) {
            adView.setListener(this);
            adView.loadAd();
        }

        notesHelper = new NotesDatabaseHelper(this);
        attachmentHelper = new ImagesDatabaseHelper(RecentlyDeletedActivity.this);
        // RecyclerView setup and its LayoutManager is set to LinearLayoutManager.
        deletedRecyclerView = findViewById(R.id.deleted_recycler_view);
        deletedRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        deletedRecyclerView.setLayoutManager(layoutManager);
        deletedNotes = new ArrayList<>();

        // This list is built once in onCreate, not in onStart, so expiry is checked and expired
        // notes are purged only when this screen is created.
        SQLiteDatabase db = notesHelper.getReadableDatabase();

        // Cursor will get all Notes with NOTE_DELETED == 1;
        res = db.rawQuery("SELECT * FROM note_table WHERE NOTE_DELETED = 1", null);
        TextView noteAvail = findViewById(R.id.no_notes_text);

        if(res.getCount() == 0)
        {
            // If no notes are Deleted then No Deleted Note text is shown.
            noteAvail.setText("No Deleted Notes.");
            noteAvail.setVisibility(View.VISIBLE);
        }
        else
        {
            // With the help of returned Cursor a List<NoteItems> is Created to be used in RV.
            noteAvail.setVisibility(View.GONE);
            // Columns 0 to 2 are read as in MainActivity. Column 7 holds the deletion time string,
            // parsed with the same pattern MainActivity formats dates with.
            while (res.moveToNext())
            {
                // Deleted notes are kept for one month after their deletion date.
                SimpleDateFormat dateFormatting = new SimpleDateFormat("dd MMM yyyy  hh:mma", Locale.ENGLISH);
                Date currentDate = new Date();
                // calendar starts at the current time. If the deletion date fails to parse, it
                // gets a month from now, so such a note is kept and listed, not purged. Adding one
                // month clamps the day, so a deletion on the 31st expires on the 30th when the
                // next month has 30 days.
                Calendar calendar = Calendar.getInstance();
                try {
                    Date date = dateFormatting.parse(res.getString(7));
                    calendar.setTime(date);
                    calendar.add(Calendar.MONTH, 1);
                } catch (ParseException e) {
                    e.printStackTrace();
                    calendar.add(Calendar.MONTH, 1);
                }

                Date currentTime = Calendar.getInstance().getTime();
                Calendar nowCalender = Calendar.getInstance();
                nowCalender.setTime(currentTime);
                if(nowCalender.getTimeInMillis() < calendar.getTimeInMillis()){
                    // The layout type depends on which of the two text columns is empty.
                    if (res.getString(1).isEmpty())
                        deletedNotes.add(new NoteItem(1, res.getInt(0),
                                res.getString(1), res.getString(2), "Deleted: " + res.getString(7)));
                    else if (res.getString(2).isEmpty())
                        deletedNotes.add(new NoteItem(2, res.getInt(0),
                                res.getString(1), res.getString(2), "Deleted: " + res.getString(7)));
                    else
                        deletedNotes.add(new NoteItem(0, res.getInt(0),
                                res.getString(1), res.getString(2), "Deleted: " + res.getString(7)));
                }
                else{
                    // Expired notes and their attachments are removed permanently.
                    notesHelper.deleteNote(String.valueOf(res.getInt(0)));
                    // getImagesCursor is queried again on every pass, so the loop ends only once no
                    // attachment for this note id remains.
                    while (attachmentHelper.hasImages(res.getInt(0)))
                    {
                        attachmentHelper.deleteImages(String.valueOf(res.getInt(0)));
                    }
                }
            }
        }
        res.close();

        // RecyclerView implements an adapter and Attached to it.
            adapter = new NoteAdapter(deletedNotes, RecentlyDeletedActivity.this);
            adapter.notifyDataSetChanged();
            deletedRecyclerView.setAdapter(adapter);

            Button deleteAllButton = findViewById(R.id.delete_all_button);
            deleteAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All DeletedNotes are deleted permanently after clicking on deleteAllButton.
                    res = notesHelper.getReadableDatabase().rawQuery("SELECT * FROM note_table WHERE NOTE_DELETED = 1", null);
                    // Re-querying instead of walking deletedNotes removes every row flagged
                    // deleted, whether or not it is listed. res is reassigned; the cursor from
                    // onCreate was closed there.
                    while(res.moveToNext())
                    {
                        notesHelper.deleteNote(String.valueOf(res.getInt(0)));
                        while (attachmentHelper.hasImages(res.getInt(0)))
                        {
                            attachmentHelper.deleteImages(String.valueOf(res.getInt(0)));
                        }
                    }
                    res.close();
                    Toast.makeText(RecentlyDeletedActivity.this, "All Notes Deleted.", Toast.LENGTH_SHORT).show();
                    deletedNotes.clear();
                    adapter.notifyDataSetChanged();
                }
            });
    }

    // Shows the banner on screen once loaded.
    @Override
    public void onAdLoaded(MaxAd ad) {
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }
}
