/*
 * Shows the files of the Media/.Statuses folder under external storage in a grid through
 * StatusFragmentAdapter, which works on this fragment's fileItems list. onCreateView builds the
 * adapter, empty view and click handler. onResume refills the list and refreshes both, so
 * onCreateView must have run first. A tap on a path ending in ".mp4", in any case, hands the path
 * to ViewVideoActivity through its static uri field. Any other path goes to AllImageView under
 * "photo_path".
 */
package com.pelvavex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.insta.profileviewr.profile_saver.R;
import com.norvirix.AllImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Grid of the files in the messaging app's status folder; a video opens ViewVideoActivity, an
 * image opens full-screen.
 */
public class StatusFragment extends Fragment {

    /**
     * The same list instance is given to the adapter and never reassigned. clear and add here
     * change what the grid shows once notifyDataSetChanged runs.
     */
    private final List<FileItem> fileItems = new ArrayList<>();
    private StatusFragmentAdapter adapter;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_status, container, false);
        emptyView = rootView.findViewById(R.id.emptyView);
        GridView grid = rootView.findViewById(R.id.grid);
        adapter = new StatusFragmentAdapter(getActivity(), R.layout.rowforstatusfragment, fileItems);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes fileItems directly; it matches the tapped cell because the
                // adapter reads the same list.
                String path = fileItems.get(position).getFilePath();
                // Locale.ROOT keeps the lowercasing independent of the device language. For
                // example, "A.MP4" becomes "a.mp4" and counts as a video.
                if (path.toLowerCase(Locale.ROOT).endsWith(".mp4")) {
                    // The path travels in a static field rather than in the intent, so it must be
                    // set before startActivity.
                    ViewVideoActivity.uri = path;
                    startActivity(new Intent(getActivity(), ViewVideoActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), AllImageView.class).putExtra("photo_path", path));
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listed again on each return, so a file deleted in ViewVideoActivity drops out.
        fileItems.clear();
        // listFiles gives null for a missing or unreadable folder. The list then stays empty and
        // the empty view becomes visible.
        File[] files = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").listFiles();
        if (files != null) {
            for (File file : files) {
                // Names beginning with "." are skipped, such as a ".nomedia" marker.
                if (!file.getName().startsWith(".")) {
                    fileItems.add(new FileItem(file.getPath()));
                }
            }
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(fileItems.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
