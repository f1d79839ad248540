package com.insta.profileviewr.profile_saver;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same offset, read from a dimension resource, on every side of each grid item.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int offset;

    public ItemOffsetDecoration(Context context, int dimenId) {
        offset = context.getResources().getDimensionPixelSize(dimenId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(offset, offset, offset, offset);
    }
}
