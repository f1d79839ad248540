/*
 * Shows one user's story items as rounded thumbnails, with a play icon on video items. While
 * binding it builds a position-indexed list of media URLs: the video URL for videos, the image URL
 * otherwise. Tapping any thumbnail opens SingleUserStory with the whole list, the tapped position
 * and the username, and sets SingleUser.isVisible. add and clear change the backing list and
 * refresh the view.
 */
package com.draridex.storysaver.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.insta.profileviewr.profile_saver.R;
import com.draridex.storysaver.Activity.SingleUser;
import com.draridex.storysaver.Activity.SingleUserStory;
import com.draridex.storysaver.Classes.Methods;
import com.draridex.storysaver.DataModel.StoryDetails;

import java.util.ArrayList;

public class SingleUserAdapter extends RecyclerView.Adapter<SingleUserAdapter.ViewHolder> {
    Context context;
    ArrayList<StoryDetails> storyDetails;
    /**
     * Indexed by adapter position and filled only as rows are bound. Slots for rows not yet bound
     * stay null.
     */
    ArrayList<String> URLs = new ArrayList<>();
    /**
     * Overwritten on every bind and used only within that bind.
     */
    StoryDetails details;
    String userName;
    Methods methods;

    public SingleUserAdapter(Context context, ArrayList<StoryDetails> details, String username) {
        this.context = context;
        this.storyDetails = details;
        this.userName = username;
        // Ids are positions, as getItemId returns.
        setHasStableIds(true);
    }

    @Override
    public SingleUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.story_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        details = storyDetails.get(position);

        methods = new Methods(context);
        // Media type "2" is treated as video, and its video URL is collected for playback. Any
        // other type collects the image URL. The thumbnail below always loads getUrl. URLs is kept
        // by position, so a rebound row replaces its own entry.
        while (URLs.size() <= position) {
            // Pads with nulls so set(position) cannot go out of range; for example, binding
            // position 3 first on an empty list adds four nulls.
            URLs.add(null);
        }
        // Compares the type as a string, so a numeric-looking "02" does not count as video.
        if (details.getMedia_type().equals("2")) {
            holder.iconPlay.setVisibility(View.VISIBLE);
            URLs.set(position, storyDetails.get(position).getVideo_url());
        } else {
            holder.iconPlay.setVisibility(View.GONE);
            URLs.set(position, storyDetails.get(position).getUrl());
        }

        // Both callbacks hide the spinner; returning false lets Glide still set the result on the
        // view.
        Glide.with(context).load(details.getUrl()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10))).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SingleUserStory.class);
                // Sends the list as it stands at tap time, including null slots for rows never
                // bound.
                intent.putExtra("urls", URLs);
                intent.putExtra("position", position);
                intent.putExtra("username", userName);
                context.startActivity(intent);
                // Set after the activity start is requested.
                SingleUser.isVisible = true;

            }
        });
    }

    @Override
    public int getItemCount() {
        return storyDetails.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void add(StoryDetails storyDetails1) {
        // Appends and refreshes everything. URLs gains the new entry only once that row is bound.
        storyDetails.add(storyDetails1);
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the story list but not URLs; old entries remain until rebinding overwrites them
        // by position.
        storyDetails.clear();
        notifyDataSetChanged();

    }

    /**
     * Caches the thumbnail, spinner and play icon views for one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;
        ImageView iconPlay;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageview);
            progressBar = itemView.findViewById(R.id.story_progress_bar);
            iconPlay = itemView.findViewById(R.id.play);
        }
    }

}
