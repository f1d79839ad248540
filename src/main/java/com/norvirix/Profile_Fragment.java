/*
 * Shows saved photos from the external "Profile Photo Downloader" directory in a three-column grid
 * and handles delete, share and open actions on them. onCreateView builds the list, adapter and
 * grid, stores them in static fields, then fills them through loadFilesFromStorage, which other
 * code can call statically to refresh. Clicks arrive with an action string: "delete" removes the
 * file and reloads, "share" opens a chooser, and anything else opens AllImageView. Reloading also
 * points Utils.profile at the list the adapter shows.
 */
package com.norvirix;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.demor.bigphoto.fragment.MyRecyclerViewAdapter;
import com.demor.bigphoto.model.PhotoItem;
import com.insta.profileviewr.profile_saver.ItemOffsetDecoration;
import com.insta.profileviewr.profile_saver.MainActivity;
import com.insta.profileviewr.profile_saver.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Profile_Fragment extends Fragment {
    View rootView;

    /**
     * Static so the static loadFilesFromStorage can reach them; they hold the views of the most
     * recently created instance.
     */
    public static MyRecyclerViewAdapter adapter;
    public static RecyclerView recyclerView;
    public static List<PhotoItem> feedsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_profile__fragment, container, false);
        // These flags apply to the host activity's whole window, not only this fragment.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A fresh list each time; before the first onCreateView feedsList is null and
        // loadFilesFromStorage does nothing.
        feedsList = new ArrayList<PhotoItem>();


        recyclerView = rootView.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new MyRecyclerViewAdapter(getActivity(), feedsList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MyRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PhotoItem item, MyRecyclerViewAdapter.CustomViewHolder customViewHolder, String entity, int pos) {
                com.demor.bigphoto.Utils.frg = false;
                com.demor.bigphoto.Utils.act = true;
                // A null or unknown action string falls through to opening the image.
                if (entity != null && entity.equals("delete")) {
                    String strrr = MainActivity.photoDIR + "/" + item.getPhotoFileName();
                    Log.e("strrr", strrr);
                    File file = new File(strrr);
                    file.delete();
                    // Re-listing the directory makes the grid match what is on disk, whether or
                    // not the delete succeeded.
                    loadFilesFromStorage();
                } else if (entity != null && entity.equals("share")) {
                    shareImage(MainActivity.photoDIR + "/" + item.getPhotoFileName(), getActivity());
                } else {
                    if (item.getPhotoFileName() != null) {
                        String photoPath = MainActivity.photoDIR;
                        String photoFileName = item.getPhotoFileName();
                        Intent intent = new Intent(getActivity(), AllImageView.class);
                        intent.putExtra("photo_path", photoPath + photoFileName);
                        intent.putExtra("count", 1);
                        // The clicked grid position is passed as "id".
                        intent.putExtra("id", pos);

                        startActivity(intent);
                    }
                }
            }
        });

        loadFilesFromStorage();
        return rootView;
    }

    /**
     * Shares through a FileProvider content URI under the authority package name plus ".provider",
     * which must match a provider the app declares.
     */
    public static void shareImage(String url, Context cntxt) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        Uri uri = FileProvider.getUriForFile(cntxt, cntxt.getPackageName() + ".provider", new File(url));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Putting the URI in ClipData too lets the read grant carry through the chooser to the
            // chosen app.
            intent.setClipData(ClipData.newRawUri(null, uri));
        }
        // NEW_TASK lets a context that is not an activity start the chooser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        cntxt.startActivity(Intent.createChooser(intent, cntxt.getString(R.string.share_via)));
    }


    public static void loadFilesFromStorage() {
        if (feedsList != null) {
            feedsList.clear();
            File photoDirFile = new File(Environment.getExternalStorageDirectory(), "Profile Photo Downloader");
            // listFiles returns null if the directory is missing or unreadable; the list then
            // stays cleared without notifying the adapter.
            File[] files = photoDirFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    PhotoItem item = new PhotoItem();
                    item.setPhotoFileName(file.getName());
                    item.setTitle(file.getName());
                    // Inserting at index 0 reverses listFiles order, e.g. a, b, c shows as c, b,
                    // a.
                    feedsList.add(0, item);
                }
                if (Utils.profile != null) {
                    // Utils.profile now shares this list object, so later clears and reloads show
                    // through it as well.
                    Utils.profile = feedsList;
                }
                Log.e("ssss", Utils.profile.size() + "");
                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(adapter);
            }
        }
    }
}
