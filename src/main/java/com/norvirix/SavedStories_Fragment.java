/*
 * Lists the entries of the "Story Saver" folder at the root of external storage in a three-column
 * grid, handing the files to SavedItemsAdapter. The folder is read only in onCreateView, so files
 * saved afterwards appear only when the view is created again.
 */
package com.norvirix;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draridex.storysaver.Adapter.SavedItemsAdapter;
import com.insta.profileviewr.profile_saver.ItemOffsetDecoration;
import com.insta.profileviewr.profile_saver.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The stories SingleUserStory saved (folder "Story Saver"), in a grid.
 */
public class SavedStories_Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_profile__fragment, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The offset comes from the dimension resource and is applied around every cell, so three
        // cells plus their offsets share the width.
        recyclerView.addItemDecoration(new ItemOffsetDecoration(getActivity(), R.dimen.item_offset));
        ArrayList<File> files = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable. The null check then
        // leaves the list empty, and the adapter is still attached with zero items. Entries arrive
        // in whatever order listFiles gives, and subfolders are included.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Story Saver").listFiles();
        if (saved != null) {
            files.addAll(Arrays.asList(saved));
        }
        recyclerView.setAdapter(new SavedItemsAdapter(files, getActivity()));
        return rootView;
    }
}
