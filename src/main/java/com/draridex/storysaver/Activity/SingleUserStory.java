/*
 * Shows one user's story items full screen, one at a time, from a URL list and a start index
 * passed in the launching intent, and lets the user step through them and save, share or repost
 * the current one. The field position is the single cursor shared by the buttons, the swipe
 * listener and the delayed download task. Every move changes it first, checks it against the list
 * bounds, and undoes the change if it falls outside. Each display method picks a video or an image
 * path by whether the URL contains ".mp4", shows the progress bar, and lets the player or Glide
 * callback hide it again. An ad interstitial is requested in onCreate and shown when a download is
 * confirmed.
 */
package com.draridex.storysaver.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.insta.profileviewr.profile_saver.AdRequestHandler_Fb;
import com.insta.profileviewr.profile_saver.R;
import com.draridex.storysaver.Classes.Constants;
import com.draridex.storysaver.Classes.Methods;
import com.draridex.storysaver.Classes.OnSwipeTouchListener;
import com.draridex.storysaver.Classes.Permission;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements View.OnClickListener so that one onClick handles the next, previous, download, share
 * and repost buttons by switching on the view id.
 */
public class SingleUserStory extends AppCompatActivity implements View.OnClickListener {

    ImageView previous, next, download, share, repost;
    RelativeLayout relativeLayout;
    /**
     * Story item URLs in display order, read from the "urls" extra; position indexes into it and
     * is kept between 0 and size-1 by the navigation code.
     */
    ArrayList<String> URLs;
    int position;
    String userName;
    String menuItemName;
    boolean isInstagramInstalled, checkService;
    Methods methods;
    /**
     * Label of the control last used, set by onClick to "Next", "Previous", "Download_Button" or
     * "Repost_Button".
     */
    String imageViewName;
    Permission permission;
    /**
     * The container of videoView; it is shown for video items and hidden for images, while
     * imageView does the reverse.
     */
    View view;
    /**
     * Only permission results carrying this code are handled, and the re-request in the rationale
     * dialog uses it too.
     */
    private final static int PERMISSION_REQUEST_CODE = 200;

    ProgressBar progressBar;
    AdRequestHandler_Fb adRequestHandler_fb;
    VideoView videoView;
    ImageView imageView;
    /**
     * Covers the video area from the moment a video URI is set until the player reports that it is
     * prepared.
     */
    View placeholder;

