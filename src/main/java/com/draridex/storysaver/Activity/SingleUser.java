/*
 * Fills the header from the "username", "fullname" and "image" extras. It then requests the user's
 * stories through the shared Volley queue and shows them in a three-column grid. A good answer and
 * an error both end in showStories. showStories turns the answer's items into StoryDetails, adds
 * them to the adapter and then chooses between the grid and the empty view.
 */
package com.draridex.storysaver.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.draridex.storysaver.Adapter.SingleUserAdapter;
import com.draridex.storysaver.Classes.Constants;
import com.draridex.storysaver.DataModel.StoryDetails;
import com.insta.profileviewr.profile_saver.R;
import com.norvalio.network.RestClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A user's current stories (extras "username", "fullname", "image", "id"); a tap opens the story
 * viewer.
 */
public class SingleUser extends AppCompatActivity {

    public static boolean isVisible;

    SingleUserAdapter adapter;
    View progressBar, emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_user);
        String username = getIntent().getStringExtra("username");
        ((TextView) findViewById(R.id.text_username)).setText(username);
        ((TextView) findViewById(R.id.text_fullname)).setText(getIntent().getStringExtra("fullname"));
        Glide.with(this).load(getIntent().getStringExtra("image")).into((ImageView) findViewById(R.id.image_user));
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressBar = findViewById(R.id.progressBar);
        emptyView = findViewById(R.id.emptyView);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The username goes to the adapter along with the list, which starts empty and is filled
        // later by showStories.
        adapter = new SingleUserAdapter(this, new ArrayList<StoryDetails>(), username);
        recyclerView.setAdapter(adapter);

        // The address is built from the "id" extra: for id "123" it is API_URL followed by
        // "feed/user/123/reel_media/".
        String url = Constants.API_URL + "feed/user/" + getIntent().getStringExtra("id") + "/reel_media/";
        RestClient.getInstance(this).addToRequestQueue(new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showStories(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error is handled as an answer with no items. "{}" has no "items" key,
                        // so parsing throws, the adapter stays empty and the empty view is shown.
                        showStories("{}");
                    }
                }));
    }

    /**
     * Adds each item of the answer: media_type, the first image candidate and, for a video, the
     * first video version.
     */
    void showStories(String response) {
        // The spinner is hidden before parsing, so it goes away even when the answer cannot be
        // read.
        progressBar.setVisibility(View.GONE);
        try {
            // If "items" is missing or the text is not JSON, a JSONException jumps past the loop
            // and nothing is added.
            JSONArray items = new JSONObject(response).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                StoryDetails story = new StoryDetails();
                story.setMedia_type(item.getString("media_type"));
                // Only the first image candidate is used. If a field is missing, the exception
                // stops the loop, but the stories added before it stay in the grid.
                story.setUrl(item.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).getString("url"));
                // A media_type of "2" marks a video, and only then is the first video_versions url
                // read. Any other type keeps just the picture.
                if (story.getMedia_type().equals("2")) {
                    story.setVideo_url(item.getJSONArray("video_versions").getJSONObject(0).getString("url"));
                }
                adapter.add(story);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The choice is made from the adapter's count after parsing. Errors, answers without items
        // and empty items arrays all show the empty view.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
