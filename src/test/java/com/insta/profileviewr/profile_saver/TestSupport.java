package com.insta.profileviewr.profile_saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draridex.storysaver.Classes.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import webstub.WebServiceStub;

/**
 * Shared steps of the tests: the web service stand-in, waiting on the main looper, following
 * started screens.
 */
public class TestSupport {

    /** Starts the stand-in and points the app's base addresses at it. */
    public static WebServiceStub startWebService() throws Exception {
        WebServiceStub stub = WebServiceStub.start();
        Constants.WEB_URL = stub.base();
        Constants.API_URL = stub.base() + "api/v1/";
        return stub;
    }

    /** Drops the app's singletons, which hold the previous test's application. */
    public static void reset() throws Exception {
        for (String[] holder : new String[][]{{"com.norvalio.database.AppDatabase", "instance"},
                {"com.norvalio.network.RestClient", "instance"}}) {
            Field field = Class.forName(holder[0]).getDeclaredField(holder[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        Glide.tearDown();
    }

    /** Runs the main looper until the condition holds (network answers, AsyncTask results), at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started last, of the given class, created as Android would. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Every shown text under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
