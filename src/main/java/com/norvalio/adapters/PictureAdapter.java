/*
 * Displays a list of Picture items in a RecyclerView as thumbnail rows. It keeps the caller's list
 * reference, so changes to that list appear after the adapter is notified. Each row's view type is
 * the item's display_type, and only type 0 is bound: it loads a rounded 200×200 thumbnail with
 * Glide and shows an overlay icon for sidecar or video media. Row taps go to the listener given to
 * setListener.
 */
package com.norvalio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.insta.profileviewr.profile_saver.R;
import com.norvalio.AdapterOnClickListener;
import com.norvalio.POJO.Picture;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Picture> pictures;
    /**
     * The row click handler calls this without a null check, so setListener must run before any
     * row is tapped.
     */
    AdapterOnClickListener listener;
    private Context context;

    public void setListener(AdapterOnClickListener listener) {
        this.listener = listener;
    }

    public PictureAdapter(Context context, ArrayList<Picture> list) {
        pictures = list;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates row_picture into a ViewHolder, so a row with a non-zero
        // display_type gets a holder that onBindViewHolder leaves unbound.
        return new ViewHolder((LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_picture, parent, false)));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {


        Picture picture = pictures.get(position);
        switch (holder.getItemViewType()){
            case 0:// image

                ViewHolder customViewHolder = (ViewHolder) holder;
                // Disk caching is off, so each bind loads from Glide's memory cache or the network
                // again. override caps decoding at 200×200, and the same drawable serves as both
                // placeholder and error image.
                Glide.with(context).load(picture.getImage())
                        .transform(new RoundedCornersTransformation(8, 0))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(200, 200)
                        .error(R.drawable.user_images)
                        .placeholder(R.drawable.user_images)
                        .into(customViewHolder.imageView);

                // Rows are recycled, so every branch sets visibility explicitly; without the GONE
                // branch, a reused row would keep the previous item's icon.
                if(picture.getMedia_type().equals("sidecar")) {
                    customViewHolder.multipleIcon.setVisibility(View.VISIBLE);
                    customViewHolder.multipleIcon.setImageResource(R.drawable.ic_multiple);
                }
                else if(picture.getMedia_type().equals("video")) {
                    customViewHolder.multipleIcon.setVisibility(View.VISIBLE);
                    customViewHolder.multipleIcon.setImageResource(R.drawable.ic_video);
                }
                else
                    customViewHolder.multipleIcon.setVisibility(View.GONE);

                break;
        }

    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    @Override
    public int getItemViewType(int position) {
        return pictures.get(position).getDisplay_type();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView multipleIcon;
        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            multipleIcon = view.findViewById(R.id.multipleIcon);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // During layout changes getAdapterPosition can return NO_POSITION (-1), and
                    // that value is passed to the listener unchanged.
                    listener.onClick(v,getAdapterPosition());
                }
            });
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View view) {
            super(view);
        }


    }


}