    /**
     * Treats any menu item as back navigation, then still returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_story);
        checkService=true;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  // for screen awake
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // full screen

        permission = new Permission(SingleUserStory.this);
        methods = new Methods(SingleUserStory.this);

        // The interstitial is requested at start so that it has time to load before the download
        // confirmation calls showInterstitial.
        adRequestHandler_fb = new AdRequestHandler_Fb(getApplicationContext(), SingleUserStory.this);
        adRequestHandler_fb.requestIntrestial_handler(getApplicationContext());

        final RelativeLayout toolbar = findViewById(R.id.toolbar);
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView textView;
        textView = toolbar.findViewById(R.id.toolbar_title);
        userName = getIntent().getStringExtra("username");
        textView.setText(userName);
        setTitle(userName);

        // The launching intent must carry a "urls" string list; position defaults to 0 when no
        // "position" extra is given.
        URLs = getIntent().getExtras().getStringArrayList("urls");
        position = getIntent().getIntExtra("position", 0);
        // Logs each URL with its index, tagging it VIDEO when it contains ".mp4" or ".gif"; this
        // only logs, since display decides by ".mp4" alone, so a ".gif" URL is shown through
        // Glide.
        for (int i = 0; i < URLs.size(); i++) {
            if (URLs.get(i).contains(".mp4") || URLs.get(i).contains(".gif")) {
                System.out.println("URLS---->VIDEO " + i + " " + URLs.get(i));
            } else {
                System.out.println("URLS---->IMAGE " + i + " " + URLs.get(i));
            }
        }
        next = findViewById(R.id.next);
        previous = findViewById(R.id.previous);
        download = findViewById(R.id.download);
        share = findViewById(R.id.share);
        repost = findViewById(R.id.repost);

        view = findViewById(R.id.frameLayout1);
        placeholder = findViewById(R.id.placeholder);

        videoView = findViewById(R.id.video_view);
        imageView = findViewById(R.id.image_view);
        progressBar = findViewById(R.id.image_progress_bar);
        relativeLayout = findViewById(R.id.relative);

        previous.setOnClickListener(this);
        next.setOnClickListener(this);

        download.setOnClickListener(this);
        share.setOnClickListener(this);
        repost.setOnClickListener(this);

        // A right swipe steps back and a left swipe steps forward, with the same bounds rule as
        // the previous and next buttons; vertical swipes do nothing.
        relativeLayout.setOnTouchListener(new OnSwipeTouchListener(SingleUserStory.this) {
            @Override
            public void onSwipeRight() {
                // Decrement first, then undo if it went below zero: at position 0 it becomes -1,
                // the toast shows, and it returns to 0.
                position--;
                if (position < 0) {
                    Toast.makeText(SingleUserStory.this, "No more items", Toast.LENGTH_SHORT).show();
                    position++;
                } else
                    previousItem(position);
            }

            @Override
            public void onSwipeLeft() {
                // With 3 URLs and position 2, position becomes 3, fails the 3 < 3 test, and is put
                // back to 2.
                position++;
                System.out.println("+++<><>++" + URLs.size());
                if (position < URLs.size())
                    nextItem(position);
                else {
                    Toast.makeText(SingleUserStory.this, "No more items", Toast.LENGTH_SHORT).show();
                    position--;
                }
            }

            @Override
            public void onSwipeTop() {
            }

            @Override
            public void onSwipeBottom() {
            }
        });

        // Shows the starting item; this must run after all views are found, since currentItem
        // touches the video, image, placeholder and progress views.
        currentItem(position);
    }

    @Override
    public void onBackPressed() {
        // Hides the progress bar before the superclass finishes the activity.
        progressBar.setVisibility(View.GONE);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The permission request is only started here; the switch below runs at once without
        // waiting for the user's answer, which arrives later in onRequestPermissionsResult.
        if (!permission.checkPermission()) {
            permission.requestPermission();
        }

        switch (v.getId()) {

            case R.id.next:
                imageViewName = "Next";
                position++;
                System.out.println("+++<><>++" + URLs.size());
                // Same bounds rule as the left swipe: advance, show the item if still inside the
                // list, otherwise toast and step back.
                if (position < URLs.size()) {
                    nextItem(position);
                } else {
                    Toast.makeText(SingleUserStory.this, "No more items", Toast.LENGTH_SHORT).show();
                    position--;
                }
                break;

            case R.id.previous:
                imageViewName = "Previous";
                position--;
                if (position >= 0)
                    previousItem(position);
                else {
                    Toast.makeText(SingleUserStory.this, "No more items", Toast.LENGTH_SHORT).show();
                    position++;
                }

                break;

            case R.id.download:
                // Download first asks for confirmation in a custom dialog with a transparent
                // window background: ivok starts the save and ivstar opens the app's store page.
                Dialog dialog = new Dialog(SingleUserStory.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.download_dialog);
                ImageView ivok = dialog.findViewById(R.id.ivok);
                ImageView ivstar = dialog.findViewById(R.id.ivstar);
                ivok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows the interstitial loaded since onCreate, before the progress dialog
                        // appears.
                        adRequestHandler_fb.showInterstitial();
                        imageViewName = "Download_Button";

                        // The progress dialog is kept in the shared static Constants.dialog, so
                        // the delayed task below dismisses whichever dialog that field holds when
                        // it runs.
                        Constants.dialog = new ProgressDialog(SingleUserStory.this);
                        Constants.dialog.setMessage("Downloading...");
                        Constants.dialog.setCancelable(false);
                        Constants.dialog.setIndeterminate(true);

                        Constants.dialog.show();

                        // After 1500 ms the progress dialog is dismissed and the item at position,
                        // as read at that moment, is handed to methods.save; the returned id is
                        // kept in Constants.storyDownloadID and an IOException is only printed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Constants.dialog.dismiss();
                                if (URLs.get(position) != null) {
                                    try {
                                        Constants.storyDownloadID = methods.save(URLs.get(position), getApplicationContext(), "Story Saver", userName);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, 1500L);
                        // The confirmation dialog closes right away, while the delayed save is
                        // still waiting and the non-cancelable progress dialog stays up.
                        dialog.dismiss();
                    }
                });
                ivstar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Opens this app's own listing through a market: URI; if no app handles
                        // that scheme, startActivity throws ActivityNotFoundException and a toast
                        // is shown instead.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                dialog.show();
                break;

            case R.id.share:
                // Shares the current item at once, with no dialog or delay; the returned id also
                // overwrites Constants.storyDownloadID.
                if (URLs.get(position) != null) {
                    try {
                        Constants.storyDownloadID = methods.share(URLs.get(position), getApplicationContext(), "Story Saver", userName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.repost:
                imageViewName = "Repost_Button";
                // Repost proceeds only when the package check for the target app returns true;
                // otherwise a toast asks the user to install it first.
                isInstagramInstalled = Methods.appInstalledOrNot("com.instagram.android");

                if (!isInstagramInstalled) {
                    Toast.makeText(SingleUserStory.this, "You have to first install Instagram", Toast.LENGTH_LONG).show();

                } else {
                    if (URLs.get(position) != null) {
                        try {
                            Constants.storyDownloadID = methods.repost(URLs.get(position), getApplicationContext(), "Story Saver", userName);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The first result entry is read as write access and the second as read access, matching
        // the order of the permissions in the re-request below.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            boolean writeAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean readAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (writeAccepted && readAccepted) {
                Toast.makeText(this, "Permission Granted, Now you can access Write data and Read data.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Permission Denied, You cannot access Write data and Read data.", Toast.LENGTH_SHORT).show();
                // On API 23 and later, if the system says a rationale should be shown for write
                // access, an OK/Cancel dialog appears: OK asks for both permissions again with the
                // same code, which brings the result back here, and Cancel finishes the activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showMessageOKCancel("You need to allow access to both the permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                                    PERMISSION_REQUEST_CODE);
                                        }
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Displays URLs[pos]; pos must already be inside the list. A URL containing ".mp4" goes to the
     * VideoView, anything else to the ImageView through Glide.
     */
    public void nextItem(int pos) {
        progressBar.setVisibility(View.VISIBLE);
        if (URLs.get(pos).contains(".mp4")) {
            // Any playing video is stopped first, on both paths, so its playback does not carry
            // over into the next item.
            if (videoView.isPlaying())
                videoView.stopPlayback();
            imageView.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            placeholder.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(URLs.get(pos)));
            videoView.requestFocus();
            // Once prepared, the video loops, and only then are the placeholder and progress bar
            // hidden and playback started.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    placeholder.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    videoView.start();
                }
            });
        } else {
            if (videoView.isPlaying())
                videoView.stopPlayback();
            imageView.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            placeholder.setVisibility(View.GONE);
            // Both listener callbacks only hide the progress bar and return false, so Glide still
            // applies its normal handling and sets the image or its error drawable on imageView.
            Glide.with(SingleUserStory.this)
                    .load(URLs.get(pos))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * Same steps as nextItem for the item at pos; the previous button and the right swipe call it
     * after moving position back.
     */
    public void previousItem(int pos) {
        progressBar.setVisibility(View.VISIBLE);
        if (URLs.get(pos).contains(".mp4")) {
            if (videoView.isPlaying())
                videoView.stopPlayback();
            imageView.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            placeholder.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(URLs.get(pos)));
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    placeholder.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    videoView.start();
                }
            });
        } else {
            if (videoView.isPlaying())
                videoView.stopPlayback();
            imageView.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            placeholder.setVisibility(View.GONE);
            Glide.with(SingleUserStory.this)
                    .load(URLs.get(pos))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * Same steps again, called once from onCreate for the starting position.
     */
    public void currentItem(int pos) {
        progressBar.setVisibility(View.VISIBLE);
        if (URLs.get(pos).contains(".mp4")) {
            if (videoView.isPlaying())
                videoView.stopPlayback();
            imageView.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            placeholder.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(URLs.get(pos)));
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    placeholder.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    videoView.start();
                }
            });
        } else {
            if (videoView.isPlaying())
                videoView.stopPlayback();
            imageView.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            placeholder.setVisibility(View.GONE);
            Glide.with(SingleUserStory.this)
                    .load(URLs.get(pos))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * Builds and shows an alert dialog whose OK and Cancel buttons run the given listeners; the
     * dialog closes after either button.
     */
    public void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(SingleUserStory.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", cancelListener)
                .create()
                .show();
    }

    /**
     * Prints logText to standard output with a ">><>" prefix.
     */
    public void log(String logText) {
        System.out.println(">><>" + logText);
    }
}
