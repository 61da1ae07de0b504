/*
 * Exercises CreateNoteActivity end to end under Robolectric. Helpers open the editor from the main
 * screen, leave it by back press and teardown, run toolbar items and popup entries, set reminders
 * through the date and time dialog, and seed notes with images in both databases. They also answer
 * camera and gallery requests in the order a device calls the lifecycle. Tests then check toasts,
 * stored rows and image blobs, scheduled alarms, notifications and share intents. Every helper
 * that acts ends by draining the main looper, so posted work has run before the asserts.
 */
package com.QuadaTia.android.notes;

import static android.content.DialogInterface.*;
import static android.content.Intent.*;
import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;
import app.notes.list.*;
import com.android.internal.view.menu.MenuBuilder;
import java.io.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CreateNoteActivityTest {
    /**
     * The FileProvider authority expected on every Uri that is shared or given to the camera.
     */
    final String AUTH = "com.example.android.notes.fileprovider";
    final Context ctx = RuntimeEnvironment.getApplication();

    void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    String toast() { return ShadowToast.getTextOfLatestToast(); }

    <T extends Activity> ActivityController<T> start(Class<T> k, Intent i) {
        // setup runs create, start, post-create, resume and visible; idling afterwards runs what
        // they posted.
        var c = Robolectric.buildActivity(k, i).setup();
        idle();
        return c;
    }

    MainActivity main() { return start(MainActivity.class, null).get(); }

    // editor opened from the main screen: add icon (row < 0) or a row
    ActivityController<CreateNoteActivity> edit(int row) {
        // A new main screen is built each time, so it lists what the databases hold now. The
        // intent its click started opens the editor with the extras the main screen chose.
        var m = main();
        (row < 0 ? m.createNoteIcon : m.recyclerView.getChildAt(row)).performClick();
        return start(CreateNoteActivity.class, shadowOf(m).getNextStartedActivity());
    }

    void leave(ActivityController<CreateNoteActivity> c) {
        // The back press saves, and the teardown then completes the editor's lifecycle.
        c.get().onBackPressed();
        c.pause().stop().destroy();
        idle();
    }

    void menu(CreateNoteActivity a, int id) {
        // Runs the item by id as a tap would, through the activity's menu handling.
        a.toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    void tap(String title) {
        var m = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // Titles are compared as strings because getTitle returns a CharSequence. If nothing
        // matches, nothing runs and later asserts show it.
        for (int i = 0; i < m.size(); i++)
            if (title.equals("" + m.getItem(i).getTitle())) ((MenuBuilder) m).performItemAction(m.getItem(i), 0);
        idle();
    }

    /**
     * The bell is menu item 1, and the drawable resource it was created from tells on from off.
     */
    int bell(CreateNoteActivity a) { return shadowOf(a.menu.getItem(1).getIcon()).getCreatedFromResId(); }

    ViewGroup strip(CreateNoteActivity a) { return a.findViewById(R.id.images_recycler_view); }

    /**
     * Moves the date by days, then sets the time to hour:00:00 on that day. at(0, 0) is today's
     * midnight, already past; at(2, 10) is 10:00 two days ahead.
     */
    Calendar at(int days, int hour) {
        var c = getInstance();
        c.add(DATE, days);
        c.set(c.get(YEAR), c.get(MONTH), c.get(DATE), hour, 0, 0);
        return c;
    }

    Dialog remind(CreateNoteActivity a, Calendar t) {
        menu(a, R.id.reminder);
        var d = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) d.findViewById(R.id.date_picker)).updateDate(t.get(YEAR), t.get(MONTH), t.get(DAY_OF_MONTH));
        TimePicker p = d.findViewById(R.id.time_picker);
        p.setHour(t.get(HOUR_OF_DAY));
        // The minute is forced to 0 to match at(), so the alarm check can compare whole minutes.
        p.setMinute(0);
        // The set button either accepts the time or, for a past time, shows a toast and opens a
        // new dialog.
        d.findViewById(R.id.date_time_set).performClick();
        idle();
        return d;
    }

    ActivityController<CreateNoteActivity> reminded(Calendar t) {
        var c = edit(-1);
        c.get().titleEditText.setText("T");
        c.get().bodyEditText.setText("B");
        remind(c.get(), t);
        return c;
    }

    ShadowAlarmManager alarms() { return shadowOf(ctx.getSystemService(AlarmManager.class)); }

    /**
     * Seeded random opaque pixels: the same n always gives the same image, and noise compresses
     * poorly, so the JPEGs are large for their size.
     */
    Bitmap noise(int n) {
        var r = new Random(n);
        var px = new int[n * n];
        // OR with 0xff000000 sets alpha to full, so every pixel is opaque.
        for (int i = 0; i < px.length; i++) px[i] = r.nextInt() | 0xff000000;
        return Bitmap.createBitmap(px, n, n, Bitmap.Config.ARGB_8888);
    }

    byte[] jpeg(int n) {
        var o = new ByteArrayOutputStream();
        noise(n).compress(Bitmap.CompressFormat.JPEG, 70, o);
        return o.toByteArray();
    }

    byte[] read(Uri u) throws IOException { return ctx.getContentResolver().openInputStream(u).readAllBytes(); }

    int seed(byte[]... images) {
        // Inserts one note through MainActivityTest.note and attaches each blob to its id in the
        // given order.
        int id = (int) MainActivityTest.note(ctx, "T", "B", "01 Jan 2024  10:00AM", 0, 0);
        for (byte[] i : images) new ImagesDatabaseHelper(ctx).insertImage(i, id);
        return id;
    }

    Cursor note(int id) {
        var c = new NotesDatabaseHelper(ctx).getNoteCursor(id);
        assertTrue(c.moveToFirst());
        return c;
    }

    List<byte[]> images(int id) {
        var c = new ImagesDatabaseHelper(ctx).getImagesCursor(id);
        var l = new ArrayList<byte[]>();
        while (c.moveToNext()) l.add(c.getBlob(1));
        return l;
    }

    Intent pick(CreateNoteActivity a, String item) {
        a.addImageIcon.performClick();
        tap(item);
        // Picking an entry starts the camera or gallery, and that intent is returned so the test
        // can answer it.
        return shadowOf(a).getNextStartedActivity();
    }

    // as on a device: the full-screen camera or gallery stops the editor, and the result comes
    // between its restart and resume
    void result(ActivityController<CreateNoteActivity> c, Intent i, int code, Intent data) {
        c.pause().stop().restart();
        shadowOf(c.get()).receiveResult(i, code, data);
        c.resume();
        idle();
    }

    @Test
    public void addIconOpensEditorAndBackSavesListedNote() {
        var c = edit(-1);
        var a = c.get();
        // A new note shows the date the main screen passed in its "date" extra.
        assertEquals(a.getIntent().getStringExtra("date"), "" + a.dateTextView.getText());
        a.titleEditText.setText("Milk");
        a.bodyEditText.setText("Buy two");
        leave(c);
        assertEquals("Note saved.", toast());
        // Column 2 of a note row is the body.
        assertEquals("Buy two", note(a.noteId).getString(2));
        var r = main().recyclerView.getChildAt(0);
        assertEquals("Milk", "" + ((TextView) r.findViewById(R.id.title_text)).getText());
    }

    @Test
    public void emptyNewNoteIsDropped() {
        leave(edit(-1));
        // An empty new note shows no toast and adds no row.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(0, main().recyclerView.getChildCount());
    }

    @Test
    public void rowOpensNoteAndLeavingSavesChanges() {
        byte[] j = jpeg(8);
        int id = seed(j);
        var c = edit(0);
        var a = c.get();
        assertEquals(id, a.noteId);
        assertEquals("T", "" + a.titleEditText.getText());
        assertEquals("B", "" + a.bodyEditText.getText());
        // One seeded image gives one strip child, and the bell starts off because the note has no
        // reminder.
        assertEquals(1, strip(a).getChildCount());
        assertEquals(R.drawable.ic_notifications_off, bell(a));
        a.bodyEditText.setText("B2");
        leave(c);
        assertEquals("B2", note(id).getString(2));
        // The stored images are unchanged, byte for byte, after the body edit.
        assertArrayEquals(new Object[] {j}, images(id).toArray());
    }

    @Test
    public void emptiedNoteIsNotSavedAndKeepsStoredText() {
        int id = seed();
        var c = edit(0);
        c.get().titleEditText.setText("");
        c.get().bodyEditText.setText("");
        leave(c);
        assertEquals("Note is not saved!!", toast());
        // Clearing both fields does not erase the stored row: the old title and body remain.
        assertEquals("T", note(id).getString(1));
        assertEquals("B", note(id).getString(2));
    }

    @Test
    public void deleteYesMarksDeletedCancelsAlarmAndFinishes() {
        // Leaves a saved note with a reminder at 10:00 two days ahead, so one alarm is pending.
        leave(reminded(at(2, 10)));
        assertEquals(1, alarms().getScheduledAlarms().size());
        var c = edit(0);
        var a = c.get();
        menu(a, R.id.delete);
        var d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Delete this Note?", "" + shadowOf(d).getMessage());
        assertEquals("No", "" + d.getButton(BUTTON_NEGATIVE).getText());
        var yes = d.getButton(BUTTON_POSITIVE);
        assertEquals("Yes", "" + yes.getText());
        yes.performClick();
        idle();
        assertTrue(a.isFinishing());
        assertEquals("Note Deleted", toast());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        c.pause().stop().destroy();
        // Column 6 is the deleted flag. The row stays, so Recently Deleted lists it while the main
        // screen does not.
        assertEquals(1, note(a.noteId).getInt(6));
        var r = start(RecentlyDeletedActivity.class, null).get();
        assertEquals(1, r.deletedRecyclerView.getChildCount());
        assertEquals(0, main().recyclerView.getChildCount());
    }

    @Test
    public void deleteNoOnlyClosesDialog() {
        var a = edit(-1).get();
        menu(a, R.id.delete);
        var d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void shareSendsTextOrImageStreams() throws IOException {
        byte[] j1 = jpeg(8), j2 = jpeg(9);
        seed(j1, j2);
        var a = edit(0).get();
        menu(a, R.id.share);
        tap("Text");
        var i = shadowOf(a).getNextStartedActivity();
        assertEquals(ACTION_SEND, i.getAction());
        assertEquals("text/plain", i.getType());
        // Title and body are joined by one blank line.
        assertEquals("T\n\nB", i.getStringExtra(EXTRA_TEXT));
        menu(a, R.id.share);
        tap("Images");
        i = shadowOf(a).getNextStartedActivity();
        // Images go through a chooser that wraps a SEND_MULTIPLE with one FileProvider Uri per
        // image, in stored order.
        assertEquals(ACTION_CHOOSER, i.getAction());
        Intent s = i.getParcelableExtra(EXTRA_INTENT);
        assertEquals(ACTION_SEND_MULTIPLE, s.getAction());
        ArrayList<Uri> u = s.getParcelableArrayListExtra(EXTRA_STREAM);
        assertEquals(2, u.size());
        for (Uri x : u) assertEquals(AUTH, x.getAuthority());
        assertArrayEquals(j1, read(u.get(0)));
        assertArrayEquals(j2, read(u.get(1)));
    }

    @Test
    public void futureReminderSchedulesAlarmWhoseNotificationOpensNote() {
        var t = at(2, 10);
        var c = reminded(t);
        var a = c.get();
        assertEquals(R.drawable.ic_notifications_on, bell(a));
        assertEquals("Reminder set for " + a.dateFormat.format(t.getTime()), toast());
        leave(c);
        var al = alarms().peekNextScheduledAlarm();
        // Compared by minute, so only the minute in which the alarm fires has to match.
        assertEquals(t.getTimeInMillis() / 60000, al.triggerAtTime / 60000);
        // The exact window means the alarm is set for that moment, not left to be batched.
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, al.getWindowLengthMs());
        assertTrue(shadowOf(al.operation).isBroadcastIntent());
        var fire = shadowOf(al.operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), fire.getComponent().getClassName());
        // The receiver is called directly with the saved intent, as the alarm would deliver it.
        new NotificationReceiver().onReceive(ctx, fire);
        // The notification is posted under the note's id.
        var n = shadowOf(ctx.getSystemService(NotificationManager.class)).getNotification(a.noteId);
        assertEquals("note_notification", n.getChannelId());
        assertEquals("T", "" + n.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("B", "" + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        // Column 4, the reminder flag, reads 0 once the alarm has fired.
        assertEquals(0, note(a.noteId).getInt(4));
        var tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(CreateNoteActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(a.noteId, tap.getIntExtra("id", -1));
        assertTrue(tap.getBooleanExtra("from_notification", false));
        var e = start(CreateNoteActivity.class, tap).get();
        assertEquals("T", "" + e.titleEditText.getText());
        e.onBackPressed();
        // An editor opened from a notification starts MainActivity when back is pressed.
        assertEquals(MainActivity.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pastReminderIsRejectedWithNewDialog() {
        var a = edit(-1).get();
        // at(0, 0) is already past, so the first dialog is replaced by a new one and the bell
        // stays off.
        Dialog first = remind(a, at(0, 0)), next = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please select a time following the current time.", toast());
        assertFalse(first.isShowing());
        assertNotSame(first, next);
        assertTrue(next.isShowing());
        assertEquals(R.drawable.ic_notifications_off, bell(a));
    }

    @Test
    public void reminderToggledOffCancelsAlarm() {
        leave(reminded(at(2, 10)));
        var c = edit(0);
        var a = c.get();
        assertEquals(R.drawable.ic_notifications_on, bell(a));
        var date = a.getIntent().getStringExtra("date");
        // While a reminder is set, the date line gains a second line naming it; turning the
        // reminder off restores the bare date.
        assertEquals(date + "\nReminder : " + a.reminderDate, "" + a.dateTextView.getText());
        menu(a, R.id.reminder);
        assertEquals("Reminder Off.", toast());
        assertEquals(R.drawable.ic_notifications_off, bell(a));
        assertEquals(date, "" + a.dateTextView.getText());
        leave(c);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // Turning the reminder off also stores 0 in the reminder column.
        assertEquals(0, note(a.noteId).getInt(4));
    }

    @Test
    public void cameraPhotoJoinsStripAndIsSavedWithNote() throws IOException {
        var ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = ri.activityInfo.name = "cam";
        // Registers an app for ACTION_IMAGE_CAPTURE so the camera entry has an activity to start.
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), ri);
        var c = edit(-1);
        var a = c.get();
        a.titleEditText.setText("T");
        var i = pick(a, "Click Image");
        Uri out = i.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(AUTH, out.getAuthority());
        // The test writes the photo through the output Uri as a camera app would, and the bytes
        // land in tempImageFile.
        try (OutputStream o = ctx.getContentResolver().openOutputStream(out)) {
            o.write(jpeg(30));
        }
        assertTrue(a.tempImageFile.length() > 0);
        result(c, i, Activity.RESULT_OK, null);
        assertEquals(1, strip(a).getChildCount());
        leave(c);
        assertEquals(1, images(a.noteId).size());
    }

    @Test
    public void galleryImageJoinsStripAndIsSavedWithNote() {
        var c = edit(-1);
        var a = c.get();
        a.titleEditText.setText("T");
        var i = pick(a, "Browse Gallery");
        assertEquals(ACTION_PICK, i.getAction());
        assertEquals("image/*", i.getType());
        var u = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver serves these JPEG bytes for the picked content Uri.
        shadowOf(a.getContentResolver()).registerInputStream(u, new ByteArrayInputStream(jpeg(20)));
        result(c, i, Activity.RESULT_OK, new Intent().setData(u));
        assertEquals(1, strip(a).getChildCount());
        leave(c);
        assertEquals(1, images(a.noteId).size());
    }

    @Test
    public void unpickedImageToasts() {
        var a = edit(-1).get();
        // A cancelled result with no data gives the toast and adds no image.
        shadowOf(a).receiveResult(pick(a, "Browse Gallery"), Activity.RESULT_CANCELED, null);
        assertEquals("You haven't picked Image", toast());
        assertTrue(a.images.isEmpty());
    }

    @Test
    public void reencodingKeepsBigBitmapUnderOneMiB() {
        // 1500×1500 noise at quality 70 is at least 1 MiB (1 << 20 = 1048576 bytes), so
        // compressImage has to shrink it further.
        assertTrue(jpeg(1500).length >= 1 << 20); // too big at quality 70
        var out = edit(-1).get().compressImage(noise(1500));
        assertTrue(out.length < 1 << 20);
        // 0xFF is the first byte of the JPEG start marker, so the output is still a JPEG.
        assertEquals((byte) 0xFF, out[0]);
    }

    @Test
    public void stripImageDialogSharesAndRemoves() throws IOException {
        byte[] j1 = jpeg(8), j2 = jpeg(9);
        int id = seed(j1, j2);
        var c = edit(0);
        var a = c.get();
        strip(a).getChildAt(0).performClick(); // strip is reversed: the last image comes first
        idle();
        var d = ShadowAlertDialog.getLatestAlertDialog();
        d.findViewById(R.id.share_button).performClick();
        var i = shadowOf(a).getNextStartedActivity();
        assertEquals(ACTION_CHOOSER, i.getAction());
        Intent s = i.getParcelableExtra(EXTRA_INTENT);
        assertEquals(ACTION_SEND, s.getAction());
        // The first strip child is j2, the last seeded image, so sharing it streams j2's bytes.
        assertArrayEquals(j2, read(s.getParcelableExtra(EXTRA_STREAM)));
        d.findViewById(R.id.remove_button).performClick();
        idle();
        assertFalse(d.isShowing());
        // Remove closes the dialog and drops that image from the strip, so leaving stores only j1.
        assertEquals(1, strip(a).getChildCount());
        leave(c);
        assertArrayEquals(new Object[] {j1}, images(id).toArray());
    }
}
