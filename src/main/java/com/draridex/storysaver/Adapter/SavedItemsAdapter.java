/*
 * Lists saved media files in a RecyclerView. Files ending in ".mp4" get a generated video
 * thumbnail and a video icon; every other file is loaded directly as an image. Tapping an item
 * opens a dialog that plays the video in a loop or shows the full image.
 */
package com.draridex.storysaver.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.insta.profileviewr.profile_saver.R;

import java.io.File;
import java.util.ArrayList;

public class SavedItemsAdapter extends RecyclerView.Adapter<SavedItemsAdapter.FileHolder> {
    Context context;
    /**
     * One field shared by every dialog; the prepared callback starts whichever view it holds when
     * preparation finishes.
     */
    VideoView videoView;
    /**
     * The click handler reads this list again by position when tapped, so changing it between bind
     * and click changes what opens.
     */
    public ArrayList<File> filesList;

    public SavedItemsAdapter(ArrayList<File> filesList, Context context) {
        this.filesList = filesList;
        this.context = context;
        // Stable ids are the positions, as getItemId returns, so an id follows the slot rather
        // than the file.
        setHasStableIds(true);
    }

    public FileHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FileHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.save_item_row, viewGroup, false));
    }

    @Override

    public void onBindViewHolder(final FileHolder holder, final int position) {
        final File mFile = this.filesList.get(position);

        // The suffix test is case-sensitive: "clip.MP4" takes the image branch.
        if (mFile.getAbsolutePath().endsWith(".mp4"))
        {
            holder.video_ic.setVisibility(View.VISIBLE);
            holder.image_icon.setVisibility(View.GONE);
            // The thumbnail is decoded synchronously on the calling thread, at the smallest
            // platform thumbnail size.
            Glide.with(this.context).load(ThumbnailUtils.createVideoThumbnail(mFile.getAbsolutePath(), MediaStore.Images.Thumbnails.MICRO_KIND)).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10))).into(holder.imageView);
        } else {
            holder.video_ic.setVisibility(View.GONE);
            // The image icon is hidden in both branches.
            holder.image_icon.setVisibility(View.GONE);
            Glide.with(this.context).load(mFile.getAbsoluteFile()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10))).into(holder.imageView);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View popup_view = LayoutInflater.from(context).inflate(R.layout.show_saved_row, null);
                popup_view.setBackgroundResource(R.color.colorPrimary);
                ImageView dialog_imageview = popup_view.findViewById(R.id.dialog_imageview);
                videoView = popup_view.findViewById(R.id.video_view);
                // The video or image choice is made again at click time with the same suffix test.
                if (filesList.get(position).getAbsolutePath().endsWith(".mp4")) {
                    videoView.setVisibility(View.VISIBLE);
                    // The URI is parsed from a plain absolute path, without a scheme.
                    videoView.setVideoURI(Uri.parse(filesList.get(position).getAbsolutePath()));
                    // Puts the video surface above the dialog window's other content so it is
                    // visible.
                    videoView.setZOrderOnTop(true);
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mp) {
                            // Looping restarts playback at the end until the dialog is dismissed.
                            mp.setLooping(true);
                            videoView.start();
                        }
                    });
                } else {
                    dialog_imageview.setVisibility(View.VISIBLE);
                    Glide.with(context).load(filesList.get(position).getAbsoluteFile()).into(dialog_imageview);
                }
                builder.setView(popup_view);
                builder.show();
            }
        });
    }

    public int getItemCount() {
        return this.filesList.size();
    }

    public long getItemId(int position) {
        // Matches the stable ids turned on in the constructor.
        return position;
    }

    /**
     * Caches the row views found once per created holder.
     */
    public static class FileHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;
        ImageView video_ic;
        ImageView image_icon;

        public FileHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.imageview);
            this.progressBar = itemView.findViewById(R.id.story_progress_bar);
            this.video_ic = itemView.findViewById(R.id.video_icon);
            this.image_icon = itemView.findViewById(R.id.img_icon);
        }
    }
}
