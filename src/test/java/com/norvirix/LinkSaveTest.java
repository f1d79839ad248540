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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import webstub.WebServiceStub;

/** Job 8: saving a post's image or video from a typed link, paste and the service toggle. */
@RunWith(RobolectricTestRunner.class)
public class LinkSaveTest {

    WebServiceStub stub;
    InstaLink_Act link;
    EditText url;
    File saver = new File(Environment.getExternalStorageDirectory(), "Fast Image Saver");

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        stub = TestSupport.startWebService();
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
        ((ClipboardManager) app().getSystemService(ClipboardManager.class)).setPrimaryClip(ClipData.newPlainText("", text));
    }

    /** The typed link is saved, not the clipboard's; once saved, addd shows the image. */
    @Test
    public void imagePostIsSavedAndShown() throws Exception {
        copy(stub.base() + "p/BB1/");
        url.setText(stub.base() + "p/AL1/");
        link.findViewById(R.id.btnSubmit).performClick();
        idleUntil(() -> " Saved".equals(ShadowToast.getTextOfLatestToast()));
        var saved = downloads().get(0);
        assertEquals(stub.base() + "media/alice.travels/AL1.jpg", saved.getUri().toString());
        File dest = new File(saved.getDestination().getPath());
        assertEquals(saver, dest.getParentFile());
        View addd = link.findViewById(R.id.addd);
        assertEquals(View.VISIBLE, addd.getVisibility());

        Files.copy(new URL(saved.getUri().toString()).openStream(), dest.toPath());
        addd.performClick();
        ImageView img = link.findViewById(R.id.img);
        assertEquals(64, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
    }

    /** With an empty clipboard, a video link is enqueued and written into the folder; what the screen then offers runs. */
    @Test
    public void videoPostIsEnqueuedAndWritten() throws Exception {
        url.setText(stub.base() + "p/AL2/");
        link.findViewById(R.id.btnSubmit).performClick();
        idleUntil(() -> downloads().size() == 1);
        assertEquals(stub.base() + "media/alice.travels/AL2.mp4", downloads().get(0).getUri().toString());
        File[] files = saver.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("MI_\\d{8}_\\d{4}\\.mp4") && files[0].length() > 0);
        View addd = link.findViewById(R.id.addd);
        if (addd.getVisibility() == View.VISIBLE) addd.performClick();
    }

    /** Paste copies the clipboard; the toggle opens the settings, then stops the service. */
    @Test
    public void pasteAndServiceToggle() {
        link.findViewById(R.id.btnPaste).performClick();
        assertEquals("", url.getText().toString());
        copy("https://x/p/Q/");
        link.findViewById(R.id.btnPaste).performClick();
        assertEquals("https://x/p/Q/", url.getText().toString());

        View toggle = link.findViewById(R.id.toggle01);
        toggle.performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(link).getNextStartedActivity().getAction());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(link).getBoolean("openWhatsapp", false));
        toggle.performClick();
        assertEquals(LongRunningService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(link).getBoolean("openWhatsapp", true));
    }
}
