/*
 * Loads the picture at the address in the "image" extra into the full-screen view with Glide. The
 * download button passes that address and the "username" extra to Methods.save. The
 * DownloadManager id that save returns goes into the static Constants.profileDownloadID, where
 * other code can read it. The back button acts like the system back key.
 */
package com.draridex.storysaver.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.draridex.storysaver.Classes.Constants;
import com.draridex.storysaver.Classes.Methods;
import com.insta.profileviewr.profile_saver.R;

import java.io.IOException;

/**
 * The picture in the "image" extra full-screen, with a button that saves it to the profile
 * pictures.
 */
public class FullImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        final String url = getIntent().getStringExtra("image");
        final String username = getIntent().getStringExtra("username");
        Glide.with(this).load(url).into((ImageView) findViewById(R.id.image));
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The folder "Profile Photo Downloader" under external storage is the same
                    // folder as MainActivity.photoDIR, so the saved file lands beside the other
                    // profile pictures.
                    Constants.profileDownloadID = new Methods(FullImageActivity.this)
                            .save(url, FullImageActivity.this, "Profile Photo Downloader", username);
                    Toast.makeText(FullImageActivity.this, "Saving...", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    // When save throws, here because the folder cannot be created, only the stack
                    // trace is printed. No toast appears and profileDownloadID keeps its earlier
                    // value.
                    e.printStackTrace();
                }
            }
        });
    }
}
