/*
 * Opens a dialog for a tapped image with remove and share buttons. onClick inflates
 * image_view_activity into an AlertDialog, wires both buttons, sets the bitmap and shows the
 * dialog. Remove deletes the item from the adapter's shared list and notifies the adapter. Share
 * writes the item's bytes to a temp .jpg in the app's external pictures folder and sends it
 * through a FileProvider uri with a chooser. An exception while building the dialog is logged, not
 * thrown.
 */
package app.notes.list;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.QuadaTia.android.notes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageClickListener implements View.OnClickListener {
     public final ImageItem item;
     public final ImageAdapter adapter;
     public final ImageAdapter.ImageViewHolder holder;
     /**
      * Already decoded by the adapter, so the dialog reuses it rather than decoding the bytes
      * again.
      */
     public final Bitmap bitmap;

    public ImageClickListener(ImageAdapter adapter, ImageAdapter.ImageViewHolder holder, ImageItem item, Bitmap bitmap) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View v) {
        try {

            // Open image view
            View view = View.inflate(adapter.context, R.layout.image_view_activity, null);

            AlertDialog dialog = new AlertDialog.Builder(adapter.context).create();

            ImageView imageView;
            imageView = view.findViewById(R.id.image_view);

            View remove = view.findViewById(R.id.remove_button);

            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the list changes, so it is dismissed even when the
                    // removal fails.
                    dialog.cancel();
                    try {
                        // The position is read from the holder at click time, so earlier removals
                        // that shifted this row are taken into account.
                        adapter.items.remove(holder.getAdapterPosition());
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                    adapter.notifyItemRemoved(holder.getAdapterPosition());
                    // Rows from the removed position onward are rebound so their positions stay
                    // current.
                    adapter.notifyItemRangeChanged(holder.getAdapterPosition(), adapter.items.size());

                }
            });


            View share = view.findViewById(R.id.share_button);

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // Timestamped prefix; createTempFile adds a unique number between it and the
                    // .jpg suffix.
                    String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
                    File imageFile = null;
                    Uri uri=null;
                    try {
                        imageFile = File.createTempFile(imageFileName, ".jpg", adapter.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                        try (FileOutputStream fo = new FileOutputStream(imageFile)) {
                            fo.write(item.data);
                        }
                         // The authority must match a FileProvider declared by the app, or
                         // getUriForFile throws.
                         uri = FileProvider.getUriForFile(adapter.context, "com.example.android.notes.fileprovider", imageFile);

                    } catch (IOException e) {
                        e.printStackTrace();

                    }


                    // If the write failed, uri stays null and the chooser still opens with a null
                    // stream.
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    adapter.context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    // deleteOnExit removes the file only when the process exits, so the receiving
                    // app can still read it after the chooser returns.
                    if (imageFile != null)
                        imageFile.deleteOnExit();




                }


            });



            imageView.setImageBitmap(bitmap);
            dialog.setView(view);
            dialog.show();
            // The size is set after show() so the dialog wraps its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }
}
