/*
 * Builds one row for each User stored in AppDatabase. A row is marked as a favourite when its id
 * is among the favourites SharedPreference keeps. The rows are shown in a ListView through
 * FavouriteUsersAdapter. The database read runs on the main thread, which AppDatabase allows.
 */
package com.draridex.storysaver.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.draridex.storysaver.Adapter.FavouriteUsersAdapter;
import com.draridex.storysaver.Classes.SharedPreference;
import com.draridex.storysaver.DataModel.ItemDetails;
import com.insta.profileviewr.profile_saver.R;
import com.norvalio.POJO.User;
import com.norvalio.database.AppDatabase;

import java.util.ArrayList;

/**
 * The accounts opened from search, each marked as a favourite or not.
 */
public class UsersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users);
        // The favourite ids are gathered once before the loop, so the preferences are read and
        // parsed only once. contains is then a linear search for each user.
        ArrayList<String> favoriteIds = new ArrayList<>();
        for (ItemDetails favorite : new SharedPreference().getFavorites(this)) {
            favoriteIds.add(favorite.getId());
        }
        ArrayList<ItemDetails> details = new ArrayList<>();
        for (User user : AppDatabase.getDatabase(this).userDao().getAll()) {
            ItemDetails item = new ItemDetails();
            item.setId(user.getUser_id());
            item.setUsername(user.getUsername());
            item.setFull_name(user.getFull_name());
            item.setProfile_url(user.getProfile_pic_url());
            // The flag is stored as the text "true" or "false", which is what ItemDetails holds.
            item.setFavorite(favoriteIds.contains(user.getUser_id()) ? "true" : "false");
            details.add(item);
        }
        ((ListView) findViewById(R.id.listView)).setAdapter(new FavouriteUsersAdapter(this, details));
        // The empty view reflects the database only as it was when the screen was created. Nothing
        // in this activity reloads the rows.
        findViewById(R.id.emptyView).setVisibility(details.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
