/*
 * Runs BackupRestoreActivity under Robolectric against a local HTTP Drive server whose root URL is
 * stored in PREFS under DRIVE_ROOT_URL. Tests sign in through the switch and a faked activity
 * result, confirm the backup or restore dialogs, and wait until the Drive executor is empty. They
 * then check toasts, the panel, the stored flag and the file list on Drive. After each test the
 * server stops, and the switch is turned off if an account is still signed in, so the next test
 * starts signed out.
 */
package com.QuadaTia.android.notes;

import static com.QuadaTia.android.notes.MainActivityTest.launch;
import static com.QuadaTia.android.notes.MainActivityTest.note;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.notes.list.NotesDatabaseHelper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.api.services.drive.model.File;
import com.sun.net.httpserver.HttpServer;

import drivestub.DriveServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DriveServer server = new DriveServer();
    private BackupRestoreActivity activity;

    @Before
    public void pointTheAppAtTheDriveServer() {
        // server.start's return value is stored as the Drive root URL before the activity is
        // launched.
        context.getSharedPreferences("PREFS", 0).edit().putString("DRIVE_ROOT_URL", server.start()).apply();
        activity = launch(BackupRestoreActivity.class, null);
    }

    @After
    public void stopServerAndSignOut() {
        server.stop();
        // Unchecking the switch signs out. This is skipped when no account remains, so the switch
        // is not toggled again.
        if (GoogleSignIn.getLastSignedInAccount(context) != null) activity.enableSwitch.setChecked(false);
    }

    private void signIn(int result, Intent data) {
        // Checking the switch starts sign-in for a result. The test answers that intent with the
        // given code and data, then drains the looper so the result handling runs.
        activity.enableSwitch.setChecked(true);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, result, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Confirms the dialog the button opens, then runs the Drive tasks and their listeners to the end.
    private AlertDialog confirm(View button) throws Exception {
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each round queues a countdown behind the Drive work on the single-thread executor, so
        // the latch opens only after the earlier work is done. Idling then runs the listeners that
        // work posted to the main thread. Five rounds cover tasks that queue further tasks, and
        // with no driveService the loop is skipped.
        for (int i = 0; i < 5 && activity.driveService != null; i++) {
            CountDownLatch drained = new CountDownLatch(1);
            activity.driveService.executor.execute(drained::countDown);
            // The 20-second bound turns a hung request into a test failure instead of a stuck run.
            assertTrue(drained.await(20, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
        return dialog;
    }

    // The switch is off, the panel hidden and the flag stored as off.
    private void assertBackupOff() {
        assertFalse(activity.enableSwitch.isChecked());
        assertEquals(View.GONE, activity.container.getVisibility());
        // The default of true means this passes only if false was actually stored.
        assertFalse(context.getSharedPreferences("PREFS", 0).getBoolean("BACKUP_ENABLE", true));
    }

    private List<File> driveFiles(String name) throws Exception {
        // Queries by exact name in the drive space through the activity's own Drive client, so it
        // reaches the same server.
        return activity.driveService.drive.files().list().setQ("name='" + name + "'").setSpaces("drive")
                .execute().getFiles();
    }

    @Test
    public void signInBackupTwiceRestoreAndSignOut() throws Exception {
        assertFalse(activity.enableSwitch.isChecked());
        assertEquals(View.GONE, activity.container.getVisibility());
        note(context, "Backed up", "body", "01 Jan 2025  09:00AM", 0, 0);

        // A result carrying an account name signs in: the toast names that account and the panel
        // appears.
        signIn(Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "me@example.com"));
        assertEquals("Signed in as me@example.com", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.container.getVisibility());

        confirm(activity.backupButton);
        assertEquals("Back up done Successfully!", ShadowToast.getTextOfLatestToast());
        // The id is kept to show that the second backup reuses the same Drive file.
        String notesId = driveFiles("notes_database.db").get(0).getId();
        assertEquals(1, driveFiles("images_database_new.db").size());
        // A second backup updates the same Drive files instead of adding copies.
        note(context, "Later", "", "02 Jan 2025  09:00AM", 0, 0);
        confirm(activity.backupButton);
        assertEquals(1, driveFiles("notes_database.db").size());
        assertEquals(notesId, driveFiles("notes_database.db").get(0).getId());
        assertEquals(1, driveFiles("images_database_new.db").size());

        NotesDatabaseHelper notes = new NotesDatabaseHelper(context);
        // The local table is wiped and then given a note that was never backed up. After the
        // restore, only the two backed-up notes should be listed.
        notes.getWritableDatabase().delete("note_table", null, null);
        note(context, "Local only", "", "03 Jan 2025  09:00AM", 0, 0);
        // confirm returns the dialog, so the restore warning's title can be checked after the
        // restore has run.
        assertEquals("WARNING!", shadowOf(confirm(activity.restoreButton)).getTitle().toString());
        assertEquals("Restore done Successfully!", ShadowToast.getTextOfLatestToast());
        MainActivity main = launch(MainActivity.class, null);
        // Two rows and not three: "Local only" is gone, replaced by the backed-up table.
        assertEquals(2, main.recyclerView.getChildCount());
        assertEquals("Later", ((TextView) main.recyclerView.getChildAt(0).findViewById(R.id.title_text)).getText().toString());
        assertEquals("Backed up", ((TextView) main.recyclerView.getChildAt(1).findViewById(R.id.title_text)).getText().toString());

        // Reopened while signed in, the screen shows the buttons at once.
        activity = launch(BackupRestoreActivity.class, null);
        assertTrue(activity.enableSwitch.isChecked());
        assertEquals(View.VISIBLE, activity.container.getVisibility());
        activity.enableSwitch.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("logged out", ShadowToast.getTextOfLatestToast());
        assertBackupOff();
        assertNull(GoogleSignIn.getLastSignedInAccount(context));
    }

    @Test
    public void aBackupWhoseUploadIsRefusedSaysSomethingWentWrong() throws Exception {
        // A Drive that lists no files and refuses every upload.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"files\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // GET answers 200 with an empty file list, so the existing-file lookup finds nothing.
            // Every other method gets 403 with the same body, so the upload is refused.
            exchange.sendResponseHeaders(exchange.getRequestMethod().equals("GET") ? 200 : 403, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        // Replaces the URL stored in setUp before signing in, so the Drive client uses this
        // server.
        context.getSharedPreferences("PREFS", 0).edit()
                .putString("DRIVE_ROOT_URL", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/").apply();
        try {
            signIn(Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "me@example.com"));
            confirm(activity.backupButton);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong please check Internet Connection"));
            assertFalse(ShadowToast.showedToast("Back up done Successfully!"));
            // The failure path must also close the progress dialog, or it would stay on screen.
            assertFalse(activity.progressDialog.isShowing());
        } finally {
            // Stopped in finally so a failed assertion does not leave the port open for later
            // tests.
            refusing.stop(0);
        }
    }

    @Test
    public void withoutADriveServiceBackupAndRestoreSaySomethingWentWrong() throws Exception {
        // A cancelled sign-in turns the switch back off and leaves the panel hidden; the buttons
        // themselves still refuse to work without a Drive service.
        signIn(Activity.RESULT_CANCELED, null);
        assertBackupOff();
        assertNull(activity.driveService);
        // With driveService null, confirm's wait loop is skipped and only the click handling runs.
        confirm(activity.backupButton);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong! Please Disable and Enable Backup again"));
        // Cleared so the restore check cannot pass on the toast left by the backup.
        ShadowToast.reset();
        confirm(activity.restoreButton);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong! Please Disable and Enable Backup again"));
        // Neither refused action leaves the progress dialog open.
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void aSignInResultWithoutAnAccountCannotSignIn() {
        // RESULT_OK without an account name cannot sign in, so no Drive service is built.
        signIn(Activity.RESULT_OK, new Intent());
        assertTrue(ShadowToast.showedToast("Unable to Sign in!"));
        assertNull(activity.driveService);
        // Turning the switch back off runs its sign-out.
        assertEquals("logged out", ShadowToast.getTextOfLatestToast());
        assertBackupOff();
    }
}
