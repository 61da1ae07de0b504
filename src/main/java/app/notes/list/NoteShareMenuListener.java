/*
 * Shares the open note from a popup menu, choosing the action by item id. The images option writes
 * each image's bytes to its own temp JPEG in the app's external Pictures directory, turns each
 * file into a FileProvider uri, and sends them all through one ACTION_SEND_MULTIPLE chooser. The
 * text option sends the title and body as plain text.
 */
package app.notes.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;

import com.QuadaTia.android.notes.CreateNoteActivity;
import com.QuadaTia.android.notes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NoteShareMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final CreateNoteActivity activity;

    public NoteShareMenuListener(CreateNoteActivity activity) {
        this.activity=activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent;
        ArrayList<Uri> uri = new ArrayList<>();

        switch (item.getItemId()){
            case R.id.images:
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);

                for (int i=0;i<activity.images.size();i++) {
                    // The timestamp has one-second resolution, so several images often share this
                    // prefix. createTempFile adds a unique part to each name, which keeps the
                    // files apart.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    String imageFileName = "JPEG_" + timeStamp + "_";

                    File image;
                    try {
                        image = File.createTempFile(imageFileName, ".jpg",
                                activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                        try (FileOutputStream fos = new FileOutputStream(image)) {
                            fos.write(activity.images.get(i).data);
                        }

                        Uri imageUri = FileProvider.getUriForFile(activity,"com.example.android.notes.fileprovider", image);

                        uri.add(imageUri);
                        // Deletion happens only when the VM exits, so the file remains while the
                        // receiving app reads it.
                        image.deleteOnExit();

                    } catch (IOException e){
                        // An image that fails to write is skipped, and the rest are still shared.
                        e.printStackTrace();
                    }
                }

                intent.setType("image/*");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uri );

                activity.startActivity(Intent.createChooser(intent, "Share Image"));

                return true;
            case R.id.text:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Title and body are joined with one empty line between them; for example,
                // "Shopping" and "milk" become Shopping, an empty line, then milk.
                intent.putExtra(Intent.EXTRA_TEXT, activity.titleEditText.getText().toString()+"\n\n"+activity.bodyEditText.getText().toString());
                activity.startActivity(intent);
                return true;
        }
        return false;
    }
}
