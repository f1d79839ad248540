/*
 * Tests UsersActivity's ListView of users stored in AppDatabase, the screens its rows open, and
 * its favourite hearts. setUp inserts two users, 1001 alice.travels and 1002 bob_cooks, with
 * avatar URLs on the web service stub; they show in that order. Favourite state is checked through
 * SharedPreference and through the drawable resource the heart was built from.
 */
package com.draridex.storysaver.Activity;

import static com.insta.profileviewr.profile_saver.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.draridex.storysaver.Adapter.FavouriteUsersAdapter;
import com.draridex.storysaver.Classes.SharedPreference;
import com.draridex.storysaver.DataModel.ItemDetails;
import com.insta.profileviewr.profile_saver.MainActivity;
import com.insta.profileviewr.profile_saver.R;
import com.norvalio.POJO.User;
import com.norvalio.database.AppDatabase;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import webstub.WebServiceStub;

/** The stored users, their favourite hearts, stories and HD picture. */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {

    WebServiceStub stub;

    @Before
    public void setUp() throws Exception {
        reset();
        stub = startWebService();
        for (String[] a : new String[][]{{"1001", "alice.travels", "Alice Walker"}, {"1002", "bob_cooks", "Bob Baker"}}) {
            User u = new User();
            u.setUser_id(a[0]);
            u.setUsername(a[1]);
            u.setFull_name(a[2]);
            u.setProfile_pic_url(stub.base() + "media/" + a[1] + "/avatar.png");
            AppDatabase.getDatabase(app()).userDao().insert(u);
        }
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * ListView children exist only after a layout pass. 1080 | EXACTLY equals
     * makeMeasureSpec(1080, EXACTLY), because the mode sits above the size bits. getChildAt counts
     * on-screen children, which match adapter positions here since every row fits from the top.
     */
    private static View row(ListView l, int p) {
        l.measure(1080 | View.MeasureSpec.EXACTLY, 4000 | View.MeasureSpec.EXACTLY);
        l.layout(0, 0, 1080, 4000);
        return l.getChildAt(p);
    }

    /**
     * Reads which resource the heart's drawable was created from: sace_unpresed when not a
     * favourite, sace_presed when it is.
     */
    private static int heart(ListView l, int p) {
        return shadowOf(((ImageView) row(l, p).findViewById(R.id.add_favorite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeListsUsersWhoseRowOpensStoriesAndAvatarTheHdPicture() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.openUsers).performClick();
        UsersActivity users = open(home, UsersActivity.class);
        ListView list = users.findViewById(R.id.listView);
        assertEquals(List.of("Alice Walker", "alice.travels"), texts(row(list, 0)));
        // The loop stops at the first started activity. It is capped at 50 clicks, and if none
        // starts, open fails with "no screen started".
        for (int i = 0; i < 50 && shadowOf(users).peekNextStartedActivity() == null; i++) {
            row(list, 0).performClick();
        }
        Intent story = open(users, SingleUser.class).getIntent();
        assertEquals("1001", story.getStringExtra("id"));
        assertEquals(stub.base() + "media/alice.travels/avatar.png", story.getStringExtra("image"));

        // Tapping bob_cooks' avatar opens ProfileDialog. Its save row turns visible after loading,
        // and download enqueues avatar_hd into photoDIR.
        row(list, 1).findViewById(R.id.image_user).performClick();
        ProfileDialog dialog = open(users, ProfileDialog.class);
        View save = dialog.findViewById(R.id.linear_downlod);
        idleUntil(() -> save.getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) dialog.findViewById(R.id.profile_popup_image)).getDrawable());
        dialog.findViewById(R.id.download).performClick();
        assertEquals(stub.base() + "media/bob_cooks/avatar_hd.png", downloads().get(0).getUri().toString());
        assertTrue(downloads().get(0).getDestination().getPath().startsWith(MainActivity.photoDIR));
    }

    @Test
    public void heartAddsAFavouriteThatPersistsAndRemovingItDropsTheRow() {
        ListView list = Robolectric.buildActivity(UsersActivity.class).setup().get().findViewById(R.id.listView);
        assertEquals(R.drawable.sace_unpresed, heart(list, 0));
        row(list, 0).findViewById(R.id.add_favorite).performClick();
        assertEquals(app().getString(R.string.add_favr), ShadowToast.getTextOfLatestToast());
        assertEquals("1001", new SharedPreference().getFavorites(app()).get(0).getId());

        // A new activity reads the favourites again: row 0 is pressed and row 1 is not, so the
        // state lives in SharedPreference rather than in the old view. Removing alice.travels
        // drops her row, leaving bob_cooks at row 0.
        list = Robolectric.buildActivity(UsersActivity.class).setup().get().findViewById(R.id.listView);
        assertEquals(R.drawable.sace_presed, heart(list, 0));
        assertEquals(R.drawable.sace_unpresed, heart(list, 1));
        row(list, 0).findViewById(R.id.add_favorite).performClick();
        assertEquals(app().getString(R.string.remove_favr), ShadowToast.getTextOfLatestToast());
        assertTrue(new SharedPreference().getFavorites(app()).isEmpty());
        assertEquals(List.of("Bob Baker", "bob_cooks"), texts(row(list, 0)));
        ((FavouriteUsersAdapter) list.getAdapter()).add(new ItemDetails());
        // add appends even an empty ItemDetails, taking the count from 1 to 2.
        assertEquals(2, list.getAdapter().getCount());
    }
}
