/*
 * Shows the files in the external-storage saver folder as a three-column grid. Tapping an item
 * deletes it and reloads, shares it through a FileProvider, or opens AllImageView_Insta. The
 * recycler, adapter and list are static, so loadFilesFromStorage can refresh the grid from
 * anywhere once onCreateView has set them; before that it does nothing. The back key moves
 * GalleryActivity's pager to its first page and reloads the list.
 */
package com.norvirix;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.demor.bigphoto.model.PhotoItem;
import com.insta.profileviewr.profile_saver.GalleryActivity;
import com.insta.profileviewr.profile_saver.ItemOffsetDecoration;
import com.insta.profileviewr.profile_saver.MainActivity;
import com.insta.profileviewr.profile_saver.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The static fields are shared by all instances, and each onCreateView replaces them, so
 * loadFilesFromStorage refreshes the most recently created view.
 */
public class Instasaver_fragmnt extends Fragment {
    View v;
    public static RecyclerView recyclerView;
    public static norvirix_adapter adapter;
    public static List<PhotoItem> feedsList;

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.activity_profile__fragment, container, false);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The view must be focused to receive key events, so that the back key reaches the
        // listener below.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes back instead of leaving the screen. onKey gets both the down and the up
                // event of one press, so this block runs for each of them.
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    Log.e("jhba","djksnd");
                    GalleryActivity.viewPager.setCurrentItem(0);
                    feedsList.clear();
                    loadFilesFromStorage();
                    return true; // Capture onKey
                }
                return false; // Don't capture
            }
        });

        // Must be non-null before loadFilesFromStorage runs, which returns without doing anything
        // while the list is null.
        feedsList = new ArrayList<>();     //Initialising RecyclerView for displaying files


        recyclerView =  v.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);


        adapter = new norvirix_adapter(getActivity(), feedsList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new norvirix_adapter.OnItemClickListener() {
            @Override
            public void onItemClick(PhotoItem item, norvirix_adapter.CustomViewHolder holder, String op, int position) {

                com.demor.bigphoto.Utils.frg=false;
                com.demor.bigphoto.Utils.act=true;

                // op picks the action: "delete", "share", or anything else, including null, which
                // opens the viewer.
                if (op != null && op.equals("delete")) {
                    String    strr=MainActivity.photoDIR2 + "/" + item.getPhotoFileName();

                    Log.e("strrr",strr);
                    File imageFile = new File(strr);
                    // The result of delete is not checked, and the list is reloaded either way, so
                    // a file that fails to delete stays in the grid.
                    imageFile.delete();
                    loadFilesFromStorage(); // refresh the list

                } else if (op != null && op.equals("share")) {

                   shareImage(MainActivity.photoDIR2+ "/" + item.getPhotoFileName(), getActivity());

                }

                else {
                    if (item.getPhotoFileName() != null) {
                        String folderPath = MainActivity.photoDIR2;
                        String fileName = item.getPhotoFileName();
                        Intent viewIntent = new Intent(getActivity(), AllImageView_Insta.class);
                        // The viewer gets the folder and name joined, the tapped position and a
                        // count of 1.
                        viewIntent.putExtra("photo_path", folderPath + fileName);
                        viewIntent.putExtra("id", position);
                        viewIntent.putExtra("count",1);
                        startActivity(viewIntent);
                    }
                }

            }
        });

         loadFilesFromStorage();
        return  v;
    }

    /**
     * Shares one file through a FileProvider URI whose authority is the package name plus
     * ".provider"; getUriForFile throws if no provider is declared for it. The clip data and
     * FLAG_GRANT_READ_URI_PERMISSION let the receiving app read the URI, and NEW_TASK lets a
     * non-activity context start the chooser.
     */
    public static void shareImage(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            intent.setClipData(ClipData.newRawUri(null, uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)));
    }


    /**
     * Rebuilds feedsList from the saver folder. Each file is inserted at index 0, so the grid
     * shows the files in reverse of listFiles order, which is not guaranteed to be sorted. If the
     * folder is missing or unreadable, listFiles returns null and the list is left cleared without
     * notifying the adapter.
     */
    public static void loadFilesFromStorage() {

        if (feedsList != null) {

            feedsList.clear();
            File folder=new File(Environment.getExternalStorageDirectory(),"Fast Image Saver");
            File file[] = folder.listFiles();


            if (file != null) {

                for (File photoFiles : file) {
                    PhotoItem feed = new PhotoItem();
                    feed.setPhotoFileName(photoFiles.getName());
                    feed.setTitle(photoFiles.getName());
                    feedsList.add(0, feed);
                }

                // Utils.image now refers to this same list object, so later clears and reloads
                // also change what it holds.
                Utils.image=feedsList;

                adapter.notifyDataSetChanged();

                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Spaces items evenly: every item gets left and top spacing, and only the last item, column or
     * row adds the right or bottom spacing, so neighbours share one gap instead of two. The mode
     * -1 is resolved from the layout manager on first use and then kept.
     */
    public  class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {

        public static final int HORIZONTAL = 0;
        public static final int VERTICAL = 1;
        public static final int GRID = 2;

        private int displayMode;

        private final int spacing;

        /**
         * -1 means the display mode is detected from the layout manager.
         */
        public EqualSpacingItemDecoration(int spacing) {
            this(spacing, -1);
        }

        public EqualSpacingItemDecoration(int spacing, int displayMode) {
            this.spacing = spacing;
            this.displayMode = displayMode;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildViewHolder(view).getAdapterPosition();
            int itemCount = state.getItemCount();

            setSpacingForDirection(outRect, parent.getLayoutManager(), position, itemCount);
        }

        private void setSpacingForDirection(Rect outRect,
                                            RecyclerView.LayoutManager layoutManager,
                                            int position,
                                            int itemCount) {

            // Resolve display mode automatically
            if (displayMode == -1) {
                displayMode = resolveDisplayMode(layoutManager);
            }

            switch (displayMode) {
                case HORIZONTAL:
                    outRect.left = spacing;
                    // Only the last item gets right spacing; with 5 items, position 4 gets it.
                    outRect.right = position == itemCount - 1 ? spacing : 0;
                    outRect.top = spacing;
                    outRect.bottom = spacing;
                    break;
                case VERTICAL:
                    outRect.left = spacing;
                    outRect.right = spacing;
                    outRect.top = spacing;
                    outRect.bottom = position == itemCount - 1 ? spacing : 0;
                    break;
                case GRID:
                    if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        int cols = gridLayoutManager.getSpanCount();
                        // Ceiling division. With 10 items in 3 columns there are (10+2)/3 = 4
                        // rows, so only position 9 gets bottom spacing, and positions 2, 5 and 8
                        // get right spacing.
                        int rows = (itemCount + cols - 1) / cols;

                        outRect.left = spacing;
                        outRect.right = position % cols == cols - 1 ? spacing : 0;
                        outRect.top = spacing;
                        outRect.bottom = position / cols == rows - 1 ? spacing : 0;
                    }
                    // In GRID mode with a layout manager that is not a GridLayoutManager, outRect
                    // is left unchanged.
                    break;
            }
        }

        private int resolveDisplayMode(RecyclerView.LayoutManager layoutManager) {
            if (layoutManager instanceof GridLayoutManager) return GRID;
            // Managers that are not grids count as horizontal when they can scroll sideways, and
            // as vertical otherwise.
            return layoutManager.canScrollHorizontally() ? HORIZONTAL : VERTICAL;
        }

    }

}
