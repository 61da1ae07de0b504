/*
 * Handles success of the images-database restore started by RestoreDownloadListener. It shows a
 * short confirmation toast and closes the activity's progress dialog.
 */
package app.notes.list;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;

public class RestoreSuccessListener implements OnSuccessListener<Void> {
    public final RestoreDownloadListener owner;

    public RestoreSuccessListener(RestoreDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void unused) {
        Toast.makeText(owner.activity, "Restore done Successfully!", Toast.LENGTH_SHORT).show();
        // The dialog is reached through owner.activity, the same activity the restore was started
        // from.
        owner.activity.progressDialog.dismiss();
    }
}
