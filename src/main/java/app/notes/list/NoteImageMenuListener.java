/*
 * Handles the add-image popup menu by item title. "Click Image" creates a temp file through the
 * activity, exposes it under the FileProvider authority and starts the camera with that uri as
 * output, keeping both in tempImageFile and imageUri. "Browse Gallery" starts an image picker.
 * Each result comes back to the activity under its request code.
 */
package app.notes.list;

import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;

import com.QuadaTia.android.notes.CreateNoteActivity;

import java.io.File;
import java.io.IOException;

public class NoteImageMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final CreateNoteActivity activity;

    public NoteImageMenuListener(CreateNoteActivity activity) {
        this.activity=activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Matching is on the title text, so a title that differs in any way falls through to
        // return false.
        switch (menuItem.getTitle().toString()) {
            case "Click Image":
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With no camera app to resolve the intent, nothing starts, but the item still
                // counts as handled.
                if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                    // Cleared first so that a failed createImageFile leaves null rather than an
                    // earlier file, and the launch below is skipped.
                    activity.tempImageFile = null;
                    try {
                        activity.tempImageFile = activity.createImageFile();
                    } catch (IOException e) {
                        Log.e("ERROR", "error while creating file");
                    }
                    File photoFile = activity.tempImageFile;
                    if (photoFile != null) {
                        activity.imageUri = FileProvider.getUriForFile(activity, "com.example.android.notes.fileprovider", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
                        activity.startActivityForResult(takePictureIntent, CreateNoteActivity.REQUEST_TAKE_IMAGE);
                    }
                }
                return true;
            case "Browse Gallery":
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                activity.startActivityForResult(pickIntent, CreateNoteActivity.REQUEST_TAKE_GALLERY_IMAGE);
                return true;
        }
        return false;
    }
}
