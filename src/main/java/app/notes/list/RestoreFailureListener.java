/*
 * Handles failure of the images-database restore started by RestoreDownloadListener. It shows a
 * long toast suggesting a connection check and closes the progress dialog.
 */
package app.notes.list;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

public class RestoreFailureListener implements OnFailureListener {
    public final RestoreDownloadListener owner;

    public RestoreFailureListener(RestoreDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Toast.makeText(owner.activity, "Something went wrong please check Internet Connection or try disable and enabling Backup/Restore.", Toast.LENGTH_LONG).show();
        // The success listener also dismisses the dialog, so it closes whichever way the task
        // ends.
        owner.activity.progressDialog.dismiss();
    }
}
