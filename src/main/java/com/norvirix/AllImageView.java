/*
 * Opens the file named by the "photo_path" extra full-screen. A path ending in ".mp4" is passed on
 * to Video_View under the "path" extra, and this screen closes. Any other path is decoded as a
 * bitmap into the image view.
 */
package com.norvirix;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.insta.profileviewr.profile_saver.R;

/**
 * Shows the saved file in the "photo_path" extra full-screen; a video plays in Video_View.
 */
public class AllImageView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, because path is dereferenced on the next line. The ".mp4"
        // check is case-sensitive, so "clip.MP4" goes to the bitmap decoder.
        String path = getIntent().getStringExtra("photo_path");
        if (path.endsWith(".mp4")) {
            startActivity(new Intent(this, Video_View.class).putExtra("path", path));
            // finish and return come before setContentView, so no layout is inflated for a video.
            finish();
            return;
        }
        setContentView(R.layout.activity_all_image_view);
        ImageView image = findViewById(R.id.image);
        image.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
