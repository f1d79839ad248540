/*
 * Searches accounts by name and lists the matches, then opens a profile screen for either the
 * typed name or a tapped row. onCreate wires the views, the adapter and the listeners, then sets
 * up the interstitial and banner ads. search cleans the query and sends a GET through the shared
 * Volley queue. It hands the response body to ParseData, which parses on a background thread and
 * refills users on the main thread. users is the one list given to SearchAdapter, so every change
 * to it is followed by notifyDataSetChanged, and a tapped row is also saved to the local user
 * table before its profile opens.
 */
package com.draridex.storysaver.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.insta.profileviewr.profile_saver.AdRequestHandler_Fb;
import com.insta.profileviewr.profile_saver.R;
import com.draridex.storysaver.Classes.Constants;
import com.norvalio.AdapterOnClickListener;
import com.norvalio.AppUtils;
import com.norvalio.POJO.User;
import com.norvalio.POJO.logged.InstaUser;
import com.norvalio.adapters.SearchAdapter;
import com.norvalio.database.AppDatabase;
import com.norvalio.network.RestClient;
import com.norvalio.utils.LinearLayoutManagerWrapper;
import com.norvalio.utils.SharedPref;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicSearchFragment extends Activity {

    ImageView clearSearchButton,image;
    EditText searchET;

    RecyclerView recyclerView;
    ProgressBar progressBar;

    /**
     * Backing list handed to SearchAdapter in initViews. The clear button and ParseData empty it,
     * and a row tap indexes into it, so it holds both user rows and ad placeholder entries with
     * display_type 1.
     */
    List<InstaUser> users = new ArrayList<>();
    SearchAdapter adapter;

    ImageButton gotoProfileButton;

    ImageView searchButton;

    View view,emptyView;

    AppDatabase database;

    View infoView;
    AdRequestHandler_Fb adRequestHandler_fb;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPref.init(getApplicationContext());
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.fragment_search);

        database = AppDatabase.getDatabase(getApplicationContext());

        // initViews must run first, because listeners dereferences searchET, gotoProfileButton,
        // clearSearchButton and adapter, which stay null until it runs.
        initViews();
        initRemoteConfig();
        listeners();
        // The row-click handler reads this only on a tap, and a tap comes after onCreate returns,
        // so creating it after listeners still sets it in time.
        adRequestHandler_fb = new AdRequestHandler_Fb(getApplicationContext(), this);
        adRequestHandler_fb.requestIntrestial_handler(getApplicationContext());
        TextView textView = findViewById(R.id.b44);
        adContainerView = findViewById(R.id.ad_view_container);
        // The banner is built in code; the unit id is set here and loadBanner sets the size, both
        // before loadAd is called.
        adView = new AdView(this);


        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adView);
        loadBanner();
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fetchRemoteConfigs();

    }
    private void fetchRemoteConfigs() {
    }


    FrameLayout adContainerView;

    private AdView adView;

    /**
     * Sizes the banner to the full screen width through getAdSize and then loads it, so adView
     * must already exist when this is called.
     */
    public void loadBanner() {


        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        AdSize adSize = getAdSize();


        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to density-independent units, which the adaptive
     * banner size expects. For example, 1080 px at density 2.625 gives 411 once the int cast drops
     * the fraction.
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

    private void initRemoteConfig() {
    }


    private void listeners() {
        // Acts only on key-down, so one press of Enter searches once. It returns true for Enter
        // even when the box is empty, which consumes the key, and false for all other keys so
        // typing still reaches the field.
        searchET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    String query = searchET.getText().toString();

                    // Only the exact empty string is skipped; a query made only of spaces still
                    // goes to search.
                    if (!query.equals("")) {
                        search(query);
                    }


                    return true;

                }
                return false;
            }
        });

        // When AppUtils.noAds is set the remove-ads block is hidden; the button's click listener
        // does nothing either way.
        if (AppUtils.noAds) {
            findViewById(R.id.removeAdsLayout).setVisibility(View.GONE);
        }
        findViewById(R.id.removeAdsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String query = searchET.getText().toString();

                if(!query.equals("")) {
                    search(query);
                }

            }
        });

        // Passes the raw typed text as the "user" extra, without the cleanup that search applies,
        // so a pasted link reaches the profile screen unchanged.
        gotoProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String query = searchET.getText().toString();

                if (!query.equals("")) {
                    startActivity(new Intent(getApplicationContext(), PublicUserProfileActivity.class).putExtra("user", query));
                }

            }
        });
        // Position i indexes users directly, so the count includes the ad placeholder entries.
        adapter.setListener(new AdapterOnClickListener() {
            @Override
            public void onClick(View view, int i) {
                // Any exception in this block, including one from the database calls, is printed
                // and the profile screen is not opened.
                try {
                    adRequestHandler_fb.showInterstitial();
                    InstaUser instaUser = users.get(i);

                    Intent intent = new Intent(getApplicationContext(), PublicUserProfileActivity.class);
                    intent.putExtra("user", instaUser.getUsername());

                    User user = User.convert(instaUser);
                    // Looks rows up by the converted user's id. With two or more matches, every
                    // row after the first is deleted and none is updated. With exactly one match
                    // it is updated, and with none the user is inserted. For example, three stored
                    // rows are cut to one, which keeps its old values.
                    List<User> usersFromUsername = database.userDao().getUsersFromUsername(user.getUser_id());

                    if (usersFromUsername.size() > 0) {

                        if(usersFromUsername.size() > 1) {
                            for(int j=1; j<usersFromUsername.size(); j++) {
                                database.userDao().delete(usersFromUsername.get(j));
                            }
                        }
                        else {
                            database.userDao().update(user);
                        }

                    } else {
                        database.userDao().insert(user);
                    }


                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLongClick(View view, int i) {

            }
        });

        // Empties the results and shows the info panel again. A search still in flight can refill
        // the list when its response arrives.
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                users.clear();
                adapter.notifyDataSetChanged();
                clearSearchButton.setVisibility(View.GONE);
                searchET.setText("");
                infoView.setVisibility(View.VISIBLE);


            }
        });
    }

    private void initViews() {
        gotoProfileButton = findViewById(R.id.profileButton);
        searchET = findViewById(R.id.search_et);

        clearSearchButton = findViewById(R.id.clearSearchButton);
        searchButton = findViewById(R.id.search_button);
        image = findViewById(R.id.i11);
        recyclerView = findViewById(R.id.recyclerView);
        infoView = findViewById(R.id.infoView);
        emptyView = findViewById(R.id.emptyView);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getApplicationContext()));
        // The adapter gets users itself; this activity changes that list and then calls
        // notifyDataSetChanged.
        adapter = new SearchAdapter(getApplicationContext(), users);
        recyclerView.setAdapter(adapter);


    }


    /**
     * Cleans the query and sends the request. The progress bar shown at the end is hidden by the
     * error listener or by ParseData.onPostExecute.
     */
    public void search(String query) {

        hideKeyBoard();

        infoView.setVisibility(View.GONE);

        query = query.replace("https://instagram.com/", "");
        query = query.replace("https://www.instagram.com/", "");
        query = query.replace("/", "");

        if(query.contains("?")) {
            query = query.split("\\?")[0];
        }

        try {
            // Encoding makes the text usable as a query parameter, so "a b" becomes "a+b". If the
            // charset were rejected, the unencoded text would be sent.
            query = URLEncoder.encode(query, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // Both callbacks run on the main thread, and ParseData is started from there.
        StringRequest request = new StringRequest(

                Request.Method.GET,
                Constants.WEB_URL + "web/search/topsearch/?context=blended&query=" + query,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String strResponse) {
                        new ParseData().execute(strResponse);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error the message is only printed and the progress bar hidden; the
                        // list keeps whatever it already held.
                        System.out.println("error-->" + error);

                        progressBar.setVisibility(View.INVISIBLE);

                    }
                }
        );

        RestClient.getInstance(getApplicationContext()).addToRequestQueue(request);

        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideKeyBoard() {
        try {
            searchET.clearFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchET.getWindowToken(), 0);
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Fills users from the raw search response. The list is cleared on the main thread before
     * parsing starts and filled there when parsing ends.
     */
    public class ParseData extends AsyncTask<String, Void, List<InstaUser>> {

        @Override
        public void onPreExecute() {

            // Hides the empty state and empties the list before the background parse starts, so
            // old rows vanish while the new results load.
            emptyView.setVisibility(View.GONE);

            users.clear();
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public List<InstaUser> doInBackground(String... params) {
            // Parsed into a list of this task's own; onPostExecute hands it to the adapter's list
            // on the main thread.
            List<InstaUser> users = new ArrayList<>();
            try {
                JSONObject response = new JSONObject(params[0]);

                JSONArray usersArray = response.getJSONArray("users");

                // With fewer than 20 entries every entry is read, so 7 entries give n = 7;
                // otherwise the loop bound is 50. A JSONException from any entry ends the loop,
                // and the entries parsed before it are still returned.
                int n = 50;
                if (usersArray.length() < 20) {
                    n = usersArray.length();
                }
                for (int i = 0; i < n; i++) {
                    JSONObject entry = usersArray.getJSONObject(i);
                    JSONObject userJson = entry.getJSONObject("user");
                    // Gson maps the nested "user" object onto the InstaUser fields.
                    InstaUser instaUser = new Gson().fromJson(userJson.toString(), InstaUser.class);

                    users.add(instaUser);
                    // Insert an ad placeholder entry every ADS_PER_POST users
                    if (i > 0) {
                        // If ADS_PER_POST were 5, placeholders would follow the users at indices
                        // 5, 10 and so on, but never after index 0. So 12 users would give 14
                        // entries.
                        if (i % AppUtils.ADS_PER_POST == 0) {
                            instaUser = new InstaUser();
                            instaUser.setDisplay_type(1);
                            users.add(instaUser);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A body that fails to parse, or one with no "users" array, gives an empty list, which
            // onPostExecute shows as the empty state.
            return users;
        }

        @Override
        public void onPostExecute(List<InstaUser> result) {

            // Only the last search to finish fills the list.
            users.clear();
            users.addAll(result);
            adapter.notifyDataSetChanged();
            // The empty branch also shows emptyView, which onPreExecute hid; the non-empty branch
            // leaves it hidden.
            if (users.size() > 0) {
                image.setVisibility(View.GONE);
                clearSearchButton.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                clearSearchButton.setVisibility(View.GONE);
            }

            progressBar.setVisibility(View.GONE);
        }
    }

}
