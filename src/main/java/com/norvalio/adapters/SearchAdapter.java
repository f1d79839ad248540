/*
 * Displays InstaUser search results as rows with an avatar, username, full name and verified
 * badge. It reads the caller's list directly, and getItemCount treats a null list as empty, so no
 * other method runs on it. Each row's view type is the user's display_type, and only type 0 is
 * bound. Row taps report the adapter position to the listener given to setListener, which must be
 * set before any tap.
 */
package com.norvalio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.insta.profileviewr.profile_saver.R;
import com.norvalio.AdapterOnClickListener;
import com.norvalio.POJO.logged.InstaUser;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<InstaUser> searchUserList;
    AdapterOnClickListener listener;

    public void setListener(AdapterOnClickListener listener) {
        this.listener = listener;
    }

    private Context mContext;

    public SearchAdapter(Context context, List<InstaUser> rankList) {
        this.searchUserList = rankList;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type inflates row_search_user into a CustomViewHolder, whatever the item's
        // display_type.
        return new CustomViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_search_user, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        InstaUser instaUser = searchUserList.get(position);
        switch (holder.getItemViewType()){
            case 0:// image
                CustomViewHolder customViewHolder = (CustomViewHolder) holder;

                // A corner radius of 320 on a 320×320 target is at least half each side, so the
                // corners round the avatar into a circle.
                Glide.with(mContext)
                        .load(instaUser.getProfile_pic_url())
                        .transform(new RoundedCornersTransformation(320, 0))
                        .override(320,320)
                        .error(R.drawable.user_images)
                        .placeholder(R.drawable.user_images)
                        .into(customViewHolder.imageView);
                customViewHolder.username.setText(instaUser.getUsername());
                // An exception from the verified check only prints a trace and leaves the badge as
                // the recycled row had it; the full name below is still set. INVISIBLE keeps the
                // badge's space so the text does not shift.
                try {
                    if(instaUser.isIs_verified())
                        customViewHolder.verifiedIcon.setVisibility(View.VISIBLE);
                    else
                        customViewHolder.verifiedIcon.setVisibility(View.INVISIBLE);

                }catch (Exception e){
                    e.printStackTrace();
                }

                customViewHolder.fullname.setText(instaUser.getFull_name());

                break;
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so getItemViewType and onBindViewHolder are never asked
        // for a position.
        return (null != searchUserList ? searchUserList.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return searchUserList.get(position).getDisplay_type();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageView;
        protected ImageView verifiedIcon;
        TextView username;
        TextView fullname;
        Button viewPics;
        Button viewDP;

        public CustomViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.image);
            username = view.findViewById(R.id.usernameTv);
            fullname = view.findViewById(R.id.fullnameTv);
            verifiedIcon = view.findViewById(R.id.verifiedIcon);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener is not null-checked, and the position may be NO_POSITION (-1)
                    // while the list is being laid out.
                    listener.onClick(v, getAdapterPosition());
                }
            });

        }


    }

}
