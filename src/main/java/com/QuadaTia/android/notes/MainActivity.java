package com.QuadaTia.android.notes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.list.NoteItem;
import app.notes.list.NotesAdapter;
import app.notes.list.NotesDatabaseHelper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;

import f.a.a.l.i;
import f.a.a.l.m;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
* This is the MainActivity on this app. this activity shows all notes created by user in a neat RecyclerView
* with note title and Body text and implementation of Searching notes
*/
public class MainActivity extends AppCompatActivity implements MaxAdListener {

    // Toolbar at top of screen.
    public Toolbar toolbar;

    // ImageView that starts CreateNoteActivity on clicked.
    public ImageView createNoteIcon;

    // RecyclerView and its adapter for showing NoteItems list.
    public RecyclerView recyclerView;
    public NotesAdapter adapter;

    // List<NoteItem> to store contents of all notes.
    public List<NoteItem> notes;

    // Application SharedPrefs and its editor.
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    // SQLite Database that stores all notes date.
    public NotesDatabaseHelper notesHelper;

    // AppLovin banner and interstitial ads.
    public MaxAdView adView;
    public MaxInterstitialAd interstitialAd;

    // Date and time for showing on Cards and Create Notes.
    public Date date;
    public String formattedDate;
    public SimpleDateFormat dateFormat;

