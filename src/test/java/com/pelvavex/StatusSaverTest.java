/*
 * Seeds a three-byte video and a one-byte image in the statuses folder under external storage,
 * opens HomeTab, and checks its grid and the video screen. tap finds a file's position in the grid
 * and clicks it. player taps the video and opens ViewVideoActivity, after checking the static uri
 * it will read. show re-reads the grid once the main looper has loaded the files. The tests cover
 * saving a copy, delete followed by a reload on resume, and the share and direct-share intents.
 */
package com.pelvavex;

import static com.insta.profileviewr.profile_saver.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.*;
import android.view.View;
import android.widget.GridView;
import androidx.core.content.FileProvider;
import com.insta.profileviewr.profile_saver.*;
import com.norvirix.AllImageView;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The status grid and the video screen's delete, share, direct share and save. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    File video, image;
    ActivityController<HomeTab> home;
    HomeTab tab;
    GridView grid;

    @Before
    public void setUp() throws Exception {
        reset();
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        dir.mkdirs();
        video = new File(dir, "v.mp4");
        image = new File(dir, "i.png");
        // Distinct contents let the save test compare the copy with its source byte for byte.
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        Files.write(image.toPath(), new byte[]{4});
        home = Robolectric.buildActivity(HomeTab.class).setup();
        show(home.get());
    }

    /**
     * Also called when the screen is reached from home, so tab and grid always refer to the screen
     * under test.
     */
    private void show(HomeTab screen) {
        tab = screen;
        shadowOf(Looper.getMainLooper()).idle();
        grid = tab.findViewById(R.id.grid);
    }

    private View tap(File file) {
        // Assumes the grid holds exactly these two files: if position 0 is not this file, it must
        // be at position 1.
        int pos = ((FileItem) grid.getAdapter().getItem(0)).getFilePath().equals(file.getPath()) ? 0 : 1;
        View row = grid.getAdapter().getView(pos, null, grid);
        // Clicks with a view built by getView and returns that view so callers can check its play
        // badge.
        grid.performItemClick(row, pos, pos);
        return row;
    }

    private ViewVideoActivity player() {
        tap(video);
        // The grid hands the path over through a static field, which is checked before the screen
        // is opened.
        assertEquals(video.getPath(), ViewVideoActivity.uri);
        return open(tab, ViewVideoActivity.class);
    }

    @Test
    public void homeButtonOpensTheGridAndAVideoPlaysAndSaves() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.openStatus).performClick();
        show(open(main, HomeTab.class));
        assertEquals(2, grid.getCount());
        ViewVideoActivity player = player();
        player.findViewById(R.id.save).performClick();
        // Saving asks for confirmation first; ivok is the confirming button in the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivok).performClick();
        File copy = new File(Environment.getExternalStorageDirectory(), "Status Saver/WhatsApp Statuses/v.mp4");
        // The copy keeps the source's name, and the bytes 1, 2, 3 show it came from the video.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
        assertEquals("Save Sucessfully", ShadowToast.getTextOfLatestToast());
        // The status is gone by the next save, so nothing is copied and no success is shown.
        video.delete();
        // Clearing the earlier success toast means the count below only reflects this attempt.
        ShadowToast.reset();
        player.findViewById(R.id.save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivok).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void videosShowPlayAndImagesOpenFullScreen() {
        assertEquals(View.VISIBLE, tap(video).findViewById(R.id.videoPlay).getVisibility());
        // Consumes the video screen's start so the open below reads the image's intent.
        shadowOf(tab).getNextStartedActivity();
        assertEquals(View.GONE, tap(image).findViewById(R.id.videoPlay).getVisibility());
        assertEquals(image.getPath(), open(tab, AllImageView.class).getIntent().getStringExtra("photo_path"));
    }

    @Test
    public void deleteRemovesTheFileAndAnEmptyFolderShowsTheEmptyView() {
        ViewVideoActivity player = player();
        player.findViewById(R.id.delete).performClick();
        assertFalse(video.exists());
        assertTrue(player.isFinishing());
        // Pausing and resuming rescans the folder: one file remains, then after the image is
        // deleted there are none and the empty view shows.
        home.pause().resume();
        assertEquals(1, grid.getCount());
        image.delete();
        home.pause().resume();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void shareOffersAChooserAndDirectNeedsWhatsapp() {
        ViewVideoActivity player = player();
        // The expected link uses the app's provider authority, which is the package name plus
        // ".provider".
        Uri stream = FileProvider.getUriForFile(app(), app().getPackageName() + ".provider", video);
        // Robolectric on Java 17 cannot close a provider's descriptor, so the probes read a stand-in.
        shadowOf(app().getContentResolver()).registerInputStream(stream, new ByteArrayInputStream(new byte[0]));
        player.findViewById(R.id.share).performClick();
        Intent shared = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", shared.getType());
        assertEquals(stream, shared.getParcelableExtra(Intent.EXTRA_STREAM));
        // The inner intent must grant read access so the receiving app can open the link.
        assertTrue((shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Direct share targets one package with the same type and stream, and no chooser.
        player.findViewById(R.id.direct).performClick();
        Intent direct = shadowOf(player).getNextStartedActivity();
        assertEquals("com.whatsapp", direct.getPackage());
        assertEquals("video/*", direct.getType());
        assertEquals(stream, direct.getParcelableExtra(Intent.EXTRA_STREAM));
        // checkActivities(true) makes a start fail when nothing resolves, so the second direct tap
        // takes the not-installed branch: a toast and no started activity.
        shadowOf(app()).checkActivities(true);
        player.findViewById(R.id.direct).performClick();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(player).getNextStartedActivity());
    }
}
