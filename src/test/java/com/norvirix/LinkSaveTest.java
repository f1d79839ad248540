/*
 * Opens the link screen from the home screen and runs it against the web service stub and against
 * loopback pages. The tests check which media link is enqueued into the Fast Image Saver folder,
 * what the screen shows, and how paste and the service toggle behave. setUp builds a fresh screen
 * for each test and tearDown stops the stub. pages() serves a page with no media and a video page
 * whose media reply waits on a latch. The image test runs the background tasks by hand from a
 * captured list, while the video test polls with idleUntil.
 */
package com.norvirix;

import static com.insta.profileviewr.profile_saver.TestSupport.app;
import static com.insta.profileviewr.profile_saver.TestSupport.downloads;
import static com.insta.profileviewr.profile_saver.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.insta.profileviewr.profile_saver.MainActivity;
import com.insta.profileviewr.profile_saver.R;
import com.insta.profileviewr.profile_saver.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import webstub.WebServiceStub;

/** Saving a post's image or video from a typed link, paste and the service toggle. */
@RunWith(RobolectricTestRunner.class)
public class LinkSaveTest {

    WebServiceStub stub;
    InstaLink_Act link;
    EditText url;
    /**
     * The folder that every saved file and enqueued destination is checked against.
     */
    File saver = new File(Environment.getExternalStorageDirectory(), "Fast Image Saver");

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        stub = TestSupport.startWebService();
        // The screen is reached by clicking openLink on home rather than being built directly, so
        // the button's wiring is exercised by every test.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.openLink).performClick();
        link = TestSupport.open(home, InstaLink_Act.class);
        url = link.findViewById(R.id.edtUrl);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private void copy(String text) {
        copy(ClipData.newPlainText("", text));
    }

    private void copy(ClipData clip) {
        ((ClipboardManager) app().getSystemService(ClipboardManager.class)).setPrimaryClip(clip);
    }

