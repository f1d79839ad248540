/*
 * Takes a post link that the user pastes or types, fetches the page with Jsoup in a background
 * task, and reads its Open Graph video and image URLs from meta tags. If a video URL is found,
 * saveVideo queues a DownloadManager request and also streams the bytes into a timestamped file.
 * Otherwise the image URL goes to the saveimage task, which passes it to Methods.save and then
 * reveals the add button that previews the saved file. The screen also hosts an adaptive banner ad
 * and a toggle. The toggle's state lives in the default shared preferences, and switching it
 * either stops LongRunningService or opens the system accessibility settings.
 */
package com.norvirix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.insta.profileviewr.profile_saver.AdRequestHandler_Fb;
import com.insta.profileviewr.profile_saver.R;
import com.draridex.storysaver.Classes.Methods;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class InstaLink_Act extends AppCompatActivity {
    public EditText edtURL;
    ImageView btnSubmit;
    /**
     * Parent folder used only to build the video file name that saveVideo logs; the bytes that are
     * actually written go to a file from getOutputMediaFile.
     */
    File imageRoot  = new File(Environment.getExternalStorageDirectory()+"/Fast Image Saver");
    ImageView img,paste,add;
    /**
     * Stays null until saveimage.onPostExecute sets it from Utils.path, just before it makes the
     * add button visible; the add button's click handler reads it.
     */
    File file=null;
    ClipData primaryClip;
    ClipboardManager clipboardManager;
    ProgressDialog progressDialog;
    VideoView videoView;
    Methods methods;
    Intent intent;
    long enqueue;
    ResultReceiver rec;
    ToggleButton serviceToggle;
    /**
     * Mirrors the boolean preference that onCreate reads into the toggle; toggleService flips it
     * and writes it back, so the state survives restarts.
     */
    boolean serviceOn;
    SharedPreferences mSharedPreference;
    AdRequestHandler_Fb adRequestHandler_fb;

    /**
     * Sets a permitAll StrictMode thread policy, so network or disk work on the main thread is not
     * flagged, and keeps the soft keyboard hidden when the window opens. It reads edtURL, so it
     * must run after that view is bound; any exception is only printed.
     */
    private void initMethods() {
        try {

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            if (!edtURL.getText().toString().trim().isEmpty())
            {

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
            super.onBackPressed();
    }

    /**
     * Order matters here: initMethods needs edtURL looked up first, and loadBanner needs adView
     * already created, given its unit ID and attached to its container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_insta_link_);

        paste = findViewById(R.id.btnPaste);
        TextView backView = findViewById(R.id.back);
        methods=new Methods(this);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                InstaLink_Act.this.onBackPressed();
            }
        });
        edtURL = findViewById(R.id.edtUrl);
        btnSubmit = findViewById(R.id.btnSubmit);
        img = findViewById(R.id.img);
        add = findViewById(R.id.addd);
        videoView=findViewById(R.id.videoview);
        this.initMethods();
        adRequestHandler_fb = new AdRequestHandler_Fb(getApplicationContext(),this);
        adContainerView = findViewById(R.id.ad_view_container);
        // The AdView is built in code, not taken from the layout, so its ad unit comes from the
        // admob_banner string and its size is set later in loadBanner.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adView);
        loadBanner();

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        edtURL.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void afterTextChanged(Editable s) {
            }
        });
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first clip item's text is used; an empty clipboard, a clip with no
                // items or an item without text leaves the field unchanged.
                primaryClip = clipboardManager.getPrimaryClip();
                if (primaryClip != null && primaryClip.getItemCount() > 0 && primaryClip.getItemAt(0).getText() != null) {
                    edtURL.setText(clipboardManager.getPrimaryClip().getItemAt(0).getText().toString());
                }

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("fff",edtURL.getText().toString().trim());
                // Each tap starts a new AsyncFetch, and the URL is captured when the task is
                // constructed, so later edits don't change a fetch that is already running.
                new AsyncFetch().execute();
            }
        });



        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decodes and shows the file that saveimage saved last.
                getBitmap(file.getAbsolutePath());
            }
        });
        serviceToggle = findViewById(R.id.toggle01);
        // Default shared preferences, which are a different store from Helper's named preference
        // file.
        mSharedPreference=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        serviceOn=mSharedPreference.getBoolean("openWhatsapp",false);
        serviceToggle.setChecked(serviceOn);
        serviceToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleService(v);
            }
        });
    }

    /**
     * Flips serviceOn and saves it. Turning the toggle off stops LongRunningService directly.
     * Turning it on opens the system accessibility settings, where the user enables the service by
     * hand, and the stored flag becomes true whatever the user then does there. Exceptions are
     * ignored.
     */
    public void toggleService(View view) {




        try {
            if(serviceOn) {
                serviceOn=false;
                stopService(new Intent(getApplicationContext(), LongRunningService.class));
                mSharedPreference.edit().putBoolean("openWhatsapp", serviceOn).apply();
                Log.e("dsssss",""+serviceOn);

            }
            else{
                serviceOn=true;
                startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                mSharedPreference.edit().putBoolean("openWhatsapp", serviceOn).apply();
                Log.e("dsssss22",""+serviceOn);

            }

        } catch(Exception e) {
        }

    }

    private AdView adView;
    private FrameLayout adContainerView;
    /**
     * Builds a request with one registered test device, sizes the view through getAdSize and loads
     * the ad; adView must already have its ad unit ID, which onCreate sets first.
     */
    public void loadBanner() {

        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

    }

    /**
     * The adaptive banner API takes its width in dp, so the display width in pixels is divided by
     * the density. For example, 1080 px at density 2.75 is 392.7, and the int cast makes it 392.
     */
    public AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
    }

    /**
     * Decodes the file at path as ARGB_8888 and shows the result in img. It returns null for a
     * null path or on any read or decode failure; if decoding yields null without throwing, img is
     * set to null and cleared.
     */
    public Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        if (path != null) {
            try {
                File file = new File(path);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                FileInputStream in = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                img.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
        }
        return bitmap;
    }


    /**
     * Results pass through the fields videoPath and imagePath; the Boolean result is always null
     * and is not consulted.
     */
    private class AsyncFetch extends AsyncTask<String, String, Boolean> {
        String text;
        String videoPath,imagePath;

        private AsyncFetch() {
            // Read in the constructor, which runs on the UI thread, so doInBackground never
            // touches the view.
            text = edtURL.getText().toString().trim();


            Log.e("text", text);
        }

        @Override
        protected Boolean doInBackground(String... params) {

            try{

                // A blocking network call. An empty or malformed URL or an I/O failure lands in
                // the catch and leaves both paths null.
                Document doc = Jsoup.connect(text).get();
                // Jsoup's attr returns an empty string, not null, when no matching tag exists, so
                // after a successful fetch both paths are non-null.
                videoPath = doc.select("meta[property=og:video:secure_url]").attr("content");
                imagePath = doc.select("meta[property=og:image]").attr("content");

                Log.e("videoPath", videoPath);
                Log.e("imagePath", imagePath);


            }
            catch (Exception e)
            {
                e.printStackTrace();

            }

            return null;
        }

        /**
         * Runs on the UI thread after doInBackground and decides from videoPath and imagePath
         * alone.
         */
        @Override
        protected void onPostExecute(Boolean result)
        {
            // nothing was fetched, or the page names no video or image
            if (videoPath == null || (videoPath.isEmpty() && imagePath.isEmpty()))
            {
                return;
            }

            // A video URL wins when the page names both; the image is saved only when the video
            // URL is empty.
            if (videoPath.isEmpty())
            {
                Log.e("ddfdfd",imagePath);
                saveImage(imagePath);

            }
            else
            {
                saveVideo(videoPath);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Starts a saveimage task for the URL and returns at once with null; saveimage.onPostExecute
     * later takes the saved location from Utils.path.
     */
    File saveImage(String image)
    {
        try {
            new saveimage().execute(image);
       } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());

        }

        return null;
    }
    /**
     * Shows a progress dialog while Methods.save runs off the UI thread with the image URL, the
     * app context, the folder name and a fixed user-name string. It then dismisses the dialog,
     * points file at Utils.path, shows the add button and a toast; an IOException from save is
     * only printed, and these steps still run.
     */
    public class saveimage extends AsyncTask<String,String,Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the shared field so that onPostExecute dismisses the same dialog.
            progressDialog = new ProgressDialog(InstaLink_Act.this);
            progressDialog.setMessage("Please Wait..");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            file = new File(com.demor.bigphoto.Utils.path);
            add.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), " Saved", Toast.LENGTH_SHORT).show();

        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                methods.save(strings[0],getApplicationContext(),"Fast Image Saver","userName");
            } catch (IOException e) {
                e.printStackTrace();
            }


            return null;
        }
    }


    /**
     * Saves the video in two independent ways: a DownloadManager request that notifies on
     * completion, and a background thread that writes the stream to a new timestamped .mp4. It
     * shows toasts directly, so it must be called on the UI thread.
     */
    void saveVideo(String videoPath)
    {
        Log.e("ssfdfdfd",videoPath);


        Toast.makeText(getBaseContext(), "Video is Saving... ", 2000).show();
        Log.d("videoPath", videoPath);
        File videofile = new File(imageRoot, System.currentTimeMillis() + "Story saver.mp4");
        Log.d("Video Save Path Parent", videofile.getName());

        DownloadManager downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(videoPath);


        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle("Fast Image Saver");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDescription("Downloading..");
        request.allowScanningByMediaScanner();



        enqueue = downloadmanager.enqueue(request);

        // Reports to a ResultReceiver that saving has started; any exception from send is caught
        // and logged, so the download thread below still starts.
        Bundle resultData = new Bundle();
        resultData.putString("resultValue", "Video is Saving... ");
        try {
            rec.send(Activity.RESULT_OK, resultData);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception in send string to brodcast receiver", e.toString());
        }
        // Network and file I/O run on a plain thread; the final toast is posted back with
        // runOnUiThread because a Toast must be shown from the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url1 = new URL(videoPath);
                    URLConnection ucon = url1.openConnection();

                    //Define InputStreams to read from the URLConnection.
                    InputStream raw = ucon.getInputStream();
                    DataInputStream inputStream = new DataInputStream(raw);
                    // The whole video is buffered in memory, 8192 bytes per read, before anything
                    // is written; an IOException while reading means no file is written.
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = inputStream.read(buffer)) != -1; ) {
                        data.write(buffer, 0, n);
                    }
                    inputStream.close();


                    // Each call gets a millisecond-timestamped name, so repeated saves don't
                    // overwrite one another.
                    DataOutputStream mOutputStream = new DataOutputStream(new FileOutputStream(getOutputMediaFile(getApplicationContext(),".mp4","Fast Image Saver")));
                    mOutputStream.write(data.toByteArray());
                    mOutputStream.flush();
                    mOutputStream.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Video Saved", Toast.LENGTH_SHORT).show();
                        }
                    });


                } catch (IOException f) {
                }
            }
        }).start();
    }

    /**
     * Makes sure the named folder exists under the external storage root, returning null if mkdirs
     * fails. The returned path is MI_ plus a timestamp plus the extension; the timestamp is day,
     * month and year, an underscore, then hours, minutes, seconds and milliseconds.
     */
    private File getOutputMediaFile(Context context, String extension,String fileName) {

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
                fileName);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmssSSS").format(new Date());
        File mediaFile;
        String mImageName = "MI_" + timeStamp + extension;

        mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        // The scan is requested as soon as the path is built, before the caller writes to it; the
        // completion callback does nothing.
        MediaScannerConnection.scanFile(context, new String[]{mediaFile.getPath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        return mediaFile;
    }








}
