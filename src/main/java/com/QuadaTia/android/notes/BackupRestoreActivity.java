/*
 * Lets the user turn Google Drive backup on or off through Google sign-in and run Backup or
 * Restore after a confirmation dialog. On creation it looks up the last signed-in account: with
 * one it builds the Drive client and shows the action panel, without one it hides the panel, and
 * in both cases it stores BACKUP_ENABLE to match. Turning the switch on shows a blocking progress
 * dialog and launches sign-in; onActivityResult dismisses the dialog, then either builds the
 * client and shows the panel or turns the switch back off. Turning it off signs out and hides the
 * panel.
 */
package com.QuadaTia.android.notes;

import static android.content.ContentValues.TAG;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.notes.list.BackupCancelClickListener;
import app.notes.list.BackupDialogClickListener;
import app.notes.list.BackupDialogShowListener;
import app.notes.list.BackupManager;
import app.notes.list.LogoutFailureListener;
import app.notes.list.LogoutSuccessListener;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.util.Collections;

public class BackupRestoreActivity extends AppCompatActivity {
    public static final int REQUEST_NONE = 0;
    /**
     * Ties the sign-in intent to its result; onActivityResult acts only on this code.
     */
    private static final int REQUEST_CODE_SIGN_IN = 1;

    public Button backupButton;
    public Button restoreButton;
    public Switch enableSwitch;
    public ConstraintLayout container;

    /**
     * Editor on the "PREFS" file, used by onCreate and the switch listener to write BACKUP_ENABLE.
     */
    public SharedPreferences.Editor prefsEditor;
    public ProgressDialog progressDialog;
    /**
     * Set only by initDriveService, so it stays null until a signed-in account is available.
     */
    public BackupManager driveService;

