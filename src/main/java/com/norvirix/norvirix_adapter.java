/*
 * Shows media files from one folder as thumbnails in a RecyclerView and reports taps on them.
 * onBindViewHolder builds each path as folder plus file name, shows the play badge for names
 * containing .mp4, and loads the image with Glide, first trying to write a 320 by 320 JPEG when no
 * file exists at that path. Each bind attaches a click listener that forwards the row to the
 * listener from setOnItemClickListener, which must be set before any tap.
 */
package com.norvirix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.demor.bigphoto.model.PhotoItem;
import com.insta.profileviewr.profile_saver.MainActivity;
import com.insta.profileviewr.profile_saver.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Binds PhotoItem rows stored under a folder (MainActivity.photoDIR2 unless given), showing a play badge for video files
 * and passing image clicks to the registered listener.
 */
public class norvirix_adapter extends RecyclerView.Adapter<norvirix_adapter.CustomViewHolder> {


    private List<PhotoItem> photoItemList;
    private Context mContext;
    private String folder;
    /**
     * Shared by every bind rather than held per row, so each onBindViewHolder call overwrites
     * them.
     */
    Bitmap thumbnail;
    FileOutputStream outThumbnail;
    File thumbnailFile;


    public interface OnItemClickListener {
        /**
         * position carries the tapped view's tag as text, or null when it has none; number is the
         * adapter position captured at bind time.
         */
        void onItemClick(PhotoItem photoItem, CustomViewHolder mHolder, String position, int number);
    }

    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public norvirix_adapter(Context context, List<PhotoItem> feedItemList) {
        this(context, feedItemList, MainActivity.photoDIR2);
    }

    /**
     * folder is joined to file names with no separator, so it must end in one: "/x/" plus "a.jpg"
     * gives "/x/a.jpg".
     */
    protected norvirix_adapter(Context context, List<PhotoItem> feedItemList, String folder) {
        this.photoItemList = feedItemList;
        this.mContext = context;
        this.folder = folder;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {
        final PhotoItem photoItem = photoItemList.get(position);


        // An empty or null name gets no image load and no badge change, but still gets the click
        // listener below.
        if (!TextUtils.isEmpty(photoItem.getPhotoFileName())) {
            Log.d("###", "parsed URI for Picasso: " + Uri.parse(folder + photoItem.getPhotoFileName()).toString());

            thumbnailFile = new File(folder + photoItem.getPhotoFileName());


            // Matches .mp4 anywhere in the name, so "clip.mp4" shows the badge and "photo.jpg"
            // hides it.
            if(photoItem.getPhotoFileName().contains(".mp4")){

                customViewHolder.play.setVisibility(View.VISIBLE);
            }
            else {
                customViewHolder.play.setVisibility(View.GONE);

            }

            if (thumbnailFile.exists()) {

                Glide.with(mContext)
                        .load("file://" + folder + photoItem.getPhotoFileName())
                        .override(200,200)

                        .into(customViewHolder.imageView);
            } else {
                // Decodes the path and scales it to 320 by 320, then writes it as JPEG at quality
                // 100 to that same path; a null decode becomes an exception so the catch handles
                // it.
                try {
                    thumbnail = ThumbnailUtils.extractThumbnail(
                            BitmapFactory.decodeFile(folder + photoItem.getPhotoFileName()),
                            320, 320);
                    if (thumbnail == null) {
                        throw new FileNotFoundException(folder + photoItem.getPhotoFileName());
                    }
                    outThumbnail = new FileOutputStream(folder + photoItem.getPhotoFileName());
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, outThumbnail);
                    outThumbnail.close();
                    Log.i("###", "thumbnail created!");
                    Glide.with(mContext)
                            .load("file://" + folder + photoItem.getPhotoFileName())
                            .into(customViewHolder.imageView);
                } catch (Exception e) {
                    // Any failure falls back to loading the path through Glide without resizing.
                    Log.i("###", "thumbnail not created, loading from orgiginal!");
                    Glide.with(mContext)
                            .load("file://" + folder + photoItem.getPhotoFileName())
                            .into(customViewHolder.imageView);
                }
            }

        }


        // Made anew on each bind so it captures this row's item, holder and position.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (view.getTag() != null) {
                    onItemClickListener.onItemClick(photoItem, customViewHolder, view.getTag().toString(), position);
                } else {
                    onItemClickListener.onItemClick(photoItem, customViewHolder, null, position);
                }

            }
        };
        customViewHolder.imageView.setOnClickListener(listener);


    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (photoItemList != null ? photoItemList.size() : 0);
    }


    public class CustomViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView play;

        public CustomViewHolder(View view) {
            super(view);

            this.imageView = view.findViewById(R.id.thumbnail);
            this.play = view.findViewById(R.id.plpay);

        }
    }


}