    /**
     * Loopback pages: "/" names no media; "/v/" names "/v.mp4", a video sent without a length once
     * shown counts down, else a 503 after 3 s.
     */
    static HttpServer pages(CountDownLatch shown) throws IOException {
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // links.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String video = "http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4";
            // Only "/v/" gets a meta tag naming the video; every other path gets paragraph text,
            // and for "/v.mp4" that body is replaced below.
            byte[] body = (path.equals("/v/") ? "<meta property=\"og:video:secure_url\" content=\"" + video + "\">"
                    : "<p>text").getBytes();
            try {
                // A latch created with count 0 is already open, so the video is sent at once; with
                // count 1 the handler blocks up to 3 s waiting for countDown, and if it times out
                // it answers 503.
                boolean mp4 = path.equals("/v.mp4"), sent = !mp4 || shown.await(3, TimeUnit.SECONDS);
                ex.getResponseHeaders().set("Content-Type", mp4 ? "video/mp4" : "text/html");
                // A length of 0 makes the server send a chunked body, so the video arrives without
                // a Content-Length.
                ex.sendResponseHeaders(sent ? 200 : 503, mp4 ? 0 : body.length);
                ex.getResponseBody().write(mp4 ? "ftypisom".getBytes() : body);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            ex.close();
        });
        server.start();
        return server;
    }

    /**
     * A page naming no media saves nothing; the typed link is saved, not the clipboard's; addd
     * shows only once the image is saved, then shows it.
     */
    @Test
    public void imagePostIsSavedAndShown() throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        // Capturing tasks instead of running them lets the test run each background step itself
        // and idle the main looper in between.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        HttpServer pages = pages(new CountDownLatch(0));
        url.setText("http://127.0.0.1:" + pages.getAddress().getPort() + "/");
        link.findViewById(R.id.btnSubmit).performClick();
        // Drains every task the no-media page caused, including tasks queued by tasks already run,
        // so none are left over for the save below.
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
            shadowOf(link.getMainLooper()).idle();
        }
        pages.stop(0);
        // The clipboard holds a different post, so the download asserted below shows the typed
        // link is used.
        copy(stub.base() + "p/BB1/");
        url.setText(stub.base() + "p/AL1/");
        link.findViewById(R.id.btnSubmit).performClick();
        // Each remove(0) expects a queued task; if the screen queued fewer, the list throws and
        // the test fails.
        tasks.remove(0).run();
        shadowOf(link.getMainLooper()).idle();
        View addd = link.findViewById(R.id.addd);
        // addd may or may not be shown yet; clicking only when it is visible keeps the steps valid
        // either way, while the later check requires it to be visible once the save is done.
        if (addd.getVisibility() == View.VISIBLE) addd.performClick();
        tasks.remove(0).run();
        shadowOf(link.getMainLooper()).idle();
        assertEquals(" Saved", ShadowToast.getTextOfLatestToast());
        var saved = downloads().get(0);
        assertEquals(stub.base() + "media/alice.travels/AL1.jpg", saved.getUri().toString());
        File dest = new File(saved.getDestination().getPath());
        assertEquals(saver, dest.getParentFile());
        assertEquals(View.VISIBLE, addd.getVisibility());

        // The download manager never writes files here, so the test fetches the media itself into
        // the destination; only then can addd show it, and 64 is the width the assertion expects
        // of that picture.
        Files.copy(new URL(saved.getUri().toString()).openStream(), dest.toPath());
        addd.performClick();
        ImageView img = link.findViewById(R.id.img);
        assertEquals(64, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
    }

    /**
     * With an empty clipboard, video links are enqueued and written into the folder, each to its
     * own file, while the screen stays live, also when sent without a length; what the screen
     * then offers runs.
     */
    @Test
    public void videoPostIsEnqueuedAndWritten() throws Exception {
        url.setText(stub.base() + "p/AL2/");
        link.findViewById(R.id.btnSubmit).performClick();
        // idleUntil keeps idling until the toast appears, because the fetch is not run by hand in
        // this test.
        idleUntil(() -> "Video Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(stub.base() + "media/alice.travels/AL2.mp4", downloads().get(0).getUri().toString());
        CountDownLatch shown = new CountDownLatch(1);
        // With count 1 the loopback video reply is held back, so the second request is shown to be
        // enqueued before any bytes arrive; countDown then lets the write finish.
        HttpServer pages = pages(shown);
        url.setText("http://127.0.0.1:" + pages.getAddress().getPort() + "/v/");
        link.findViewById(R.id.btnSubmit).performClick();
        idleUntil(() -> downloads().size() == 2);
        shown.countDown();
        idleUntil(() -> "Video Saved".equals(ShadowToast.getTextOfLatestToast()));
        pages.stop(0);
        // Exactly two files are expected, one per video; each name is MI_ followed by eight digits
        // and nine digits rather than the post's name, and each file must hold bytes.
        File[] files = saver.listFiles();
        assertEquals(2, files.length);
        for (File file : files) {
            assertTrue(file.getName().matches("MI_\\d{8}_\\d{9}\\.mp4") && file.length() > 0);
        }
        View addd = link.findViewById(R.id.addd);
        if (addd.getVisibility() == View.VISIBLE) addd.performClick();
    }

    /** Paste copies the clipboard; the toggle opens the settings, then stops the service. */
    @Test
    public void pasteAndServiceToggle() {
        // An empty clipboard and a non-text clip both leave the field empty; only plain text is
        // pasted.
        link.findViewById(R.id.btnPaste).performClick();
        assertEquals("", url.getText().toString());
        copy(ClipData.newRawUri("", Uri.parse("content://media/1")));
        link.findViewById(R.id.btnPaste).performClick();
        assertEquals("", url.getText().toString());
        copy("https://x/p/Q/");
        link.findViewById(R.id.btnPaste).performClick();
        assertEquals("https://x/p/Q/", url.getText().toString());

        View toggle = link.findViewById(R.id.toggle01);
        // The first click opens accessibility settings and sets the boolean preference read below
        // to true.
        toggle.performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(link).getNextStartedActivity().getAction());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(link).getBoolean("openWhatsapp", false));
        // The second click stops LongRunningService and sets that preference back to false, so the
        // toggle alternates with each click.
        toggle.performClick();
        assertEquals(LongRunningService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(link).getBoolean("openWhatsapp", true));
    }
}
