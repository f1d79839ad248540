/*
 * Lays out the popup and passes its views to FavouriteUsersAdapter through that class's static
 * fields. It then runs the adapter's UserInfoService with the "id" and "username" extras, so the
 * fields must be set before the service starts.
 */
package com.draridex.storysaver.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.draridex.storysaver.Adapter.FavouriteUsersAdapter;
import com.draridex.storysaver.DataModel.ItemDetails;
import com.insta.profileviewr.profile_saver.R;

import java.util.ArrayList;

/**
 * The HD profile picture of the account in the "id" extra, with its download button, filled by
 * FavouriteUsersAdapter's UserInfoService.
 */
public class ProfileDialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_popup);
        // These static fields are the only way the views reach the service, so each popup that
        // opens replaces the previous popup's views.
        FavouriteUsersAdapter.profile = findViewById(R.id.profile_popup_image);
        FavouriteUsersAdapter.progressBar = findViewById(R.id.progress);
        FavouriteUsersAdapter.download = findViewById(R.id.download);
        FavouriteUsersAdapter.linearLayout = findViewById(R.id.linear_downlod);
        // The adapter is built over an empty list only so the inner service can be created. The
        // service's first two arguments are passed empty.
        new FavouriteUsersAdapter(this, new ArrayList<ItemDetails>()).new UserInfoService(this)
                .execute("", "", getIntent().getStringExtra("id"), getIntent().getStringExtra("username"));
    }
}
