/*
 * Passes norvirix_adapter the context, the item list and the fixed folder MainActivity.photoDIR,
 * so callers of this grid give only the context and the items.
 */
package com.demor.bigphoto.fragment;

import android.content.Context;

import com.demor.bigphoto.model.PhotoItem;
import com.insta.profileviewr.profile_saver.MainActivity;
import com.norvirix.norvirix_adapter;

import java.util.List;

/**
 * The saved-files grid over the profile pictures in MainActivity.photoDIR.
 */
public class MyRecyclerViewAdapter extends norvirix_adapter {

    public MyRecyclerViewAdapter(Context context, List<PhotoItem> feedItemList) {
        super(context, feedItemList, MainActivity.photoDIR);
    }
}
