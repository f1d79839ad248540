package com.insta.profileviewr.profile_saver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webstub.WebServiceStub;

/**
 * The start example (README): does the host's part only. It starts the web service stand-in,
 * has Robolectric create the launcher activity the manifest names, follows the screen it opens
 * and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        WebServiceStub stub = TestSupport.startWebService();
        System.out.println("Web service stand-in: " + stub.base());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(TestSupport.app().getPackageName());
        ResolveInfo launcher = TestSupport.app().getPackageManager().resolveActivity(launch, 0);
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name)
                .asSubclass(Activity.class), launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("Launcher " + launcher.activityInfo.name + " opened " + home.getClass().getName());
        System.out.println("The screen shows: " + TestSupport.texts(home.getWindow().getDecorView()));
        stub.stop();
    }
}
