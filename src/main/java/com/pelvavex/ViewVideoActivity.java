/*
 * Plays one video file full screen and offers delete, share, direct share to one fixed app
 * package, and a save that copies the file into a folder under external storage. The path comes
 * from the static uri field, which onCreate and the delete, share and save handlers read, so it
 * must be set before the activity starts. onCreate wires the handlers first and only then starts
 * playback inside a try, so a bad path leaves the screen working but without video. Saving goes
 * through copyFileOrDirectory, which recurses into directories and calls copyFile for each file.
 * Each copied or deleted file is passed to the media scanner.
 */
package com.pelvavex;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.demor.bigphoto.BigPhotoApplication;
import com.insta.profileviewr.profile_saver.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class ViewVideoActivity extends AppCompatActivity {

    VideoView image;
    TextView btnBackMain;
    ImageView delete, share, directshare,save;
    public static String uri;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video);
        // Keeps the screen awake while the video shows, and the full-screen flag hides the status
        // bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        image = findViewById(R.id.image);
        btnBackMain = findViewById(R.id.btnBackMain);
        delete = findViewById(R.id.delete);
        share = findViewById(R.id.share);
        save = findViewById(R.id.save);

        // The boolean from delete() is not checked, so the scan and finish() run even if the file
        // still exists.
        delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                File file = new File(uri);
                file.delete();
                // Scanning the deleted path lets the media store drop its entry. The null argument
                // gives no MIME types, and the callback does nothing.
                MediaScannerConnection.scanFile(getApplicationContext(),
                        new String[]{file.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                finish();
            }

        });

        directshare = findViewById(R.id.direct);
        directshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // The authority is the package name plus ".provider", and getUriForFile throws
                // when no matching provider covers the file.
                Uri imageUri = FileProvider.getUriForFile(ViewVideoActivity.this, getPackageName() + ".provider", new File(uri));
                try {
                    // This stream only probes the Uri and is closed at once. A failure is logged
                    // and sharing goes ahead anyway.
                    getContentResolver().openInputStream(imageUri).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                share.setType("video/*");
                // Without this grant, the receiving app could not open the content Uri.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Restricts the intent to one package. If that app is absent, startActivity throws
                // ActivityNotFoundException, which is caught below with a toast.
                share.setPackage("com.whatsapp");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);

                try {
                    startActivity(share);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Whatsapp have not been installed.", 2000).show();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                Uri imageUri = FileProvider.getUriForFile(ViewVideoActivity.this, getPackageName() + ".provider", new File(uri));

                try {
                    getContentResolver().openInputStream(imageUri).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                share.setType("video/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(share, "Share image using"));
            }

        });

        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog has two buttons: ivok copies the video, and ivstar opens this app's
                // store page.
                final Dialog dialog = new Dialog(ViewVideoActivity.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.download_dialog);

                ImageView ivok = dialog.findViewById(R.id.ivok);
                ImageView ivstar = dialog.findViewById(R.id.ivstar);

                ivok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {

                            // rootPath and the string resource are joined with no separator, so
                            // the resource must carry its own leading slash. If it held /X, files
                            // would land in <root>/X/ followed by the fixed subfolder.
                            String rootPath = String.valueOf(Environment.getExternalStorageDirectory());
                            String fileName = BigPhotoApplication.context.getResources().getString(R.string.save_foldername_with)+"/WhatsApp Statuses";
                            copyFileOrDirectory(uri, rootPath + fileName);
                            // This toast is reached only if the copy threw nothing, while
                            // dismiss() runs in both cases.
                            Toast.makeText(getApplicationContext(), "Save Sucessfully", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });

                ivstar.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        // This local uri hides the static field, but only inside this handler.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                dialog.show();
            }
        });

        // The controller anchors its play bar to the VideoView. start() is called at once, and
        // playback begins when the video is prepared.
        try {
            MediaController mediaController = new MediaController(ViewVideoActivity.this);
            mediaController.setAnchorView(image);
            mediaController.setMediaPlayer(image);
            Uri uri1 = Uri.parse(uri);
            image.setMediaController(mediaController);
            image.setVideoURI(uri1);
            image.start();
        } catch (Exception e1) {
        }

        // The back button shares onBackPressed, which simply finishes.
        btnBackMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Copies srcDir into dstDir and keeps its name, so a directory becomes a subfolder of dstDir.
     * Errors are logged and thrown on, so the caller reports no save. If list() returns null, the
     * resulting exception is logged and thrown as well.
     */
    public void copyFileOrDirectory(String srcDir, String dstDir) throws IOException {
        try {
            File sourceLocation = new File(srcDir);
            // The target keeps the source's name, so srcDir /a/v.mp4 with dstDir /r/S gives
            // /r/S/v.mp4.
            File targetLocation = new File(dstDir, sourceLocation.getName());

            if (sourceLocation.isDirectory()) {
                String[] children = sourceLocation.list();
                // Each child is copied into targetLocation, so /a/d/x.mp4 under source /a/d lands
                // at /r/S/d/x.mp4.
                for (int i = 0; i < children.length; i++) {
                    copyFileOrDirectory(new File(sourceLocation, children[i]).getPath(),
                            targetLocation.getPath());
                }
            } else {
                copyFile(sourceLocation, targetLocation);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing compiles under the IOException clause because the try only throws
            // IOException or unchecked exceptions.
            throw e;
        }
    }

    public void copyFile(File sourceLocation, File targetLocation)
            throws IOException {
        // targetLocation always has a parent here, since copyFileOrDirectory builds it from
        // dstDir. The result of mkdirs() is not checked.
        if (!targetLocation.getParentFile().exists()) {
            targetLocation.getParentFile().mkdirs();
        }
        if (!targetLocation.exists()) {
            targetLocation.createNewFile();
        }
        FileChannel inChannel = null, outChannel = null;
        try {
            inChannel = new FileInputStream(sourceLocation).getChannel();
            // FileOutputStream truncates an existing target, so a second save overwrites the
            // earlier copy.
            outChannel = new FileOutputStream(targetLocation).getChannel();
            // Requests bytes from position 0 up to the source size in a single transferFrom call.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
            // The scan makes the new copy visible to gallery apps through the media store.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{
                            targetLocation.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } finally {
            // Each channel is closed only if it was opened; if opening the input fails, outChannel
            // is still null.
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }

        }
    }

    /**
     * Finishes directly without calling super.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
