/*
 * Shows images held as encoded bytes in a RecyclerView. Each row inflates image_item_view. At bind
 * time the ImageItem's bytes are decoded into a Bitmap, and an ImageClickListener is attached that
 * gets this adapter, the holder, the item and the decoded bitmap, so its dialog can show, share or
 * remove the image.
 */
package app.notes.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.QuadaTia.android.notes.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {

    /**
     * Shared with ImageClickListener, which removes entries directly and then notifies this
     * adapter.
     */
    public List<ImageItem> items;

    /**
     * Used by the click listener to inflate its dialog, write temp files and start the share
     * chooser.
     */
    public Context context;


    public ImageAdapter(List<ImageItem> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)     {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item_view,parent,false);
        return new ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final ImageViewHolder viewHolder = (ImageViewHolder) holder;
        final ImageItem item = items.get(position);

        // Decoding runs on every bind, including rebinds after scrolling; decodeByteArray returns
        // null for bytes it cannot decode, which leaves the view blank.
        Bitmap bitmap = BitmapFactory.decodeByteArray(item.data, 0, item.data.length);
        viewHolder.imageView.setImageBitmap(bitmap);
        viewHolder.imageView.setOnClickListener(new ImageClickListener(this, viewHolder, item, bitmap));
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder{

        public ImageView imageView;

        public ImageViewHolder(View itemView){

            super(itemView);

            imageView = itemView.findViewById(R.id.image);

        }



    }
}
