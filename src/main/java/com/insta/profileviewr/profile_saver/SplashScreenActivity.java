/*
 * Starts the home screen and calls finish, so this screen leaves the back stack and pressing back
 * on the home screen does not return here.
 */
package com.insta.profileviewr.profile_saver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: opens the home screen and closes itself.
 */
public class SplashScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