    public MaxAdView adView;

    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_restore);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_more_vert_black_24dp));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Ads load only when "show_ads" is true in "shared_prefs", a separate file from the
        // "PREFS" one holding backup state.
        SharedPreferences sharedPreferences = getSharedPreferences("shared_prefs", MODE_PRIVATE);
        adView = findViewById(R.id.adView);
        if(sharedPreferences.getBoolean("show_ads",false))
            adView.loadAd();

        enableSwitch = findViewById(R.id.enable_switch);
        container = findViewById(R.id.backup_restore_container);
        backupButton = findViewById(R.id.backup_button);
        restoreButton = findViewById(R.id.restore_button);

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so once shown it stays up until onActivityResult dismisses it.
        progressDialog.setCancelable(false);

        // sp and prefsEditor target the same "PREFS" file, so sp reads back what the editor
        // writes.
        SharedPreferences sp = getSharedPreferences("PREFS",MODE_PRIVATE);
        prefsEditor = getSharedPreferences("PREFS",MODE_PRIVATE).edit();

        // On each creation BACKUP_ENABLE is overwritten from sign-in state, so an earlier stored
        // value does not survive past this point.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if(account != null){
            prefsEditor.putBoolean("BACKUP_ENABLE", true);
            prefsEditor.apply();

            initDriveService(account);
            container.setVisibility(View.VISIBLE);
        }
        else{
            prefsEditor.putBoolean("BACKUP_ENABLE",false);
            prefsEditor.apply();
            container.setVisibility(View.GONE);
        }

        // apply() updates the in-memory preferences at once, so this read sees the value just
        // written even before it reaches disk.
        boolean b = sp.getBoolean("BACKUP_ENABLE",false);
        enableSwitch.setChecked(b);
        // The checked state is set before this listener is attached, so restoring it above neither
        // starts sign-in nor signs out.
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    progressDialog.setMessage("Please don't close the App or press back button.");
                    // The dialog covers the screen until onActivityResult dismisses it, on success
                    // and failure alike.
                    progressDialog.show();

                    Log.d(TAG, "Requesting sign-in");
                    // Asks for the drive.file scope, the same one initDriveService requests for
                    // the Drive credential.
                    GoogleSignInOptions signInOptions =
                            new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestEmail()
                                    .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                                    .build();
                    GoogleSignInClient client = GoogleSignIn.getClient(BackupRestoreActivity.this, signInOptions);
                    // The result comes back to onActivityResult under REQUEST_CODE_SIGN_IN.
                    startActivityForResult(client.getSignInIntent(), REQUEST_CODE_SIGN_IN);
                }
                else{
                    GoogleSignInOptions signInOptions =
                            new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestEmail()
                                    .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                                    .build();
                    GoogleSignInClient client = GoogleSignIn.getClient(BackupRestoreActivity.this, signInOptions);
                    // Sign-out completes asynchronously and reports to the logout listeners; the
                    // panel is hidden immediately without waiting for it.
                    client.signOut()
                            .addOnSuccessListener(new LogoutSuccessListener(BackupRestoreActivity.this))
                            .addOnFailureListener(new LogoutFailureListener(BackupRestoreActivity.this));
                    container.setVisibility(View.GONE);
                }
                // Stores the new state at once, before sign-in finishes; a failed sign-in later
                // turns the switch off, which runs this listener again with false.
                prefsEditor.putBoolean("BACKUP_ENABLE", isChecked);
                prefsEditor.apply();
            }
        });

        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "backing up a file.");
                String message = "Please keep clicking on 'Backup' button Regularly after you make changes in notes, to keep Backup Updated!";

                // This click only opens the confirmation dialog; the action is passed on from the
                // dialog's positive button.
                showConfirmDialog(BackupRestoreActivity.this,message, "Backup");
            }
        });

        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = "Restoring will replace the current notes in your device with your backed up Notes, so If you have any Local Notes on your device which are not backed up, Please save them somewhere safe before Restoring! ";

                showConfirmDialog(BackupRestoreActivity.this,message, "Restore");
            }
        });
    }

    /**
     * Builds a dialog whose positive button is labelled with executionType and passes that same
     * string to BackupDialogClickListener; the negative button goes to BackupCancelClickListener
     * and the back button can dismiss the dialog.
     */
    public static void showConfirmDialog(BackupRestoreActivity activity, String message, String executionType) {

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        // Case-sensitive match: only exactly "Restore" gets the red WARNING title, any other value
        // gets no title, and null throws NullPointerException.
        if (executionType.equals("Restore")) {
            Spanned text = Html
                    .fromHtml("<font color='#ff0000'>WARNING!</font>");
            builder.setTitle(text);
        }
            builder.setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(executionType, new BackupDialogClickListener(activity, executionType))
                    .setNegativeButton("Cancel", new BackupCancelClickListener(activity));
            androidx.appcompat.app.AlertDialog alert = builder.create();
            alert.setOnShowListener(new BackupDialogShowListener(activity,alert));

        alert.show();


    }

    /**
     * Creates a fresh Drive client for the account on every call and replaces driveService with a
     * new BackupManager around it.
     */
    public final void initDriveService(GoogleSignInAccount googleSignInAccount) {
        // Build a new authorized API client service.
        GoogleAccountCredential credential =
                GoogleAccountCredential.usingOAuth2(this, Collections.singleton(DriveScopes.DRIVE_FILE));
        // A null account throws NullPointerException here, before any client is built.
        credential.setSelectedAccount(googleSignInAccount.getAccount());
        Drive googleDriveService =
                new Drive.Builder(
                        new NetHttpTransport(),
                        new GsonFactory(),
                        credential)
                        .setApplicationName("Notes App")
                        .setRootUrl(getSharedPreferences("PREFS", MODE_PRIVATE).getString("DRIVE_ROOT_URL", Drive.DEFAULT_ROOT_URL))
                        .build();
        driveService = new BackupManager(googleDriveService, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismissed before any check so the progress dialog is closed for every result and request
        // code.
        progressDialog.dismiss();

        // On a cancelled or failed result, the switch is turned back off, which also hides the
        // panel and stores the flag as false.
        if (resultCode != RESULT_OK) {
            enableSwitch.setChecked(false);
            return;
        }

        // A RESULT_OK with any other request code falls through with no effect.
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
                // With RESULT_OK but no data nothing happens: the switch stays on, BACKUP_ENABLE
                // stays true and the panel stays hidden.
                if (data != null) {
                    // Exactly one of the three listeners below runs, once the task completes.
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    task.addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
                        @Override
                        public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                            // Use the authenticated account to sign in to the Drive service
                            Toast.makeText(BackupRestoreActivity.this,"Signed in as "+googleSignInAccount.getEmail(),Toast.LENGTH_SHORT).show();
                            // The Drive client is built, and the panel shown, only after the
                            // sign-in task reports success.
                            initDriveService(googleSignInAccount);
                            container.setVisibility(View.VISIBLE);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(BackupRestoreActivity.this,"Unable to Sign in!",Toast.LENGTH_SHORT).show();
                            enableSwitch.setChecked(false);
                        }
                    }).addOnCanceledListener(new OnCanceledListener() {
                        @Override
                        public void onCanceled() {
                            // A cancelled task is treated the same as a failure.
                            Toast.makeText(BackupRestoreActivity.this,"Unable to Sign in!",Toast.LENGTH_SHORT).show();
                            enableSwitch.setChecked(false);
                        }
                    });
                }
                break;
        }
    }
}
