package com.demor.bigphoto;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application; keeps its context for code that has none at hand.
 */
public class BigPhotoApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
