package com.insta.profileviewr.profile_saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draridex.storysaver.Classes.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
        // On a device these folders never change; Robolectric gives each test a new external storage,
        // so FileProvider forgets the roots it read.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        MainActivity.photoDIR = Environment.getExternalStorageDirectory() + "/Profile Photo Downloader/";
        MainActivity.photoDIR2 = Environment.getExternalStorageDirectory() + "/Fast Image Saver/";
    }

    /** Runs the main looper until the condition holds (network answers, AsyncTask results), at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view at the position, after a layout pass of the list. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The DownloadManager requests enqueued so far, oldest first. */
    public static List<ShadowDownloadManager.ShadowRequest> downloads() {
        ShadowDownloadManager manager = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
        List<ShadowDownloadManager.ShadowRequest> requests = new ArrayList<>();
        for (long id = 0; requests.size() < manager.getRequestCount() && id < 1000; id++) {
            if (manager.getRequest(id) != null) {
                requests.add(shadowOf(manager.getRequest(id)));
            }
        }
        return requests;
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
