package com.norvirix;

import static com.insta.profileviewr.profile_saver.TestSupport.app;
import static com.insta.profileviewr.profile_saver.TestSupport.downloads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.insta.profileviewr.profile_saver.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import webstub.WebServiceStub;

/** The accessibility service starts the clipboard service, which saves copied post links. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClipboardServiceTest.LegacyStorageRequest.class)
public class ClipboardServiceTest {

    /**
     * The app targets SDK 28, which a device runs in legacy storage mode, where a public folder of
     * any name is made under external storage; Robolectric's request allows only the standard ones
     * on SDK 29 and later, in another folder.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        DownloadManager.Request request;

        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            dir.mkdirs();
            return request.setDestinationUri(Uri.fromFile(new File(dir, subPath)));
        }
    }

    WebServiceStub stub;
    ClipboardManager clipboard;
    ServiceController<LongRunningService> service;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        stub = TestSupport.startWebService();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        clipboard = app().getSystemService(ClipboardManager.class);
        Robolectric.buildService(Instaservice.class).create().get().onServiceConnected();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(LongRunningService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(LongRunningService.class, started).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private void copy(ClipData clip) {
        clipboard.setPrimaryClip(clip);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void copy(String text) {
        copy(ClipData.newPlainText("", text));
    }

    /**
     * Copied image and video links are enqueued into the folder, once each however often the
     * service is started, until the notification's STOP.
     */
    @Test
    public void copiedLinksAreSavedWhileRunning() {
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        service.startCommand(0, 2);
        copy(stub.base() + "p/BB1/");
        copy(stub.base() + "p/AL2/");
        File dir = new File(Environment.getExternalStorageDirectory(), "Fast Image Saver");
        String[] media = {"bob_cooks/BB1.jpg", "alice.travels/AL2.mp4"};
        for (int i = 0; i < 2; i++) {
            var saved = downloads().get(i);
            assertEquals(stub.base() + "media/" + media[i], saved.getUri().toString());
            assertEquals("Fast Image Saver", saved.getTitle().toString());
            assertEquals(dir, new File(saved.getDestination().getPath()).getParentFile());
        }
        app().sendBroadcast(new Intent("com.example.longrunningservice.action.stopforeground"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        copy(stub.base() + "p/AL1/");
        assertEquals(2, downloads().size());
    }

    /**
     * Plain text, an unknown post, a page naming no media, a non-text clip and a cleared clipboard
     * save nothing and do not crash.
     */
    @Test
    public void otherTextIsIgnored() throws Exception {
        copy("see you at 8");
        copy(stub.base() + "p/nope/");
        HttpServer pages = LinkSaveTest.pages(new CountDownLatch(0));
        copy("http://127.0.0.1:" + pages.getAddress().getPort() + "/");
        pages.stop(0);
        copy(ClipData.newRawUri("", Uri.parse("content://media/1")));
        clipboard.clearPrimaryClip();
        assertEquals(0, downloads().size());
    }
}
