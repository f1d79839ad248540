/*
 * Tests SingleUser, which lists the stories of the user given by the "id" extra, and
 * SingleUserStory, the viewer opened with "urls", "position" and "username" extras. setUp clears
 * singletons, starts the web service stub, grants external-storage permissions and fixes
 * alice.travels' two story URLs: an image, then a video. Enqueued downloads are read through
 * ShadowDownloadManager. A finished download is simulated by broadcasting ACTION_DOWNLOAD_COMPLETE
 * with an id, and the app's reaction is read as the next started activity.
 */
package com.draridex.storysaver.Activity;

import static com.insta.profileviewr.profile_saver.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.*;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.draridex.storysaver.Classes.Constants;
import com.insta.profileviewr.profile_saver.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.*;

import webstub.WebServiceStub;

/** A user's stories and the story viewer. */
@RunWith(RobolectricTestRunner.class)
public class StoriesTest {

    WebServiceStub stub;
    List<String> urls;

    @Before
    public void setUp() throws Exception {
        reset();
        stub = startWebService();
        shadowOf(app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        urls = List.of(stub.base() + "media/alice.travels/story_0.jpg", stub.base() + "media/alice.travels/story_1.mp4");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private SingleUser user(String id) throws Exception {
        SingleUser user = Robolectric.buildActivity(SingleUser.class, new Intent().putExtra("id", id)).setup().get();
        // The progress bar turning GONE marks the end of the fetch, whether it succeeded or
        // failed, so both cases return here.
        idleUntil(() -> user.progressBar.getVisibility() == View.GONE);
        return user;
    }

    private SingleUserStory viewer(int position) {
        return Robolectric.buildActivity(SingleUserStory.class, new Intent().putExtra("urls", new ArrayList<>(urls))
                .putExtra("position", position).putExtra("username", "alice.travels")).setup().get();
    }

    /**
     * The viewer hides the image view while a video is on screen, so GONE means a video is shown.
     */
    private static boolean video(SingleUserStory s) {
        return s.findViewById(R.id.image_view).getVisibility() == View.GONE;
    }

    /**
     * Sends three touch events to the root's touch listener. Actions 0, 2 and 1 are ACTION_DOWN,
     * ACTION_MOVE and ACTION_UP, at event times 100, 110 and 120 and y 500. x moves from 540 to
     * 540 + dx/2 to 540 + dx. For example, dx 300 gives 540, 690, 840, a rightward swipe, and dx
     * -300 gives 540, 390, 240.
     */
    private static void swipe(SingleUserStory s, float dx) {
        View root = s.findViewById(R.id.relative);
        for (int i = 0; i < 3; i++) {
            shadowOf(root).getOnTouchListener().onTouch(root, MotionEvent.obtain(
                    100, 100 + 10 * i, new int[]{0, 2, 1}[i], 540 + dx * i / 2, 500, 0));
        }
    }

    private static Intent complete(long id) throws Exception {
        // Idling lets the receiver run. The started activity is returned, or null when nothing was
        // started.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idleUntil(() -> true);
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void storiesListImageAndVideoAndTheViewerSavesTheTappedOne() throws Exception {
        SingleUser user = user("1001");
        RecyclerView list = user.findViewById(R.id.recyclerView);
        // The image story hides the play icon and the video story shows it. The tapped video row
        // opens the viewer with both URLs.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.play).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.play).getVisibility());
        user.adapter.notifyDataSetChanged();
        row(list, 1).findViewById(R.id.imageview).performClick();
        SingleUserStory story = open(user, SingleUserStory.class);
        assertEquals(urls, story.getIntent().getStringArrayListExtra("urls"));
        assertTrue(video(story));

        story.findViewById(R.id.download).performClick();
        // Confirming with ivok enqueues nothing at click time. The download appears only after the
        // looper runs, and it targets the "Story Saver" folder.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivok).performClick();
        assertTrue(downloads().isEmpty());
        idleUntil(() -> downloads().size() == 1);
        assertEquals(urls.get(1), downloads().get(0).getUri().toString());
        assertTrue(downloads().get(0).getDestination().getPath().contains("/Story Saver/"));
    }

    @Test
    public void noStoriesOrAFailedFetchShowTheEmptyView() throws Exception {
        // "1004" has no stories and "9999" makes the fetch fail. Both end with the empty view and
        // zero items.
        for (String id : new String[]{"1004", "9999"}) {
            SingleUser user = user(id);
            assertEquals(View.VISIBLE, user.emptyView.getVisibility());
            assertEquals(0, user.adapter.getItemCount());
        }
    }

    @Test
    public void buttonsAndSwipesPageButStopAtBothEnds() {
        // At position 0, previous and a rightward swipe each hit the start and toast, for 2
        // toasts. next shows the video. Another next and a leftward swipe hit the end, for 4
        // toasts. After that, swipes page between the two stories.
        SingleUserStory s = viewer(0);
        s.findViewById(R.id.previous).performClick();
        swipe(s, 300);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No more items", ShadowToast.getTextOfLatestToast());
        assertFalse(video(s));
        s.findViewById(R.id.next).performClick();
        assertEquals(urls.get(1), shadowOf((VideoView) s.findViewById(R.id.video_view)).getVideoURIString());
        s.findViewById(R.id.next).performClick();
        swipe(s, -300);
        assertEquals(4, ShadowToast.shownToastCount());
        assertTrue(video(s));
        swipe(s, 300);
        assertFalse(video(s));
        swipe(s, -300);
        assertTrue(video(s));
    }

    @Test
    public void starOpensTheMarketOrToastsWithoutIt() {
        SingleUserStory s = viewer(0);
        // With checkActivities(false), startActivity records the market intent even though nothing
        // resolves it. With true, an unresolved intent throws, and the app answers with the toast.
        // The first pass supplies the intent assertion, the second the toast.
        for (boolean strict : new boolean[]{false, true}) {
            shadowOf(app()).checkActivities(strict);
            s.findViewById(R.id.download).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ivstar).performClick();
        }
        assertEquals("market://details?id=" + s.getPackageName(), shadowOf(s).getNextStartedActivity().getDataString());
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndRepostSendTheFileOnlyWhenItsDownloadCompletes() throws Exception {
        SingleUserStory s = viewer(1);
        // Without the repost target's package installed, repost only toasts and enqueues nothing.
        s.findViewById(R.id.repost).performClick();
        assertEquals("You have to first install Instagram", ShadowToast.getTextOfLatestToast());
        assertTrue(downloads().isEmpty());

        s.findViewById(R.id.share).performClick();
        assertNull(complete(Constants.storyDownloadID + 1));
        Intent chooser = complete(Constants.storyDownloadID);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".mp4"));

        // Once a package with that name is installed, repost enqueues a second download, and its
        // completion starts an intent aimed at that package.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(app().getPackageManager()).installPackage(instagram);
        s.findViewById(R.id.repost).performClick();
        assertEquals(2, downloads().size());
        assertEquals("com.instagram.android", complete(Constants.storyDownloadID).getPackage());
    }
}
