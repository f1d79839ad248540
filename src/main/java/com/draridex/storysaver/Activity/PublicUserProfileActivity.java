/*
 * Shows one account's profile for the name passed in the "user" extra. getuser fetches the profile
 * JSON, stores the account id in preferences and starts UserDetails with a fixed session string
 * and that id. It then fills the pictures grid from the same answer. UserDetails calls the info
 * endpoint with a cookie built from those two values and, on success, sets the name, the avatar
 * and the HD picture URL that downloadFab later opens. Both tasks parse in onPostExecute on the
 * main thread and write the shared fields fullName, hdprofile and adapter.
 */
package com.draridex.storysaver.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.insta.profileviewr.profile_saver.AdRequestHandler_Fb;
import com.insta.profileviewr.profile_saver.R;
import com.draridex.storysaver.Classes.Constants;
import com.norvalio.AdapterOnClickListener;
import com.norvalio.POJO.Picture;
import com.norvalio.HttpHandler;
import com.norvalio.POJO.logged.InstaUser;
import com.norvalio.adapters.PictureAdapter;
import com.norvalio.utils.SharedPref;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicUserProfileActivity extends AppCompatActivity {
    TextView fullNameTv, usernameTv, biographyTv, sizeTv;
    ImageView verifiedIcon, privateIcon, imageView,picturesFab,
            storiesFab,
            subscribeFab,
            downloadFab;
    InstaUser user;
    View fabView;
    AdRequestHandler_Fb adhandler_fb;

    ProgressBar progressBar;

    String fullName;
    RecyclerView picsRecyclerView;
    PictureAdapter adapter;
    SharedPreferences sharedPreferences;

    ProgressDialog progressDialog;
    String dp_url_320 = "";
    /**
     * These are preference keys, not values. getuser writes the fixed session string and the
     * account id under them.
     */
    String Session_ID = "session_id1";
    String User_ID = "ds_user_id1";

    /**
     * Static, so shared by every instance of this activity. getuser sets them from intent extras
     * of the same names, and they are null when those extras are absent.
     */
    public static String session_id;
    public static String ds_user_id;

    /**
     * URL of the HD profile picture, set by UserDetails.onPostExecute and null until then.
     */
    String hdprofile;
    private WebView webView;

    /**
     * Returns false when getActiveNetworkInfo gives null or the network is not connected. It is
     * checked only before starting UserDetails.
     */
    public boolean internetChecker() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_user_profile);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SharedPref.init(PublicUserProfileActivity.this);
        Intent intent=getIntent();
        // Null if the caller sent no "user" extra. The string concatenation in getuser would then
        // request a URL with "null" as the name.
        String username=intent.getStringExtra("user");
        initViews();
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);


        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adView);
        loadBanner();
        TextView textView = findViewById(R.id.backButton);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Started after initViews, because its onPostExecute writes into the views and the
        // picsRecyclerView found there.
        new getuser().execute(username);



        // hdprofile and fullName stay null until UserDetails succeeds. A tap before then passes null
        // extras.
        downloadFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToFullDP();
            }
        });

        // Set after the download listener is attached, but a tap can only come after onCreate
        // returns, so navigateToFullDP finds it set.
        adhandler_fb = new AdRequestHandler_Fb(getApplicationContext(), this);
        adhandler_fb.requestIntrestial_handler(getApplicationContext());
    }

    private AdView adView;
    FrameLayout adContainerView;

    /**
     * Sizes the banner to the full screen width through getAdSize and loads it into the adView
     * built in onCreate.
     */
    public void loadBanner() {


        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        AdSize adSize = getAdSize();


        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
    }

    /**
     * Gives the width in dp, so 720 px at density 2.0 gives 360 for the adaptive banner.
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
     * Shows the interstitial first, then opens FullImageActivity with the HD URL and name that
     * UserDetails stored.
     */
    public void navigateToFullDP() {

        adhandler_fb.showInterstitial();

        Intent intent = new Intent(this, FullImageActivity.class);
        intent.putExtra("image", hdprofile);
        intent.putExtra("username", fullName);
        startActivity(intent);
    }


    /**
     * Fills the pictures grid from the profile answer's timeline media; a tap opens the picture.
     */
    void showPictures(final JSONObject user) throws JSONException {
        // Missing required keys (the media object, id or display_url) throw JSONException to
        // getuser's catch, and the grid stays unset. Optional keys fall back: shortcode becomes ""
        // and video_url becomes null.
        final ArrayList<Picture> pictures = new ArrayList<>();
        JSONArray edges = user.getJSONObject("edge_owner_to_timeline_media").getJSONArray("edges");
        for (int i = 0; i < edges.length(); i++) {
            JSONObject node = edges.getJSONObject(i).getJSONObject("node");
            Picture picture = new Picture();
            picture.setId(node.getString("id"));
            picture.setShort_code(node.optString("shortcode"));
            picture.setImage(node.getString("display_url"));
            picture.setVideo_url(node.optString("video_url", null));
            String type = node.optString("__typename");
            // "GraphSidecar" maps to "sidecar" and "GraphVideo" to "video". Anything else,
            // including a missing name read as "", maps to "image".
            picture.setMedia_type(type.equals("GraphSidecar") ? "sidecar" : type.equals("GraphVideo") ? "video" : "image");
            pictures.add(picture);
        }
        // Each call builds a new adapter. Its click handler reads this final pictures list and the
        // user object captured here.
        adapter = new PictureAdapter(this, pictures);
        adapter.setListener(new AdapterOnClickListener() {
            @Override
            public void onClick(View v, int pos) {
                Intent intent = new Intent(PublicUserProfileActivity.this, FullImageActivity.class);
                intent.putExtra("image", pictures.get(pos).getImage());
                intent.putExtra("username", user.optString("username"));
                startActivity(intent);
            }

            @Override
            public void onLongClick(View v, int pos) {
            }
        });
        // Shows the pictures in a three-column grid.
        picsRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        picsRecyclerView.setAdapter(adapter);
    }

    private void initViews() {
        picturesFab = findViewById(R.id.picturesFab);
        storiesFab = findViewById(R.id.storiesFab);
        subscribeFab = findViewById(R.id.subscribeFab);
        downloadFab = findViewById(R.id.downloadFab);
        fabView = findViewById(R.id.fabView);
        imageView = findViewById(R.id.imageView);
        verifiedIcon = findViewById(R.id.verifiedIcon);
        privateIcon =  findViewById(R.id.privateIcon);
        fullNameTv =  findViewById(R.id.fullNameTv);
        usernameTv = findViewById(R.id.usernameTv);
        biographyTv = findViewById(R.id.biographyTv);
        sizeTv = findViewById(R.id.imageSizeTv);
        progressBar = findViewById(R.id.progressBar);
        picsRecyclerView = findViewById(R.id.picsRecyclerView);
    }
    public class getuser extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPostExecute dismisses the dialog whatever the result, so a null answer closes it
            // and leaves the screen empty.
            progressDialog = new ProgressDialog(PublicUserProfileActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // A null answer from makeServiceCall skips the whole block, so neither details nor
            // pictures load.
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // Expects graphql.user in the answer. A missing key throws before the
                    // preferences or UserDetails are touched.
                    JSONObject graphql = jsonObject.getJSONObject("graphql");
                    JSONObject userJson = graphql.getJSONObject("user");
                    String userId = userJson.getString("id");
                    SharedPreferences pref = getSharedPreferences("com.draridex.storysaverPREFERENCE", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    // Both puts use the Session_ID key in one editor, so the second string
                    // replaces the first. The session string and the id are then written by two
                    // apply calls on the same preferences file.
                    editor.putString(Session_ID, "SESSION_ID_PLACEHOLDER_1");
                    editor.putString(Session_ID, "SESSION_ID_PLACEHOLDER_2");
                    SharedPreferences pref1 = getSharedPreferences("com.draridex.storysaverPREFERENCE", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = pref1.edit();
                    editor1.putString(User_ID, userId);
                    editor1.apply();
                    editor.apply();
                    // These read intent extras, not the preferences just written, so they stay
                    // null unless the caller supplied them.
                    session_id = getIntent().getStringExtra("session_id1");
                    ds_user_id = getIntent().getStringExtra("ds_user_id1");


                    // The connectivity check gates only UserDetails. showPictures runs after
                    // UserDetails has started, so a JSONException there does not stop the details
                    // request.
                    if (internetChecker()) {
                        new UserDetails(getApplicationContext()).execute("SESSION_ID_PLACEHOLDER_2", userId);
                    } else {
                        Toast.makeText(getApplicationContext(), "Check your connection!", Toast.LENGTH_LONG).show();
                    }
                    showPictures(userJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        @Override
        protected String doInBackground(String... strings) {
            HttpHandler sh = new HttpHandler();
            // Builds WEB_URL + name + "/?__a=1", so the name "abc" gives WEB_URL followed by
            // "abc/?__a=1". The body string, or null, goes to onPostExecute.
            String url = Constants.WEB_URL + strings[0] + "/?__a=1";
            return sh.makeServiceCall(url);
        }
    }

        /**
         * Takes the session string and the account id, in that order, and loads the profile
         * details. The context is used only for Glide in onPostExecute.
         */
        public class UserDetails extends AsyncTask<String, Void, String> {
            Context context;

            public UserDetails(Context context) {
                this.context = context;
            }

            @Override
            public String doInBackground(String... params) {

                String sessionId = params[0];
                String userId = params[1];
                String url = Constants.API_URL + "users/" + userId + "/info/";
                HttpURLConnection connection = null;


                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Cache-Control", "no-cache");
                    connection.setRequestProperty("Content-Language", "en");
                    connection.setRequestProperty("vary", "Cookie, Accept-Language");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "application/gzip");
                    // The cookie carries both params: id 123 and session s give
                    // "ds_user_id=123;sessionid=s".
                    connection.setRequestProperty("Cookie", "ds_user_id=" + userId + ";sessionid=" + sessionId);
                    connection.setRequestProperty("User-Agent", "Instagram 10.33.0 Android (18/4.0.4; 538dpi; 1440x2560; Oppo; N1T; N1T; en_US)");
                    connection.connect();

                    InputStream s;
                    // Non-200 responses read the error stream, so an error body is passed to
                    // onPostExecute just like a success body. A response without a body gives null.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        s = connection.getInputStream();
                    } else {
                        s = connection.getErrorStream();
                    }
                    if (s == null) {
                        return null;
                    }
                    // Lines are joined with no separator; a JSON body still parses, since line
                    // breaks between tokens are only whitespace.
                    BufferedReader br = new BufferedReader(new InputStreamReader(s));
                    String result = "";
                    String line;
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                    s.close();
                    connection.disconnect();
                    return result;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    // Only an IOException whose message is exactly "Connection refused" returns
                    // that text. onPostExecute then fails to parse it as JSON and catches the
                    // error, so the screen stays unchanged.
                    if (e.getMessage() != null && e.getMessage() != "") {
                        if (!e.getMessage().isEmpty() && e.getMessage().equals("Connection refused")) {
                            return "Connection refused";
                        }
                        e.printStackTrace();
                    }
                } finally {
                    // The finally block disconnects on every path, including the early returns
                    // above.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Null is returned for a malformed URL, any other IOException or a response
                // without a body, and onPostExecute then does nothing.
                return null;
            }


            @Override
            public void onPostExecute(String response) {
                if (response != null) {
                    try {
                        // Expects a top-level "user" object with full_name, profile_pic_url and
                        // hd_profile_pic_url_info.url.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject userObject = jsonObject.getJSONObject("user");
                        // navigateToFullDP sends the full name, not the handle, under "username".
                        fullName = userObject.getString("full_name");
                        String profile_pic_url = userObject.getString("profile_pic_url");
                        // A missing key stops the rest of the block. fullName may already be updated
                        // while the views are not.
                        JSONObject hd_profile_pic = userObject.getJSONObject("hd_profile_pic_url_info");
            
                             // Stored before the views are set, so the download tap gets the URL
                             // even if the later username lookup throws.
                             hdprofile = hd_profile_pic.getString("url");
                             Log.e("aaaaaaaaaaaaaaaaaaa", profile_pic_url);
                        // Loads the standard-size picture into the header; the HD URL is only
                        // passed on through navigateToFullDP.
                        Glide.with(context).load(profile_pic_url).into(imageView);
                        usernameTv.setText(userObject.getString("username"));
                        fullNameTv.setText(fullName);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }


}
