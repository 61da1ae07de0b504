/*
 * Covers the Recently deleted screen: it lists deleted notes, purges those deleted over a month
 * ago along with their images, and handles recover, delete and delete all. It reuses note, launch
 * and leakedCursors from MainActivityTest. Notes are seeded with deletion dates worked out from
 * the current time, and each seeded note gets an image so image cleanup can be checked through
 * ImagesDatabaseHelper.
 */
package com.QuadaTia.android.notes;

import static com.QuadaTia.android.notes.MainActivityTest.launch;
import static com.QuadaTia.android.notes.MainActivityTest.leakedCursors;
import static com.QuadaTia.android.notes.MainActivityTest.note;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.notes.list.ImagesDatabaseHelper;
import app.notes.list.NotesDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RecentlyDeletedActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotesDatabaseHelper notes = new NotesDatabaseHelper(context);
    private final ImagesDatabaseHelper images = new ImagesDatabaseHelper(context);

    /**
     * Formats a time counted back from now in the app's pattern, with English month names so the
     * screen can parse it. For example, (1, 2) is one month and two minutes ago, past the purge
     * limit, and (1, -2) is two minutes short of a month, so that note is kept.
     */
    private String deletedAgo(int months, int minutes) {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.MONTH, -months);
        when.add(Calendar.MINUTE, -minutes);
        return new SimpleDateFormat("dd MMM yyyy  hh:mma", Locale.ENGLISH).format(when.getTime());
    }

    /**
     * The deletion date also serves as the note's edit date. A two-byte image is attached, so
     * purges and deletes must remove images too.
     */
    private long deletedNote(String title, String deletedDate) {
        long id = note(context, title, "body of " + title, deletedDate, 0, 1);
        images.insertImage(new byte[]{1, 2}, (int) id);
        return id;
    }

    private boolean exists(long id) {
        // True when the note's row is still in the table, deleted or not.
        return notes.getNoteCursor((int) id).moveToNext();
    }

    private boolean hasImages(long id) {
        return images.getImagesCursor((int) id).moveToNext();
    }

    private void rowMenu(RecentlyDeletedActivity activity, int row, int item) {
        // Here the whole row opens the popup, unlike the main list, which uses an options icon.
        activity.deletedRecyclerView.getChildAt(row).findViewById(R.id.note_item).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void listsDeletedNotesAndPurgesThoseDeletedOverAMonthAgoWithImages() {
        RecentlyDeletedActivity empty = launch(RecentlyDeletedActivity.class, null);
        assertEquals("No Deleted Notes.", ((TextView) empty.findViewById(R.id.no_notes_text)).getText().toString());

        String recent = deletedAgo(0, 5);
        // A deletion date written in another language does not parse; the note is kept.
        long otherLanguage = deletedNote("Other language", "02 janv. 2025  09:00AM");
        long kept = deletedNote("Recent", recent);
        long nearlyExpired = deletedNote("Almost a month", deletedAgo(1, -2));
        long expired = deletedNote("Expired", deletedAgo(1, 2));
        note(context, "Not deleted", "", recent, 0, 0);
        RecentlyDeletedActivity activity = launch(RecentlyDeletedActivity.class, null);
        assertEquals(View.GONE, activity.findViewById(R.id.no_notes_text).getVisibility());
        // Three rows remain: the unparsable note, "Recent" and "Almost a month". The expired note
        // was purged when the screen opened, and the note that is not deleted is never listed.
        assertEquals(3, activity.deletedRecyclerView.getChildCount());
        // Rows run newest-inserted first ("Almost a month", "Recent", then "Other language"), so
        // row 1 is "Recent".
        View row = activity.deletedRecyclerView.getChildAt(1);
        assertEquals("Recent", ((TextView) row.findViewById(R.id.title_text)).getText().toString());
        // Deleted rows show their deletion date instead of the edit date.
        assertEquals("Deleted: " + recent, ((TextView) row.findViewById(R.id.date_text_view)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_notes_item).getVisibility());
        assertTrue(exists(kept) && exists(nearlyExpired) && hasImages(nearlyExpired));
        assertTrue(exists(otherLanguage) && hasImages(otherLanguage));
        assertFalse(exists(expired));
        assertFalse(hasImages(expired));
    }

    @Test
    public void listingEachKindOfRowLeavesNoCursorOpen() {
        deletedNote("Both", deletedAgo(0, 1));
        // Adds a body-only row and a title-only row without images, so every layout path for a
        // deleted row gets bound while leaks are watched.
        note(context, "", "Body only", deletedAgo(0, 1), 0, 1);
        note(context, "Title only", "", deletedAgo(0, 1), 0, 1);
        assertEquals(List.of(), leakedCursors(context, () -> launch(RecentlyDeletedActivity.class, null)));
    }

    @Test
    public void recoverBringsANoteBackAndDeleteRemovesItForGood() {
        long back = deletedNote("Back", deletedAgo(0, 1));
        long gone = deletedNote("Gone", deletedAgo(0, 1));
        RecentlyDeletedActivity activity = launch(RecentlyDeletedActivity.class, null);
        // Rows show in reverse order: "Gone" (inserted last) on top.
        rowMenu(activity, 0, R.id.delete);
        // The permanent delete removes both the row and its images, not just the list entry.
        assertEquals("Note deleted.", ShadowToast.getTextOfLatestToast());
        assertFalse(exists(gone));
        assertFalse(hasImages(gone));
        assertEquals(1, activity.deletedRecyclerView.getChildCount());

        rowMenu(activity, 0, R.id.recover);
        assertEquals("Note Recovered.", ShadowToast.getTextOfLatestToast());
        // A recovered note leaves this list and keeps its image. It then appears as the only live
        // note on the main screen.
        assertEquals(0, activity.deletedRecyclerView.getChildCount());
        assertTrue(hasImages(back));
        MainActivity main = launch(MainActivity.class, null);
        assertEquals(1, main.recyclerView.getChildCount());
        assertEquals("Back", ((TextView) main.recyclerView.getChildAt(0).findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void deleteAllEmptiesRecentlyDeletedWithImages() {
        long first = deletedNote("First", deletedAgo(0, 1));
        long second = deletedNote("Second", deletedAgo(0, 1));
        // The date string here only fills the field. The note stays live and must survive delete
        // all.
        long live = note(context, "Live", "", deletedAgo(0, 1), 0, 0);
        RecentlyDeletedActivity activity = launch(RecentlyDeletedActivity.class, null);
        activity.findViewById(R.id.delete_all_button).performClick();
        assertEquals("All Notes Deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.deletedRecyclerView.getChildCount());
        // Delete all removes every deleted note together with its images, and leaves the live note
        // in place.
        assertFalse(exists(first) || exists(second) || hasImages(first) || hasImages(second));
        assertTrue(exists(live));
    }
}
