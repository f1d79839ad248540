/*
 * Keeps a foreground service alive that watches the system clipboard and, when new text is copied,
 * fetches that text as a web page off the main thread and gives the page's Open Graph video or
 * image address to DownloadManager. onStartCommand attaches the clipboard listener and a STOP
 * broadcast receiver, keeps an optional ResultReceiver from the start intent, and posts the
 * ongoing notification built by longRunner. Each clipboard change starts an AsyncFetch: its
 * background step parses the page with Jsoup, and its main-thread step calls saveVideo or
 * saveImage. Those methods enqueue the download and report a status string through the
 * ResultReceiver.
 */
package com.norvirix;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.insta.profileviewr.profile_saver.R;
import com.insta.profileviewr.profile_saver.SplashScreenActivity;

import java.io.File;
import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class LongRunningService extends Service {
    /**
     * Callback passed by the starter under the "receiver" extra; it stays null when the intent was
     * null or carried no such extra.
     */
    ResultReceiver resultReceiver;
    Intent intent;

    /**
     * Set on every start command and cleared in onDestroy, so isRunning reports true from the
     * first onStartCommand until the service is destroyed.
     */
    private static LongRunningService sInstance;

    /**
     * Static so the listener and AsyncFetch can read the clip through it without a reference to
     * the service.
     */
    private static ClipboardManager mClipboardManager;
    /**
     * A single listener instance lets the remove-then-add in onStartCommand find and replace the
     * earlier registration.
     */
    ClipboardManager.OnPrimaryClipChangedListener mOnPrimaryClipChangedListener = new ClipboardChangeListener();
    String TAG = "Long Runing Services";
    /**
     * Receives the notification's STOP broadcast; stopSelf leads to onDestroy, which detaches the
     * clipboard listener and clears sInstance.
     */
    BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    };

    public static boolean isRunning() {
        return sInstance != null;
    }


    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        sInstance = this;
        this.intent = intent;
        mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // onStartCommand runs on every startService call, so the listener is removed before being
        // added to keep a single registration.
        mClipboardManager.removePrimaryClipChangedListener(mOnPrimaryClipChangedListener);
        mClipboardManager.addPrimaryClipChangedListener(mOnPrimaryClipChangedListener);
        // The notification's STOP action.
        registerReceiver(stopReceiver, new IntentFilter("com.example.longrunningservice.action.stopforeground"));
        // Under START_STICKY the system may restart the service with a null intent, so the
        // receiver is read only when an intent exists.
        if (this.intent != null) {
            resultReceiver = intent.getParcelableExtra("receiver");

        }
        // Id 999 names the ongoing notification; later starts post under the same id, which
        // replaces it instead of adding another.
        startForeground(999, this.longRunner().build());

        // START_STICKY asks the system to recreate the service after it is killed, so clipboard
        // monitoring resumes.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The manager is set only in onStartCommand, so null means nothing was registered in this
        // process and there is nothing to undo.
        if (mClipboardManager != null) {
            mClipboardManager.removePrimaryClipChangedListener(mOnPrimaryClipChangedListener);
            unregisterReceiver(stopReceiver);
        }
        sInstance = null;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: returning null refuses binding, so callers reach it only through
        // start intents and the ResultReceiver.
        return null;
    }

    /**
     * Builds the ongoing notification: tapping it opens SplashScreenActivity, and its STOP action
     * broadcasts the action string stopReceiver listens for. Both branches set the same content;
     * only the O-and-later branch ties it to channel "101".
     */
    private NotificationCompat.Builder longRunner() {


        Intent notificationIntent = new Intent(getApplicationContext(), SplashScreenActivity.class);
        notificationIntent.setAction("com.example.foregroundservice.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26, so older versions use the builder without
        // a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("101",
                    "Notification",
                    NotificationManager.IMPORTANCE_MAX);
            channel.setDescription("Tag Search");
            channel.enableLights(true);
            // Pattern {0, 500} starts at once and vibrates for 500 ms.
            channel.setVibrationPattern(new long[]{0, 500});
            channel.enableVibration(true);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "101")
                    .setContentTitle("Story Saver Service Running")
                    .setTicker("Story Saver service on")
                    .setContentText("Copy Share Url to instant download")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(),
                            R.mipmap.ic_launcher), 128, 128, false))
                    .setContentIntent(PendingIntent.getActivity(this.getApplicationContext(), 0, notificationIntent, 0))
                    .setOngoing(true)
                    .addAction(android.R.drawable.ic_menu_close_clear_cancel,
                            "STOP", PendingIntent.getBroadcast(this, 0,
                                    new Intent("com.example.longrunningservice.action.stopforeground"), 0));
            // Creating a channel whose id already exists does not add a second one, so repeated
            // starts reuse channel "101".
            notificationManager.createNotificationChannel(channel);
            return notificationBuilder;
        } else {

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle("Story Saver Service Running")
                    .setTicker("Story Saver service on")
                    .setContentText("Copy Share Url to instant download")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(),
                            R.mipmap.ic_launcher), 128, 128, false))
                    .setContentIntent(PendingIntent.getActivity(this.getApplicationContext(), 0, notificationIntent, 0))
                    .setOngoing(true)
                    .addAction(android.R.drawable.ic_menu_close_clear_cancel, "STOP", PendingIntent.getBroadcast(this, 0,
                            new Intent("com.example.longrunningservice.action.stopforeground"), 0));
            return notificationBuilder;
        }

    }


    /**
     * Runs on the main thread for each primary clip change, including copies made in other apps.
     */
    class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {

        @Override
        public void onPrimaryClipChanged() {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LongRunningService.this);
            boolean savedValue = preferences.getBoolean("switchStatus", false);
            if (!savedValue) {

                Log.e("remove ", "Clipboard listener");
            }

            ClipData clip = mClipboardManager.getPrimaryClip();
            // A missing clip or a first item without text (for example a URI item) ends here,
            // before AsyncFetch reads the same clip as text.
            if (clip == null || clip.getItemAt(0).getText() == null) {
                return;
            }

            // THREAD_POOL_EXECUTOR lets fetches run in parallel instead of queuing on AsyncTask's
            // default serial executor.
            new AsyncFetch().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    /**
     * Id of the latest DownloadManager request; each save overwrites it.
     */
    long enqueue;
    String value;
    /**
     * Only getName of files built on this is used; requests write to the public "Fast Image Saver"
     * directory.
     */
    File imageRoot = new File(Environment.getExternalStorageDirectory() + "Fast Image Saver");

    /**
     * Called on the main thread from onPostExecute with the page's og:video:secure_url value,
     * which the Toast needs.
     */
    void saveVideo(String videoPath) {

        Log.e("ssfdfdfd", videoPath);

        Toast.makeText(getBaseContext(), "Video is Saving... ", 2000).show();
        Log.d("videoPath", videoPath);

        // A millisecond time prefix keeps names apart, e.g. time 12345 gives "12345Story
        // saver.mp4".
        File videoFile = new File(imageRoot, System.currentTimeMillis() + "Story saver.mp4");
        Log.d("Video Save Path Parent", videoFile.getName());

        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(videoPath);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);

        request.setTitle("Fast Image Saver");
        // Video requests keep the system notification after completion; image requests use the
        // default visibility.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDescription("Downloading..");
        request.setDestinationInExternalPublicDir("Fast Image Saver", videoFile.getName());
        request.allowScanningByMediaScanner();

        // enqueue returns at once and DownloadManager performs the transfer, so the status below
        // is sent before the file arrives.
        enqueue = dm.enqueue(request);
        Bundle bundle = new Bundle();
        bundle.putString("resultValue", "Video is Saving... ");
        try {
            // With no receiver this throws NullPointerException, which the catch logs; the
            // download is already enqueued either way.
            resultReceiver.send(Activity.RESULT_OK, bundle);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception in send string to brodcast receiver", e.toString());
        }


    }

    /**
     * Mirrors saveVideo for the og:image address, naming the file with a ".png" suffix, e.g.
     * "12345Story saver.png".
     */
    void saveImage(String imagePath) {

        Log.e("ssfdfdfd", imagePath);

        Toast.makeText(getBaseContext(), "Image is Saving... ", 2000).show();
        Log.d("imagePath", imagePath);

        File imageFile = new File(imageRoot, System.currentTimeMillis() + "Story saver.png");
        Log.d("image Save Path Parent", imageFile.getName());

        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(imagePath);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);

        request.setTitle("Fast Image Saver");
        request.setDescription("Downloading");
        request.setDestinationInExternalPublicDir("Fast Image Saver", imageFile.getName());
        request.allowScanningByMediaScanner();

        enqueue = dm.enqueue(request);
        Bundle bundle = new Bundle();
        bundle.putString("resultValue", "Image is Saving... ");
        try {
            resultReceiver.send(Activity.RESULT_OK, bundle);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }

    }

    /**
     * The constructor runs on the main thread and takes the clip text once, so a later copy does
     * not change what this task loads. Results reach onPostExecute through the videoPath and
     * imagePath fields.
     */
    private class AsyncFetch extends AsyncTask<String, String, Boolean> {
        String text;
        String videoPath, imagePath;

        ClipData.Item item;
        ClipData clipData;

        private AsyncFetch() {
            clipData = mClipboardManager.getPrimaryClip();
            item = clipData.getItemAt(0);
            text = item.getText().toString();
            Log.e("text", text);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {

                // Copied text that is not a loadable URL fails here with one of the caught
                // exceptions, leaving both paths null.
                Document document = Jsoup.connect(text).get();
                // Jsoup's Elements.attr returns an empty string, not null, when no meta tag
                // matches, so a loaded page leaves both fields non-null.
                videoPath = document.select("meta[property=og:video:secure_url]").attr("content");
                imagePath = document.select("meta[property=og:image]").attr("content");

                Log.e("videoPath", videoPath);
                Log.e("imagePath", imagePath);


            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
            }


            // The Boolean result is ignored; onPostExecute reads the fields instead.
            return null;
        }


        @Override
        protected void onPostExecute(Boolean result) {

            // Nothing was fetched (the page could not be loaded, or it names no video or image)
            if (videoPath == null || (videoPath.isEmpty() && imagePath.isEmpty())) {
                return;
            }

            // Video wins when both exist; e.g. video "" with a non-empty image address goes to
            // saveImage.
            if (videoPath.isEmpty()) {
                Log.e("ddfdfd", imagePath);
                saveImage(imagePath);
            } else {

                saveVideo(videoPath);
            }

        }

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Only logs, then keeps the default Service behaviour.
        Log.e("App Removed", "AS onTaskRemoved called");
        super.onTaskRemoved(rootIntent);
    }
}
