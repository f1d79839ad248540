/*
 * Plays the file or URI sent in the "path" extra with standard media controls, restarting it each
 * time it ends so playback loops until the activity closes.
 */
package com.norvirix;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.insta.profileviewr.profile_saver.R;

public class Video_View extends AppCompatActivity {

    VideoView video;
    String path;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video__view);
        video = findViewById(R.id.video);


        path = getIntent().getStringExtra("path");
        Log.e("hjhjlk", path);
        try {
            video.setVideoPath(path);
            video.setMediaController(new MediaController(this));
            video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Calling start on completion replays from the beginning.
                    video.start();

                }
            });
            video.start();

        } catch (Exception e) {

            Log.e("pathhh", e.toString());
        }
    }
}
