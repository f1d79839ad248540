/*
 * Calls app helpers directly, without going through any screen. It covers the download folder and
 * the request Downloader enqueues, the image and video file names, and the last path segment of a
 * link. It also covers two separate preference stores and what their logout and clear calls keep.
 * Finally it checks the GravityEnum mappings. Each result is read back through TestSupport's
 * recorded downloads or through the helper that wrote it.
 */
package com.norvalio;

import static com.insta.profileviewr.profile_saver.TestSupport.app;
import static com.norvalio.utils.SharedPref.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.Gravity;
import android.view.View;

import com.insta.profileviewr.profile_saver.TestSupport;
import com.norvirix.Helper;
import com.telledor.GravityEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Helpers no screen reaches. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /** The download directory is created and Downloader saves into it. */
    @Test
    public void downloaderSavesIntoTheDownloadDirectory() {
        // getDownloadDirectory also has to create the folder, which the isDirectory check relies
        // on; its path is the external storage root joined with a fixed folder name.
        String dir = AppUtils.getDownloadDirectory(app());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Profile Saver").getPath(), dir);
        assertTrue(new File(dir).isDirectory());
        // Nothing is fetched here; TestSupport.downloads() lists the enqueued requests in order,
        // so index 0 is this one, and its destination is the folder joined with the given name.
        new Downloader(app()).download("http://h/m/a.jpg", dir, "a.jpg");
        var saved = TestSupport.downloads().get(0);
        assertEquals("http://h/m/a.jpg", saved.getUri().toString());
        assertEquals(dir + "/a.jpg", saved.getDestination().getPath());
    }

    /** Names: user, kind, time and extension; the last path segment, or an error. */
    @Test
    public void fileNames() throws Exception {
        // Describes the stamp after the user and kind: an underscore and four digits, then a token
        // without underscores, then four two-digit fields, each after an underscore.
        String time = "_\\d{4}_[^_]+_\\d{2}_\\d{2}_\\d{2}_\\d{2}";
        assertTrue(AppUtils.getImageFileName("bob").matches("bob_I" + time + "\\.jpg"));
        assertTrue(AppUtils.getVideoFileName("bob").matches("bob_V" + time + "\\.mp4"));
        AppUtils utils = new AppUtils();
        // findFileName returns the text after the last slash; a string with no slash makes it
        // throw, and the next assertion accepts any Exception.
        assertEquals("c.jpg", utils.findFileName("http://h/b/c.jpg"));
        assertThrows(Exception.class, () -> utils.findFileName("c.jpg"));
    }

    /** Both preference helpers read what they wrote; logout and clearPref drop the right keys. */
    @Test
    public void preferences() {
        init(app());
        write(SESSION_ID, "s1");
        write(USER_ID, "u1");
        write(PLAN_DETAILS, "gold");
        write(IS_LOGGED_IN, true);
        write(FOLLOWERS, 7);
        assertTrue(read(IS_LOGGED_IN, false));
        assertEquals(7, read(FOLLOWERS, 0));
        // logout drops the session id, user id and login flag but keeps the plan details and
        // follower count; the reads use defaults that differ from the stored values, so a dropped
        // key would show.
        logout();
        assertEquals("-", read(SESSION_ID, "-"));
        assertEquals("-", read(USER_ID, "-"));
        assertFalse(read(IS_LOGGED_IN, false));
        assertEquals("gold", read(PLAN_DETAILS, "-"));
        assertEquals(7, read(FOLLOWERS, 0));

        // Helper writes to its own store; both setters must return true, and after clearPref a
        // missing key reads back as an empty string and 0.
        assertTrue(Helper.setStringPreference(app(), "v", "k") && Helper.setLongPreference(app(), 5L, "n"));
        assertEquals("v", Helper.getStringPreference(app(), "k"));
        assertEquals(5L, Helper.getLongPreference(app(), "n"));
        Helper.clearPref(app());
        assertEquals("", Helper.getStringPreference(app(), "k"));
        assertEquals(0L, Helper.getLongPreference(app(), "n"));
    }

    /** START, CENTER and END map to absolute gravities and to view-relative text alignments. */
    @Test
    public void gravities() {
        // Rows are looked up by ordinal, so the table assumes the order START, CENTER, END; a
        // fourth constant would index past the last row and fail.
        int[][] expected = {{Gravity.LEFT, View.TEXT_ALIGNMENT_VIEW_START},
                {Gravity.CENTER_HORIZONTAL, View.TEXT_ALIGNMENT_CENTER}, {Gravity.RIGHT, View.TEXT_ALIGNMENT_VIEW_END}};
        for (GravityEnum g : GravityEnum.values()) {
            assertEquals(expected[g.ordinal()][0], g.getGravityInt());
            assertEquals(expected[g.ordinal()][1], g.getTextAlignment());
        }
    }
}
