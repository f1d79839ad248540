/*
 * Connects each of the five home buttons to one screen through open. It also holds the two save
 * folders, built once from the external storage directory when the class loads.
 */
package com.insta.profileviewr.profile_saver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.draridex.storysaver.Activity.PublicSearchFragment;
import com.draridex.storysaver.Activity.UsersActivity;
import com.norvirix.InstaLink_Act;
import com.pelvavex.HomeTab;

/**
 * Home screen: one button for each top screen.
 */
public class MainActivity extends AppCompatActivity {

    /** Saved profile pictures; callers append file names straight to it. */
    public static String photoDIR = Environment.getExternalStorageDirectory() + "/Profile Photo Downloader/";
    /** Media saved from a post link. */
    public static String photoDIR2 = Environment.getExternalStorageDirectory() + "/Fast Image Saver/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        open(R.id.openSearch, PublicSearchFragment.class);
        open(R.id.openUsers, UsersActivity.class);
        open(R.id.openLink, InstaLink_Act.class);
        open(R.id.openGallery, GalleryActivity.class);
        open(R.id.openStatus, HomeTab.class);
    }

    /**
     * The listener captures the target class. Each tap starts a new instance of that screen on top
     * of the home screen.
     */
    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