    // Instance of SearchView.
    public SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Share Preferences initiated.
        prefs = getSharedPreferences("shared_prefs", MODE_PRIVATE);
        if (prefs.getBoolean("is_dark_mode_on", false)){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Toolbar included.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_more_vert_black_24dp));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // CAlendar is instantiated to will get datetime and setting its format.
        date = Calendar.getInstance().getTime();
        // Stored dates use this pattern, in English on any device, with two spaces before the
        // 12-hour time and an AM/PM marker. The sort below and RecentlyDeletedActivity parse with
        // the same pattern and locale, so all three must change together. The time is taken once
        // per onCreate, so every note started from the icon gets this time, not the time of the
        // click.
        dateFormat = new SimpleDateFormat("dd MMM yyyy  hh:mma", Locale.ENGLISH);
        formattedDate  = dateFormat.format(date);

        // CreateNoteActivity started.
        createNoteIcon = findViewById(R.id.create_note_icon);
        createNoteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CreateNoteActivity.class);
                // DateTime is added as a extra to be used in it's activity as Date.
                intent.putExtra("date", formattedDate);
                startActivity(intent);
            }
        });

        // SearchBar setup and not requesting focus.
        searchView = findViewById(R.id.search_bar);
        searchView.setFocusable(false);
        searchView.setIconifiedByDefault(false);

        // Using a int to run a counter for ShowingAds.
        prefsEditor = prefs.edit();
        // If App is freshly updated then the count will be setup to 25.
        try {
            // While first install time and last update time differ, the app has been updated since
            // install, and the counter is reset to 25 on every launch. 25 already clears the
            // threshold of 9 below, so ads turn on at once.
            if (getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime != getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime){
                prefsEditor.putInt("show_ads_count", 25);
                prefsEditor.apply();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Is the Count is 9 then show ads is set to true.
        if (prefs.getInt("show_ads_count", 1) >= 9) prefsEditor.putBoolean("show_ads", true);
        else {                                                                      // or else Count is increased by 1.
            // From a fresh install the count starts at the default 1 and rises by one per launch.
            // Launches one to eight store 2 to 9, and the ninth launch sets show_ads. Once the
            // count reaches 9 it stops changing, and nothing here clears show_ads.
            prefsEditor.putInt("show_ads_count", prefs.getInt("show_ads_count", 1) + 1);
        }
        prefsEditor.apply();

        // Interstitial Ad is instantiated and loaded to be ready when needed.
        interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", this);
        // apply() updates the in-memory values at once, so a flag written just above is visible
        // here and ads load on that same launch.
        if (prefs.getBoolean("show_ads", false)){
            // adView is only assigned in this branch, which is also the only place the listener is
            // set, so onAdLoaded never runs with adView null.
            adView = findViewById(R.id.adView);
            adView.loadAd();

            // The interstitial is still constructed with ads off because the recently deleted menu
            // item calls isReady() on it unconditionally. It is only loaded here, so with ads off
            // that item goes straight to its activity.
            interstitialAd.setListener(this);
            interstitialAd.loadAd();
        }

        m createNoteScreenOptions = new m(null, null, 0.0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, false, false,
                false, null, 0L, false,
                0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, false,
                null, null, null,
                null, null, null, null, -1, 15);
        f.a.a.l.a_2 createNoteWalkthrough = new f.a.a.l.a_2(null, null, null, null, null, 31);

        // Setting title manually for current walkthrough.
        createNoteScreenOptions.a = "Create a new Note.";
        createNoteWalkthrough.a = null;

        // Setting view for current walkthrough to createNoteIcon (FAB).
        createNoteScreenOptions.I = new i(createNoteIcon);
        // An ID is needed which will work as a key in SharedPreferences.
        createNoteScreenOptions.b_4 = "create_new_note";

        f.a.a.b_2 createNoteWalkthroughScreen = new f.a.a.b_2(this, createNoteScreenOptions, createNoteWalkthrough, null);



        m searchNotesScreenOptions = new m(null, null, 0.0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, false, false,
                false, null, 0L, false,
                0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, false,
                null, null, null,
                null, null, null, null, -1, 15);
        f.a.a.l.a_2 searchNotesOptions = new f.a.a.l.a_2(null, null, null,
                null, null, 31);

        searchNotesScreenOptions.a = "Search your Notes.";
        searchNotesOptions.a = null;

        searchNotesScreenOptions.I = new i(searchView);
        searchNotesScreenOptions.p = f.a.a.j.ROUNDED_RECTANGLE;
        searchNotesScreenOptions.b_4 = "search_your_notes";
        searchNotesScreenOptions.c = 1.0;


        f.a.a.b_2 searchNotesScreen = new f.a.a.b_2(this, searchNotesScreenOptions, searchNotesOptions, null);



        m recentlyDeletedScreenOptions = new m(null, null, 0.0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, false, false,
                false, null, 0L, false,
                0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, false,
                null, null, null,
                null, null, null, null, -1, 15);
        f.a.a.l.a_2 recentlyDeletedOptions = new f.a.a.l.a_2(null, null, null, null,
                null, 31);

        recentlyDeletedScreenOptions.a = " - Check All Reminders.\n" +
                " - Recently Deleted Notes" + " \n   and App Settings";
        recentlyDeletedOptions.a = null;

        recentlyDeletedScreenOptions.b_4 = "recently_deleted_notes";
        // The recently deleted and backup steps both point at the toolbar and differ only in text
        // and key.
        recentlyDeletedScreenOptions.I = new i(toolbar);
        recentlyDeletedScreenOptions.p = f.a.a.j.ROUNDED_RECTANGLE;

        f.a.a.b_2 recentlyDeletedScreen = new f.a.a.b_2(this, recentlyDeletedScreenOptions, recentlyDeletedOptions, null);



        m backupRestoreScreenOptions = new m(null, null, 0.0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, false, false,
                false, null, 0L, false,
                0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, false,
                null, null, null,
                null, null, null, null, -1, 15);
        f.a.a.l.a_2 backupRestoreOptions = new f.a.a.l.a_2(null, null, null, null,
                null, 31);

        backupRestoreScreenOptions.a = "Backup/Restore - Backup or Restore your Notes with Google Drive.";
        backupRestoreOptions.a = null;

        backupRestoreScreenOptions.b_4 = "backup_restore_notes";
        backupRestoreScreenOptions.I = new i(toolbar);
        backupRestoreScreenOptions.p = f.a.a.j.ROUNDED_RECTANGLE;

        f.a.a.b_2 backupRestoreScreen = new f.a.a.b_2(this, backupRestoreScreenOptions, backupRestoreOptions, null);


        f.a.a.a_2 activityWalkthroughSequence = new f.a.a.a_2();

        // All four walkthroughs added to sequence.
        activityWalkthroughSequence.b(createNoteWalkthroughScreen);
        activityWalkthroughSequence.b(searchNotesScreen);
        activityWalkthroughSequence.b(recentlyDeletedScreen);
        activityWalkthroughSequence.b(backupRestoreScreen);

        // Sequence is started.
        activityWalkthroughSequence.c();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Everything from here is rebuilt on each onStart. Returning from another activity reloads
        // notes from the database and re-registers the search listener against the new adapter.
        notesHelper = new NotesDatabaseHelper(MainActivity.this);

        // Recyclerview initiated.
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this, RecyclerView.VERTICAL, false);
        // LayoutManager is initiated here.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        notes = new ArrayList<>();

        // Sqlite database access to get all notes.
        SQLiteDatabase db = notesHelper.getWritableDatabase();
        // Columns are read by position: 0 is the id, 1 and 2 are the two text columns, and 3 is
        // the edit time string. Reordering the table's columns breaks every read below.
        Cursor res = db.rawQuery("select * from note_table WHERE NOTE_DELETED = 0", null);

        TextView noteAvail = findViewById(R.id.no_notes_text);
        if(res.getCount() == 0)
        {
            // Checking if notes is in database or not.
            noteAvail.setText("No Notes to Show.");
            noteAvail.setVisibility(View.VISIBLE);
        }
        else
        {
            // If Notes is in Database then all it's data is grabbed from it and
            // added to noteItems list.
            noteAvail.setVisibility(View.GONE);
            // Column 1 is tested first, so a row with both text columns empty gets layout 1, not
            // 2.
            while (res.moveToNext())
            {
                // The layout type depends on which of the two text columns is empty.
                if (res.getString(1).isEmpty())
                    notes.add(new NoteItem(1, res.getInt(0), res.getString(1),
                            res.getString(2), "Edited: " + res.getString(3)));
                else if (res.getString(2).isEmpty())
                    notes.add(new NoteItem(2, res.getInt(0), res.getString(1),
                            res.getString(2), "Edited: " + res.getString(3)));
                else // Or else normal layout is set.
                    notes.add(new NoteItem(0, res.getInt(0), res.getString(1),
                            res.getString(2), "Edited: " + res.getString(3)));
            }
            }
        res.close();

            // Sorting the Note ItemList with ascending order.
            try {
                // This orders notes by edit time, oldest first. Collections.sort can throw
                // IllegalArgumentException when a comparator breaks its contract, and dates that
                // fail to parse compare as 0. The catch keeps onStart running.
                Collections.sort(notes, new Comparator<NoteItem>() {
                    @Override
                    public int compare(NoteItem itemFirst, NoteItem itemSecond) {

                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy  hh:mma", Locale.ENGLISH);
                        int comparison = 0;
                        // substring(8) skips exactly the eight characters of "Edited: " added in
                        // the loop above, so changing that prefix means changing this offset.
                        try {
                            // The DATE String is starts with "Edited: " so a substring is made.
                            comparison = sdf.parse(itemFirst.date.substring(8))
                                    .compareTo(sdf.parse(itemSecond.date.substring(8)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return comparison;
                    }
                }
                );
            }catch (IllegalArgumentException e) {
                Log.i("ERROR", "" + e);
            }

        // NotesAdapter getting instantiated and attached to RecyclerView.
        adapter = new NotesAdapter(notes, MainActivity.this);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);

        // OnQueryText Listener sets up automatic Searching.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Notes which only has the matching letters will be shown.
                adapter.filter.filter(newText);
                adapter.notifyDataSetChanged();
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Checking if User searched for note which has only "query" letter or not.
                if(notes.contains(query)){
                    adapter.filter.filter(query);
                    adapter.notifyDataSetChanged();
                }
                return false;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_menu, menu);
        return true;
    }

    // ListenFor which Item Option in toolbar is selected by User.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.reminder_list:
                startActivity(new Intent(MainActivity.this, RemindersActivity.class));
                return true;

            case R.id.recently_deleted:
                // Both branches open RecentlyDeletedActivity; a loaded interstitial is only shown
                // first.
                if(interstitialAd.isReady())
                {
                    interstitialAd.showAd();
                    startActivity(new Intent(MainActivity.this, RecentlyDeletedActivity.class));
                }
                else
                {
                    startActivity(new Intent(MainActivity.this, RecentlyDeletedActivity.class));
                }
                return true;

            case R.id.backup_restore:
                startActivity(new Intent(MainActivity.this, BackupRestoreActivity.class));
                return true;

            case R.id.settings:
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                // Unlike the other entries this finishes MainActivity, so going back from settings
                // does not return to this instance. The dark mode preference is only read in
                // onCreate, so a change to it is picked up only by a new instance.
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Banner is shown once an ad has loaded.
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
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }
}
