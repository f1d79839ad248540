/*
 * Backs a list of favourite users, each row showing username, full name, a rounded thumbnail and a
 * save toggle. Tapping a row opens SingleUser with a shared-element transition. Tapping the
 * picture opens ProfileDialog on Lollipop and later; on older versions it shows a popup that
 * UserInfoService fills. That task fetches the user's info with the stored session cookies, loads
 * the HD picture and wires a download button. The popup views, the fetched url and the username
 * live in static fields that the task reads when it finishes, so results always go to the most
 * recently opened popup. The save toggle writes through SharedPreference and drops unfavourited
 * rows from the list.
 */
package com.draridex.storysaver.Adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.insta.profileviewr.profile_saver.R;
import com.draridex.storysaver.Activity.ProfileDialog;
import com.draridex.storysaver.Activity.SingleUser;
import com.draridex.storysaver.Classes.Constants;
import com.draridex.storysaver.Classes.Methods;
import com.draridex.storysaver.Classes.RandomNumber;
import com.draridex.storysaver.Classes.SharedPreference;
import com.draridex.storysaver.DataModel.ItemDetails;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteUsersAdapter extends ArrayAdapter<ItemDetails> {

    public Context context;
    /**
     * Static so that UserInfoService.onPostExecute can reach the popup's views. Each new popup
     * overwrites these four view fields.
     */
    public static ImageView profile;
    public static ImageView download;
    /**
     * HD picture URL from the latest successful fetch. The download button reads it when clicked,
     * not when it is wired.
     */
    public static String url;
    public static long item;
    /**
     * Request code passed to startActivityForResult when ProfileDialog is opened.
     */
    public int RC_LOGIN = 100;
    ArrayList<ItemDetails> details;
    /**
     * Overwritten on every getView call. The click handlers read details.get(position) instead.
     */
    ItemDetails details1;
    public static LinearLayout linearLayout;
    public static ProgressBar progressBar;
    SharedPreference sharedPreference;
    /**
     * Written by doInBackground from its fourth parameter and later passed to Methods.save along
     * with the url.
     */
    public static String username;
    /**
     * Preference keys for the stored session id and user id, which become the request cookies.
     */
    String  Session_ID ="SESSION_ID";
    String  User_ID ="USER_ID";
    /**
     * Name of the private preferences file that the session keys are read from.
     */
    public static final String PREFERENCES = "com.draridex.storysaverPREFERENCE";
    SharedPreferences sharedPreferences;

    /**
     * The same list is handed to ArrayAdapter and kept as details, so the superclass and this
     * adapter work on one list.
     */
    public FavouriteUsersAdapter(Context context, ArrayList<ItemDetails> item) {
        super(context, R.layout.fav_item_row, item);
        this.context = context;
        this.details = item;
        sharedPreference = new SharedPreference();

    }

    @Override
    public int getCount() {
        // Counts from details rather than from the superclass copy; both refer to the same list.
        return details.size();
    }

    @Override
    public ItemDetails getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * A new row is inflated on every call and the recycled view argument is ignored. The holder
     * stored as the tag is never read back here.
     */
    @Override
    public View getView(final  int position, View view, ViewGroup parent) {

        final  ViewHolder viewHolder = new ViewHolder();

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // Inflated with a null parent, so layout params from the row's root element are not
        // applied against the list.
        View rowView = layoutInflater.inflate(R.layout.fav_item_row, null);

        viewHolder.user_name = rowView.findViewById(R.id.text_username);
        viewHolder.profile_name = rowView.findViewById(R.id.text_fullname);
        viewHolder.imageView = rowView.findViewById(R.id.image_user);
        viewHolder.relativeLayout = rowView.findViewById(R.id.relative);
        viewHolder.progressBar = rowView.findViewById(R.id.progress_bar);
        viewHolder.favorite_img  = rowView.findViewById(R.id.add_favorite);
        rowView.setTag(viewHolder);

        // Binds text from the item at this position; the two listeners that follow capture
        // position, not the item.
        details1 = details.get(position);
        viewHolder.profile_name.setText(details1.getFull_name());
        viewHolder.user_name.setText(details1.getUsername());

        // Both listener callbacks hide the spinner whether the load succeeds or fails. Returning
        // false lets Glide still set the image or error drawable itself.
        Glide.with(context).load(details1.getProfile_url()).apply(new RequestOptions().centerCrop().transform(new RoundedCorners(100)).priority(Priority.HIGH)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                viewHolder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                viewHolder.progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(viewHolder.imageView);

        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When RandomNumber.getRandom() returns 2 the tap does nothing; any other value
                // opens the user page.
                if(RandomNumber.getRandom() !=2 ) {
                    Intent intent = new Intent(context, SingleUser.class);
                    intent.putExtra("username", details.get(position).getUsername());
                    intent.putExtra("fullname", details.get(position).getFull_name());
                    System.out.println(details.get(position).getProfile_url());
                    intent.putExtra("image", details.get(position).getProfile_url());
                    intent.putExtra("id", details.get(position).getId());
                    // Casts context to Activity, so the adapter must be built with an Activity
                    // context. The thumbnail is shared under the transition name "image".
                    context.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, viewHolder.imageView, "image").toBundle());
                }
            }
        });

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scene transition API used with ProfileDialog exists only from Lollipop, so
                // older devices take the popup path below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent myIntent = new Intent(context, ProfileDialog.class);
                    myIntent.putExtra("id", details.get(position).getId());
                    myIntent.putExtra("username", details.get(position).getUsername());
                    ((Activity) context).startActivityForResult(myIntent, RC_LOGIN, ActivityOptions.makeSceneTransitionAnimation((Activity) context, viewHolder.imageView, context.getString(R.string.transition_dialog)).toBundle());
                } else {
                    // Older devices show the HD profile picture in a popup dialog instead
                    sharedPreferences  = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

                    // The popup is built before the request starts so the static view fields are
                    // set by the time onPostExecute runs.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View popup_view = LayoutInflater.from(context).inflate(R.layout.profile_popup, null);
                    popup_view.setBackgroundResource(R.color.colorPrimary);

                    // Assigning the static fields here points any pending task's result at this
                    // popup; opening a second popup first redirects the first task's result too.
                    profile = popup_view.findViewById(R.id.profile_popup_image);

                    progressBar = popup_view.findViewById(R.id.progress);
                    download  = popup_view.findViewById(R.id.download);
                    linearLayout = popup_view.findViewById(R.id.linear_downlod);

                    // Argument order must match doInBackground: session id, user id, target user
                    // id, target username. A missing key is sent as an empty string.
                    new UserInfoService(context).execute(sharedPreferences.getString(Session_ID, ""),

                            sharedPreferences.getString(User_ID, ""),

                            details.get(position).getId(),
                            details.get(position).getUsername());



                    // Shown at once while the fetch runs. The popup's spinner stays until the
                    // Glide load in onPostExecute ends.
                    builder.setView(popup_view);
                    builder.show();

                }
            }
        });

        // Favourite state is stored as the strings "true" or "false"; any other value shows the
        // unpressed icon.
        if (details.get(position).getFavorite().equals("true")) {
            viewHolder.favorite_img.setImageResource(R.drawable.sace_presed);
        } else {
            viewHolder.favorite_img.setImageResource(R.drawable.sace_unpresed);
        }

        viewHolder.favorite_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the string flag and persists the change. A value other than "true" or
                // "false" leaves the tap with no effect.
                if (details.get(position).getFavorite().equals("false")) {
                    details.get(position).setFavorite("true");
                    sharedPreference.addFavorite(context, details.get(position));
                    Toast.makeText(context, context.getResources().getString(R.string.add_favr), Toast.LENGTH_SHORT).show();
                    viewHolder.favorite_img.setImageResource(R.drawable.sace_presed);


                } else if (details.get(position).getFavorite().equals("true")) {
                    details.get(position).setFavorite("false");
                    sharedPreference.removeFavorite(context, details.get(position));
                    // Unfavouriting also removes the row from the shared list and refreshes, so it
                    // disappears from this screen.
                    remove(details.get(position));
                    viewHolder.favorite_img.setImageResource(R.drawable.sace_unpresed);
                    Toast.makeText(context, context.getResources().getString(R.string.remove_favr), Toast.LENGTH_SHORT).show();

                }
            }
        });


        return rowView;
    }

    @Override
    public void add(ItemDetails object) {
        // super.add puts the item into details, the list this adapter was built over.
        super.add(object);
        notifyDataSetChanged();
    }

    @Override
    public void remove(ItemDetails object) {
        // super.remove removes from the shared list; details.remove then removes a further equal
        // element if one is present.
        super.remove(object);
        details.remove(object);
        notifyDataSetChanged();
    }

    /**
     * Plain holder for one row's views, created anew for each getView call.
     */
    private class ViewHolder {
        TextView user_name;
        TextView profile_name;
        CircleImageView imageView;
        RelativeLayout relativeLayout;
        ProgressBar progressBar;
        ImageView favorite_img;

    }

    /**
     * Runs the info request off the main thread and then updates the static popup views on the
     * main thread.
     */
    public class UserInfoService extends AsyncTask<String, Void, String> {

        Context context;

        public UserInfoService(Context context){
            this.context = context;
        }

        @Override
        public String doInBackground(String... params) {

            String sessionId = params[0];
            String userId = params[1];
            String query = params[2];
            // Stored in the static field on the background thread; the download click reads it
            // later.
            username = params[3];
            // For example, a target id of 42 gives API_URL + "users/42/info/".
            String baseUrl = Constants.API_URL + "users/" +query + "/info/";

            HttpURLConnection c = null;

            try {
                URL u = new URL(baseUrl);
                c = (HttpURLConnection) u.openConnection();
                c.setRequestMethod("GET");
                c.setRequestProperty("Cache-Control", "no-cache");
                c.setRequestProperty("Content-Language", "en");
                c.setRequestProperty("vary", "Cookie, Accept-Language");
                c.setRequestProperty("Content-Type", "application/json");
                c.setRequestProperty("Accept-Encoding", "application/gzip");
                // Cookie built from the stored ids, for example user id 7 and session s1 give
                // "ds_user_id=7;sessionid=s1".
                c.setRequestProperty("Cookie", "ds_user_id=" + userId + ";sessionid=" + sessionId);
                // A fixed mobile client User-Agent string is sent with every request.
                c.setRequestProperty("User-Agent", "Instagram 10.33.0 Android (18/4.0.4; 538dpi; 1440x2560; Oppo; N1T; N1T; en_US)");

                c.connect();

                InputStream inputStream;
                // A non-200 reply is read from the error stream, so its body is still returned and
                // reaches the JSON parsing in onPostExecute. A reply without a body gives null.
                if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = c.getInputStream();
                } else {
                    inputStream = c.getErrorStream();
                }
                if (inputStream == null) {
                    return null;
                }

                BufferedReader ir = new BufferedReader(new InputStreamReader(inputStream));

                // Lines are joined without separators, which keeps a JSON body parseable.
                String response = "";
                String line;

                while ((line = ir.readLine()) != null) {
                    response += line;
                }

                // The finally block disconnects again on this path, as on every other path.
                ir.close();
                inputStream.close();
                c.disconnect();
                return response;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Only an IOException whose message is exactly "Connection refused" returns that
                // text. onPostExecute then fails to parse it as JSON, and the JSONException is
                // caught.
                if (e.getMessage() != null && !e.getMessage().isEmpty() && e.getMessage().equals("Connection refused")) {
                    return "Connection refused";
                } else {
                    e.printStackTrace();
                }
            } finally {
                if (c != null) {
                    c.disconnect();
                }
            }
            // Reached after any other caught exception; a null result makes onPostExecute do
            // nothing, so the popup keeps its spinner.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // A null result leaves the popup untouched, spinner still showing.
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Reads user.hd_profile_pic_url_info.url. Any missing key throws
                    // JSONException, caught below, and the static url keeps its earlier value.
                    url =jsonObject.getJSONObject("user").getJSONObject("hd_profile_pic_url_info").getString("url");

                    RequestOptions options = new RequestOptions().transform(new RoundedCorners(6)).priority(Priority.HIGH);
                    // Loads into the static profile view. The download row is shown only after a
                    // successful load, and the spinner hides either way.
                    Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            progressBar.setVisibility(View.GONE);
                            linearLayout.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }).into(profile);

                    download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checks the static url at click time, so it may hold a later fetch's
                            // value.
                            if(url !=null)
                            {
                                try{
                                    // The returned download id is stored in
                                    // Constants.profileDownloadID. The static username from the
                                    // latest request is passed along; it lands with the profile pictures.
                                    Constants.profileDownloadID =  new Methods(context).save(url,context,"Profile Photo Downloader",username);
                                }
                                catch (IOException e)
                                {
                                    e.printStackTrace();
                                }


                            }

                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
