/*
 * Seeds files in the two photo folders and in the Story Saver folder, opens the gallery from the
 * home screen, and walks its three pages: profile pictures, link saves and stories. The helpers
 * switch the pager and then find a row by file name in the list held by that page's fragment or
 * adapter. The tests therefore depend on those static lists and on the page order. Each tap is
 * checked by the activity it opens, the extras it passes or the dialog it pops up. Share and
 * delete are driven through the link-save adapter's listener.
 */
package com.norvirix;

import static com.insta.profileviewr.profile_saver.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.demor.bigphoto.model.PhotoItem;
import com.draridex.storysaver.Adapter.SavedItemsAdapter;
import com.insta.profileviewr.profile_saver.*;
import com.pelvavex.HomeTab;
import java.io.*;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

/** The saved-files pages and their full-screen views. */
@RunWith(RobolectricTestRunner.class)
public class SavedFilesTest {

    GalleryActivity gallery;

    @Before
    public void setUp() throws Exception {
        reset();
        // Every file, including those named .mp4, gets the same 8 by 8 PNG so that any thumbnail
        // decode succeeds; the tests still expect the .mp4 names to be treated as videos.
        String st = Environment.getExternalStorageDirectory() + "/Story Saver/", p = MainActivity.photoDIR;
        for (String path : new String[]{p + "a.png", p + "x.mp4", MainActivity.photoDIR2 + "b.png", st + "s.png", st + "s.mp4"}) {
            new File(path).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(path)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.openGallery).performClick();
        gallery = open(main, GalleryActivity.class);
        // Idling lets the pages load their file lists before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Selects page i and returns its fragment's root view; the cast assumes each page's root is a
     * RecyclerView.
     */
    private RecyclerView page(int i) {
        GalleryActivity.viewPager.setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) ((HomeTab.TabPagerAdapter) GalleryActivity.viewPager.getAdapter()).getItem(i).getView();
    }

    private View cell(RecyclerView list, List<?> items, String name) {
        int i = 0;
        while (!(items.get(i) instanceof File ? items.get(i).toString() : ((PhotoItem) items.get(i)).getPhotoFileName()).endsWith(name)) i++;
        // row receives the static list's index, so the adapter must show items in that same order.
        return row(list, i);
    }

    @Test
    public void aProfilePictureOpensFullScreen() {
        RecyclerView list = page(0);
        // Page 0 holds the two photoDIR files, a.png and x.mp4.
        assertEquals(2, list.getAdapter().getItemCount());
        cell(list, Profile_Fragment.feedsList, "a.png").findViewById(R.id.thumbnail).performClick();
        AllImageView full = open(gallery, AllImageView.class);
        assertEquals(MainActivity.photoDIR + "a.png", full.getIntent().getStringExtra("photo_path"));
        assertNotNull(((ImageView) full.findViewById(R.id.image)).getDrawable());
    }

    /** Videos get the play badge and open Video_View; stories pop up as picture or video. */
    @Test
    public void videosAndPicturesTakeTheirOwnViews() {
        RecyclerView list = page(0);
        View video = cell(list, Profile_Fragment.feedsList, "x.mp4");
        video.findViewById(R.id.thumbnail).performClick();
        assertEquals(View.VISIBLE, video.findViewById(R.id.plpay).getVisibility());
        assertEquals(View.GONE, cell(list, Profile_Fragment.feedsList, "a.png").findViewById(R.id.plpay).getVisibility());
        // A video tap first opens AllImageView, which is already finishing and has started
        // Video_View with the video's path.
        AllImageView full = open(gallery, AllImageView.class);
        assertTrue(full.isFinishing());
        assertEquals(MainActivity.photoDIR + "x.mp4", open(full, Video_View.class).getIntent().getStringExtra("path"));

        RecyclerView stories = page(2);
        List<File> files = ((SavedItemsAdapter) stories.getAdapter()).filesList;
        for (String name : new String[]{"s.png", "s.mp4"}) {
            // Each story tap pops up an alert dialog showing the image view for a picture or the
            // video view for a video, with the other one gone.
            cell(stories, files, name).findViewById(R.id.imageview).performClick();
            Dialog popup = ShadowAlertDialog.getLatestAlertDialog();
            boolean mp4 = name.endsWith("mp4");
            assertEquals(mp4 ? View.GONE : View.VISIBLE, popup.findViewById(R.id.dialog_imageview).getVisibility());
            assertEquals(mp4 ? View.VISIBLE : View.GONE, popup.findViewById(R.id.video_view).getVisibility());
        }
    }

    /**
     * Link saves: share (a content link to the file) and delete act on photoDIR2; back returns to
     * page 0, reloads, and taps still open. A profile picture is shared the same way.
     */
    @Test
    public void linkSavesShareDeleteAndBack() throws Exception {
        Profile_Fragment.shareImage(MainActivity.photoDIR + "/a.png", gallery);
        // The chooser carries the real share intent as EXTRA_INTENT; a content scheme shows the
        // stream is a provider link, not a file path.
        Intent profileShared = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) profileShared.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        RecyclerView list = page(1);
        // adapter and feedsList are static on Instasaver_fragmnt and are filled when page 1 loads,
        // so page(1) must run first.
        norvirix_adapter.OnItemClickListener ops = Instasaver_fragmnt.adapter.getOnItemClickListener();
        ops.onItemClick(Instasaver_fragmnt.feedsList.get(0), null, "share", 0);
        Intent shared = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(stream, shared.getClipData().getItemAt(0).getUri());
        // A query with no projection returns the display name in column 0 and the size in column
        // 1, which must match b.png on disk.
        try (Cursor file = gallery.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("b.png", file.getString(0));
            assertEquals(new File(MainActivity.photoDIR2, "b.png").length(), file.getLong(1));
        }
        ops.onItemClick(Instasaver_fragmnt.feedsList.get(0), null, "delete", 0);
        assertFalse(new File(MainActivity.photoDIR2, "b.png").exists());
        // Delete removes both the file and its row, leaving the list empty.
        assertEquals(0, list.getAdapter().getItemCount());

        // A file created after the delete can only appear if back reloads the list, so the count
        // of 1 shows that a reload happened.
        new File(MainActivity.photoDIR2, "c.png").createNewFile();
        // Back is dispatched to the list itself and is expected to move the pager to page 0.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, GalleryActivity.viewPager.getCurrentItem());
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.thumbnail).performClick();
        assertEquals(MainActivity.photoDIR2 + "c.png", open(gallery, AllImageView_Insta.class).getIntent().getStringExtra("photo_path"));
    }
}
