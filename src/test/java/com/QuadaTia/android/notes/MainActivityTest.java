/*
 * Drives the notes app's main screen in Robolectric against its real SQLite helpers. Rows are
 * seeded straight into "note_table" with note(), then screens are started with launch(), which
 * idles the main looper before any assertion. The tests cover list order, search, row menus,
 * reminders, the walkthrough, dark mode and the ad-launch count. Preferences and databases start
 * empty in each test and persist across launches within it. The static helpers note, launch and
 * leakedCursors are also imported by RecentlyDeletedActivityTest.
 */
package com.QuadaTia.android.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.StrictMode;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import app.notes.list.ImagesDatabaseHelper;
import app.notes.list.NotesDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Inserts one row and returns its row id, or -1 if the insert fails. A reminder-on row always
     * gets the fixed future reminder date and any other row gets "no_date". A deleted row reuses
     * date as its deletion date, and a live row stores null there, so date strings must follow the
     * app's "dd MMM yyyy  hh:mma" form with two spaces.
     */
    static long note(Context context, String title, String body, String date, int reminderOn, int deleted) {
        ContentValues values = new ContentValues();
        values.put("NOTE_TITLE", title);
        values.put("NOTE_BODY", body);
        values.put("NOTE_DATE", date);
        values.put("IS_REMINDER_ON", reminderOn);
        values.put("REMINDER_DATE", reminderOn == 1 ? "01 Jan 2030  09:00AM" : "no_date");
        values.put("NOTE_DELETED", deleted);
        values.put("NOTE_DELETED_DATE", deleted == 1 ? date : null);
        return new NotesDatabaseHelper(context).getWritableDatabase().insert("note_table", null, values);
    }

    /**
     * setup() runs the lifecycle through resume. Idling the main looper then runs whatever the
     * screen posted, such as list binding, so callers can read rows at once.
     */
    static <T extends android.app.Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // Runs a step while StrictMode watches SQLite objects, and returns the cursors of this test's
    // databases that the step leaves open, as StrictMode reports them when they are finalized.
    static List<String> leakedCursors(Context context, Runnable step) {
        // Clears garbage left by earlier work first, so that its finalizers are not reported as
        // leaks of this step.
        finalizeGarbage();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().build());
        try {
            step.run();
            // Collects inside the try, while the policy is still on, because StrictMode only
            // reports a leaked cursor when the cursor is finalized.
            finalizeGarbage();
        } finally {
            // Restores the lax policy even if the step throws, so later tests do not log
            // StrictMode reports.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
        // Uses the directory of the app's databases as a filter, so only cursors on this app's
        // databases count and framework cursors are ignored.
        String databases = context.getDatabasePath("notes_database.db").getParent();
        List<String> leaks = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StrictMode")) {
            if (item.msg.contains("Cursor") && item.msg.contains(databases)) leaks.add(item.msg);
        }
        return leaks;
    }

    private static void finalizeGarbage() {
        // Runs several rounds, because one collection may leave objects that only become
        // collectable after other finalizers have run.
        for (int i = 0; i < 3; i++) {
            System.gc();
            System.runFinalization();
        }
    }

    private MainActivity launch() {
        return launch(MainActivity.class, null);
    }

    private String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Returns null for any hidden view, GONE or INVISIBLE, so assertNull on a field means the
        // row hides it rather than showing empty text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void startShowsMenuEmptyTextThenNotesNewestEditFirst() {
        MainActivity empty = launch();
        Menu menu = empty.toolbar.getMenu();
        assertEquals("Reminders|Recently deleted|Backup/Restore|Settings", menu.getItem(0).getTitle() + "|"
                + menu.getItem(1).getTitle() + "|" + menu.getItem(2).getTitle() + "|" + menu.getItem(3).getTitle());
        assertEquals("No Notes to Show.", text(empty.findViewById(android.R.id.content), R.id.no_notes_text));

        // As text, "02 Jan" sorts before "20 Dec"; as dates it is the newer one.
        note(context, "Old title only", "", "20 Dec 2024  10:00AM", 0, 0);
        // This row is the newest live note, with an empty title and the reminder turned on. It is
        // the one given an image below.
        long withImage = note(context, "", "New body only", "02 Jan 2025  09:00AM", 1, 0);
        // This row is the newest of all, but it is deleted, so the list must skip it and show only
        // two rows.
        note(context, "Deleted", "gone", "03 Jan 2025  09:00AM", 0, 1);
        new ImagesDatabaseHelper(context).insertImage(new byte[]{1}, (int) withImage);
        MainActivity main = launch();
        assertEquals(View.GONE, main.findViewById(R.id.no_notes_text).getVisibility());
        assertEquals(2, main.recyclerView.getChildCount());
        View top = main.recyclerView.getChildAt(0);
        // An empty title is hidden rather than shown blank. Likewise, the older row below hides
        // its empty body.
        assertNull(text(top, R.id.title_text));
        assertEquals("New body only", text(top, R.id.body_text));
        assertEquals("Edited: 02 Jan 2025  09:00AM", text(top, R.id.date_text_view));
        assertEquals(View.VISIBLE, top.findViewById(R.id.notification_on_icon).getVisibility());
        assertEquals(View.VISIBLE, top.findViewById(R.id.image_notes_item).getVisibility());
        View bottom = main.recyclerView.getChildAt(1);
        assertEquals("Old title only", text(bottom, R.id.title_text));
        assertNull(text(bottom, R.id.body_text));
        // A row without a reminder keeps its bell slot as INVISIBLE, while a row without images
        // hides the image icon as GONE.
        assertEquals(View.INVISIBLE, bottom.findViewById(R.id.notification_on_icon).getVisibility());
        assertEquals(View.GONE, bottom.findViewById(R.id.image_notes_item).getVisibility());
    }

    @Test
    public void listingEachKindOfRowLeavesNoCursorOpen() {
        // Covers three row kinds: title and body, body only, and title only. Each one also has a
        // reminder and an image, so every optional view gets bound.
        for (String[] text : new String[][]{{"Both", "body"}, {"", "Body only"}, {"Title only", ""}}) {
            long id = note(context, text[0], text[1], "01 Jan 2025  09:00AM", 1, 0);
            new ImagesDatabaseHelper(context).insertImage(new byte[]{1}, (int) id);
        }
        // Launching happens inside leakedCursors, so any cursor the list opens and does not close
        // shows up in the returned messages.
        assertEquals(List.of(), leakedCursors(context, () -> launch()));
    }

    @Test
    public void aNoteSavedInAnotherLanguageStillSortsByItsEditTime() {
        Locale before = Locale.getDefault();
        // The note is saved through the editor while the default locale is French, so any date the
        // editor formats with the default locale comes out in French. The finally block restores
        // the locale for the tests after this one.
        Locale.setDefault(Locale.FRANCE);
        try {
            MainActivity main = launch();
            main.createNoteIcon.performClick();
            CreateNoteActivity editor = launch(CreateNoteActivity.class, shadowOf(main).getNextStartedActivity());
            editor.titleEditText.setText("Nouvelle");
            // Going back from the editor is the path that saves the note under test.
            editor.onBackPressed();
        } finally {
            Locale.setDefault(before);
        }
        note(context, "Older", "", "01 Jan 2020  10:00AM", 0, 0);
        // The new note must still sort above the 2020 note, which needs its stored date to parse
        // and compare as a date.
        assertEquals("Nouvelle", text(launch().recyclerView.getChildAt(0), R.id.title_text));
    }

    @Test
    public void walkthroughShowsFourStepsOnceEver() {
        MainActivity main = launch();
        // Each entry is the start of one overlay's text, in the order the overlays appear.
        // Clicking an overlay moves on to the next step.
        String[] steps = {"Create a new Note.", "Search your Notes.", " - Check All Reminders.",
                "Backup/Restore - Backup or Restore your Notes with Google Drive."};
        for (String step : steps) {
            TextView shown = main.getWindow().getDecorView().findViewWithTag("walkthrough");
            assertTrue(shown.getText().toString().startsWith(step));
            shown.performClick();
        }
        assertNull(main.getWindow().getDecorView().findViewWithTag("walkthrough"));
        // A fresh launch shows no overlay, so finishing the walkthrough is remembered beyond this
        // activity.
        assertNull(launch().getWindow().getDecorView().findViewWithTag("walkthrough"));
    }

    @Test
    public void searchNarrowsByTitleOrBodyInAnyCaseAndClearingRestores() {
        note(context, "Shopping List", "milk", "01 Jan 2025  09:00AM", 0, 0);
        note(context, "", "go to the SHOP", "02 Jan 2025  09:00AM", 0, 0);
        note(context, "Call Bob", "", "03 Jan 2025  09:00AM", 0, 0);
        MainActivity main = launch();
        // The query has surrounding spaces and lower case, yet it still matches the title
        // "Shopping List" and the body "go to the SHOP". So the query is trimmed and the match
        // ignores case across both fields.
        main.searchView.setText(" shop ");
        assertEquals(2, main.recyclerView.getChildCount());
        // The body-only match comes first because its date, 02 Jan, is newer.
        assertEquals("go to the SHOP", text(main.recyclerView.getChildAt(0), R.id.body_text));
        main.searchView.setText("BOB");
        assertEquals(1, main.recyclerView.getChildCount());
        main.searchView.setText("");
        assertEquals(3, main.recyclerView.getChildCount());
    }

    private PopupMenu rowMenu(MainActivity main, int row) {
        // Opens the row's own popup from its options icon. Robolectric then hands back the popup
        // that was shown last.
        main.recyclerView.getChildAt(row).findViewById(R.id.options_image_view).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    @Test
    public void rowMenuDeletesEditsAndShares() {
        long id = note(context, "Groceries", "eggs", "01 Jan 2025  09:00AM", 1, 0);
        note(context, "Other", "", "02 Jan 2025  09:00AM", 0, 0);
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        // Schedules an alarm whose PendingIntent matches the note by request code (the note id)
        // and by NotificationReceiver. This lets the test check that deleting the note cancels the
        // alarm.
        alarms.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, PendingIntent.getBroadcast(
                context, (int) id, new Intent(context, NotificationReceiver.class), PendingIntent.FLAG_IMMUTABLE));
        MainActivity main = launch();

        // Row 1 is "Groceries", because "Other" has the newer date and sits at row 0.
        rowMenu(main, 1).getMenu().performIdentifierAction(R.id.share, 0);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is the title, then a blank line, then the body.
        assertEquals("Groceries\n\neggs", share.getStringExtra(Intent.EXTRA_TEXT));

        rowMenu(main, 1).getMenu().performIdentifierAction(R.id.Edit, 0);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateNoteActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the note's row id as an int extra named "id". The default of -1
        // would mean the extra is missing.
        assertEquals(id, edit.getIntExtra("id", -1));

        rowMenu(main, 1).getMenu().performIdentifierAction(R.id.delete, 0);
        assertEquals("Note deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, main.recyclerView.getChildCount());
        assertEquals("Other", text(main.recyclerView.getChildAt(0), R.id.title_text));
        // The delete must also cancel the note's pending reminder alarm.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // A later search does not bring the deleted note back.
        main.searchView.setText("Groceries");
        assertEquals(0, main.recyclerView.getChildCount());
        android.database.Cursor row = new NotesDatabaseHelper(context).getNoteCursor((int) id);
        // The row is still in the table after the menu's delete, so this delete moves the note to
        // Recently deleted instead of erasing it.
        assertTrue(row.moveToNext());
        assertEquals(1, row.getInt(6));
        // The note now waits in Recently deleted.
        RecentlyDeletedActivity deleted = launch(RecentlyDeletedActivity.class, null);
        assertEquals("Groceries", text(deleted.deletedRecyclerView.getChildAt(0), R.id.title_text));
    }

    @Test
    public void remindersListOnlyNotesWithReminderOnAndOpenThem() {
        MainActivity main = launch();
        // The intent is captured while the database is still empty. The rows below are inserted
        // before the reminders screen starts, so that screen reads them when it opens.
        main.toolbar.getMenu().performIdentifierAction(R.id.reminder_list, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RemindersActivity.class.getName(), open.getComponent().getClassName());

        long on = note(context, "Dentist", "", "01 Jan 2025  09:00AM", 1, 0);
        note(context, "No reminder", "", "01 Jan 2025  09:00AM", 0, 0);
        note(context, "Deleted reminder", "", "01 Jan 2025  09:00AM", 1, 1);
        RemindersActivity reminders = launch(RemindersActivity.class, open);
        // Only "Dentist" qualifies. The note without a reminder is left out, and so is the deleted
        // note even though its reminder is on.
        assertEquals(1, reminders.recyclerView.getChildCount());
        View row = reminders.recyclerView.getChildAt(0);
        assertEquals("Dentist", text(row, R.id.title_text));
        // Reminder rows show the reminder date in the date field, not the edit date.
        assertEquals("Reminder: 01 Jan 2030  09:00AM", text(row, R.id.date_text_view));
        row.findViewById(R.id.note_item).performClick();
        Intent note = shadowOf(reminders).getNextStartedActivity();
        assertEquals(CreateNoteActivity.class.getName(), note.getComponent().getClassName());
        assertEquals(on, note.getIntExtra("id", -1));
    }

    private int background(android.app.Activity activity) {
        // Reads the background colour of the layout root, which is the first child of the content
        // frame. The cast fails unless the root's background is a plain colour.
        View root = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((ColorDrawable) root.getBackground()).getColor();
    }

    @Test
    public void settingsKeepsDarkModeAndBackOpensMainInItsColours() {
        MainActivity main = launch();
        int light = background(main);
        main.toolbar.getMenu().performIdentifierAction(R.id.settings, 0);
        // Opening settings finishes the main screen, and going back from settings starts a fresh
        // one.
        assertTrue(main.isFinishing());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());

        SettingsActivity settings = launch(SettingsActivity.class, open);
        Switch dark = settings.findViewById(R.id.dark_mode_switch);
        assertFalse(dark.isChecked());
        dark.setChecked(true);
        // The switch writes to preferences as soon as it changes, before the user leaves settings.
        assertTrue(context.getSharedPreferences("shared_prefs", 0).getBoolean("is_dark_mode_on", false));
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        MainActivity darkMain = launch(MainActivity.class, shadowOf(settings).getNextStartedActivity());
        int night = background(darkMain);
        assertTrue(night != light);

        // Starts settings with no intent to check that the switch reads its state back from
        // preferences.
        settings = launch(SettingsActivity.class, null);
        assertTrue(((Switch) settings.findViewById(R.id.dark_mode_switch)).isChecked());
        ((Switch) settings.findViewById(R.id.dark_mode_switch)).setChecked(false);
        settings.onBackPressed();
        // Turning dark mode off brings back the light background from the first launch.
        assertEquals(light, background(launch(MainActivity.class, shadowOf(settings).getNextStartedActivity())));
    }

    @Test
    public void adsTurnOnFromTheNinthLaunchAndShowTheInterstitialFirst() {
        SharedPreferences prefs = context.getSharedPreferences("shared_prefs", 0);
        // Each of the first eight launches leaves the "show_ads" flag unset and the banner hidden.
        // Opening Recently deleted then goes straight to that screen.
        for (int i = 1; i <= 8; i++) {
            MainActivity main = launch();
            assertFalse(prefs.getBoolean("show_ads", false));
            assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
            main.toolbar.getMenu().performIdentifierAction(R.id.recently_deleted, 0);
            assertEquals(RecentlyDeletedActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        MainActivity ninth = launch();
        assertTrue(prefs.getBoolean("show_ads", false));
        assertEquals(View.VISIBLE, ninth.findViewById(R.id.adView).getVisibility());
        // The ninth launch turns ads on and loads an interstitial ready to show.
        assertTrue(ninth.interstitialAd.isReady());
        ninth.toolbar.getMenu().performIdentifierAction(R.id.recently_deleted, 0);
        // Opening Recently deleted uses up the loaded interstitial first, and then still starts
        // that screen.
        assertFalse(ninth.interstitialAd.isReady());
        assertEquals(RecentlyDeletedActivity.class.getName(),
                shadowOf(ninth).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAppUpdateTurnsAdsOnAtOnce() throws Exception {
        // Sets a last-update time on the package, so the first launch runs as the first one after
        // an update. The count stored under "show_ads_count" is then expected to read 25 at once.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .lastUpdateTime = 12345L;
        MainActivity main = launch();
        assertEquals(25, context.getSharedPreferences("shared_prefs", 0).getInt("show_ads_count", 0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
    }
}
