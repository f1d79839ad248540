/*
 * Fills a grid with one square tile per FileItem, each showing a Glide-loaded thumbnail of the
 * file path and the file name. The list passed in is assigned to a field, and getCount, getItem
 * and getView read that field directly. ArrayAdapter's own storage stays empty because super is
 * called without objects. Tiles whose file extension is not in a fixed image list get a play
 * overlay. A SparseBooleanArray keyed by position records the selection, and remove deletes the
 * file before dropping the item.
 */
package com.pelvavex;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.insta.profileviewr.profile_saver.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StatusFragmentAdapter extends ArrayAdapter<FileItem> {
    public static int imagecount;
    public static int index;
    View currentRowView;
    LayoutInflater layoutInflater;
    ArrayList<String> fileNames = new ArrayList<String>();
    private List<FileItem> fileItems;
    private Context context;
    /**
     * Keys are list positions, and a key exists only while its tile is selected.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private int res;
    private Loader loader;
    private PopupMenu popupmenu;
    int width;
    int height;

    public StatusFragmentAdapter(Context context, int resource, List<FileItem> objects) {
        super(context, resource);
        this.context = context;
        this.mSelectedItemsIds = new SparseBooleanArray();
        this.res = resource;
        fileItems = objects;
        // Tiles are square with each side a third of the screen width: a 1080-pixel-wide display
        // gives 360 by 360, and 1081 also gives 360 after integer division. Both values use
        // widthPixels, so the height does not depend on screen height.
        width = context.getResources().getDisplayMetrics().widthPixels / 3;
        height = context.getResources().getDisplayMetrics().widthPixels / 3;

    }

    /**
     * Counts the shared list rather than ArrayAdapter's internal one, so changes made through that
     * list appear after notifyDataSetChanged.
     */
    public int getCount() {
        return fileItems.size();
    }

    public FileItem getItem(int position) {
        return fileItems.get(position);
    }

    /**
     * The id is the position itself, so ids shift when an earlier item is removed.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live array, not a copy, so later selectView calls change what the caller holds.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call, and its views are looked up again with
        // findViewById whether or not convertView is reused.
        ViewHolder holder = new ViewHolder(this);
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutInflater = inflater;
            // Inflating with a null parent drops the layout's root params, which is why fixed
            // AbsListView params are set below on every row, new or reused.
            v = inflater.inflate(R.layout.rowforstatusfragment, null);
        }
        v.setLayoutParams(new AbsListView.LayoutParams(width, height));

        holder.textviewimagename = v.findViewById(R.id.textviewimagename);
        holder.imageView = v.findViewById(R.id.imageviewforsc);
        holder.start = v.findViewById(R.id.layout_image);
        holder.videoPlay = v.findViewById(R.id.videoPlay);
        // Any exception in this block is swallowed, such as an index past the list end or a null
        // path, and the row is returned with whatever was set before the failure.
        try {
            String getExtension = fileItems.get(position).getFilePath();
            // Everything after the last dot becomes the extension, so "/s/clip.mp4" gives ".mp4",
            // which matches no entry below and shows the overlay. A path with no dot makes
            // lastIndexOf return -1, so the whole path is used and also matches nothing. Matching
            // is exact per listed spelling, so ".Png" counts as non-image.
            getExtension = "." + getExtension.substring(getExtension.lastIndexOf(".") + 1);
            // Images get a thumbnail without the play overlay; others, like .mp4, get the overlay
            if (!getExtension.equals(".png") && !getExtension.equals(".PNG") && !getExtension.equals(".jpg") && !getExtension.equals(".JPG") && !getExtension.equals(".jpeg") && !getExtension.equals(".JPEG") && !getExtension.equals(".gif") && !getExtension.equals(".GIF") && !getExtension.equals(".bmp") && !getExtension.equals(".BMP") && !getExtension.equals(".webp") && !getExtension.equals(".WEBP") && !getExtension.equals(".jfif") && !getExtension.equals(".JFIF") && !getExtension.equals(".Exif") && !getExtension.equals(".TIFF") && !getExtension.equals(".tiff") && !getExtension.equals(".PPM") && !getExtension.equals(".ppm") && !getExtension.equals(".pgm") && !getExtension.equals(".PGM") && !getExtension.equals(".PBM") && !getExtension.equals(".pbm") && !getExtension.equals(".pnm") && !getExtension.equals(".PNM") && !getExtension.equals(".WebP") && !getExtension.equals(".HEIF") && !getExtension.equals(".heif") && !getExtension.equals(".BAT") && !getExtension.equals(".bat") && !getExtension.equals(".BPG") && !getExtension.equals(".bpg")) {
                holder.videoPlay.setVisibility(View.VISIBLE);
                File file = new File(fileItems.get(position).getFilePath());
                Glide.with(context)
                        .load(fileItems.get(position).getFilePath())
                        .placeholder(R.drawable.mask_3)
                        .thumbnail(0.1f)
                        .dontAnimate()
                        .centerCrop()
                        .into(holder.imageView);
                String name = file.getName();
                holder.textviewimagename.setText(name + "");
                // The tag is the ImageView, not the holder.
                v.setTag(holder.imageView);
            } else {
                holder.videoPlay.setVisibility(View.GONE);
                File file = new File(fileItems.get(position).getFilePath());
                Glide.with(context)
                        .load(fileItems.get(position).getFilePath())
                        .placeholder(R.drawable.mask_3)
                        .thumbnail(0.1f)
                        .dontAnimate()
                        .centerCrop()
                        .into(holder.imageView);
                String name = file.getName();
                holder.textviewimagename.setText(name + "");
                v.setTag(holder.imageView);
            }

        } catch (Exception e2) {
        }

        return v;
    }

    /**
     * Passes the path to Fuction.deletFile first, then removes the first list element equal to
     * object. It does not call notifyDataSetChanged, so the grid redraws only when that is called
     * elsewhere.
     */
    public void remove(FileItem object) {
        Fuction.deletFile(object.getFilePath(), context);
        this.fileItems.remove(object);
    }

    /**
     * Selecting stores true under the position, while deselecting deletes the key, so the array's
     * size() is the number of selected tiles. Either way the grid is redrawn.
     */
    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Carries the row's child views found in getView, plus the adapter that created it.
     */
    public class ViewHolder {
        CircleImageView imageView;
        TextView textviewimagename;
        LinearLayout start, videoPlay;
        final StatusFragmentAdapter adapter;

        public ViewHolder(StatusFragmentAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
