/*
 * Drives the PublicSearchFragment screen and PublicUserProfileActivity against WebServiceStub, a
 * local HTTP server that TestSupport.startWebService points Constants.WEB_URL and API_URL at. Each
 * test first clears singletons with TestSupport.reset. It then types a query, submits it with the
 * enter key or a button, and runs the main looper through idleUntil until the adapter or views
 * reach the expected state. Screens that get started are followed with TestSupport.open, which
 * checks the class named in the last started intent and creates that screen.
 */
package com.draridex.storysaver.Activity;

import static com.insta.profileviewr.profile_saver.TestSupport.idleUntil;
import static com.insta.profileviewr.profile_saver.TestSupport.open;
import static com.insta.profileviewr.profile_saver.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draridex.storysaver.Adapter.FavouriteUsersAdapter;
import com.draridex.storysaver.Classes.Constants;
import com.insta.profileviewr.profile_saver.MainActivity;
import com.insta.profileviewr.profile_saver.R;
import com.insta.profileviewr.profile_saver.TestSupport;
import com.norvalio.database.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import webstub.WebServiceStub;

/** Search, opening a result, the profile and its HD picture. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndProfileTest {

    WebServiceStub stub;
    PublicSearchFragment search;
    EditText query;
    RecyclerView results;

    @Before
    public void setUp() throws Exception {
        // reset runs before the activity is built, so the database and REST client singletons are
        // not the previous test's. It also points MainActivity.photoDIR at this test's external
        // storage.
        TestSupport.reset();
        stub = TestSupport.startWebService();
        search = Robolectric.buildActivity(PublicSearchFragment.class).setup().get();
        query = search.findViewById(R.id.search_et);
        results = search.findViewById(R.id.recyclerView);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * setText alone starts no search. Submitting needs the enter key, and only an ACTION_DOWN
     * event is dispatched.
     */
    private void enter(String text) {
        query.setText(text);
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void enterListsMatchingAccountsAndClearEmptiesTheList() throws Exception {
        enter("ali");
        // The stub answers "ali" with two accounts. Row 1 is matched on its full name "Carol
        // Alison", and row 0 shows the verified badge.
        idleUntil(() -> results.getAdapter().getItemCount() == 2);
        assertEquals("alice.travels", ((TextView) row(results, 0).findViewById(R.id.usernameTv)).getText().toString());
        assertEquals("Carol Alison", ((TextView) row(results, 1).findViewById(R.id.fullnameTv)).getText().toString());
        assertEquals(View.VISIBLE, row(results, 0).findViewById(R.id.verifiedIcon).getVisibility());

        // Clearing empties the list and the field at once, with no looper run. It also brings back
        // the info view.
        search.findViewById(R.id.clearSearchButton).performClick();
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals("", query.getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.infoView).getVisibility());
    }

    @Test
    public void aSearchSentBeforeTheLastIsParsedListsOnlyItsOwnResults() throws Exception {
        // overrideExecutor turns each AsyncTask's background work into a Runnable stored in parses
        // instead of running it. This lets the test decide when each answer is parsed.
        List<Runnable> parses = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(parses::add);
        enter("ali");
        idleUntil(() -> parses.size() == 1);
        enter("bob");
        idleUntil(() -> parses.size() == 2);
        // Both parses run in send order, "ali" first. Their results are only posted to the main
        // looper, so the list is still empty at the next assertion.
        parses.forEach(Runnable::run);
        assertEquals(0, results.getAdapter().getItemCount());
        // idleUntil(() -> true) just drains the looper. Only the later "bob" result may land,
        // giving exactly one row, "bob_cooks".
        idleUntil(() -> true);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("bob_cooks", ((TextView) row(results, 0).findViewById(R.id.usernameTv)).getText().toString());
    }

    @Test
    public void emptyQuerySendsNothingAndNoMatchShowsTheEmptyView() throws Exception {
        enter("");
        search.findViewById(R.id.search_button).performClick();
        // The progress bar staying INVISIBLE after an empty query, by both enter and the button,
        // shows no request was started.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.progressBar).getVisibility());

        query.setText("nobody-here");
        search.findViewById(R.id.search_button).performClick();
        View empty = search.findViewById(R.id.emptyView);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void openingAResultStoresItOnceAndShowsTheProfile() throws Exception {
        enter("bob");
        idleUntil(() -> results.getAdapter().getItemCount() == 1);
        // The first click's intent is consumed by getNextStartedActivity, so open later follows
        // the second click's intent. Two clicks still leave one stored user, found by id "1002".
        row(results, 0).performClick();
        shadowOf(search).getNextStartedActivity();
        row(results, 0).performClick();
        assertEquals(1, AppDatabase.getDatabase(search).userDao().getAll().size());
        assertEquals("bob_cooks", AppDatabase.getDatabase(search).userDao().getUsersFromUsername("1002").get(0).getUsername());

        PublicUserProfileActivity profile = open(search, PublicUserProfileActivity.class);
        TextView fullName = profile.findViewById(R.id.fullNameTv);
        ImageView picture = profile.findViewById(R.id.imageView);
        // The full name and the picture arrive separately, so the wait covers both before the
        // username and the two picture rows are checked.
        idleUntil(() -> fullName.getText().toString().equals("Bob Baker") && picture.getDrawable() != null);
        assertEquals("bob_cooks", ((TextView) profile.findViewById(R.id.usernameTv)).getText().toString());
        RecyclerView pictures = profile.findViewById(R.id.picsRecyclerView);
        assertEquals(2, pictures.getAdapter().getItemCount());

        // The download button opens FullImageActivity with the HD avatar URL under "image". Its
        // own download button enqueues that URL with DownloadManager into a path under
        // MainActivity.photoDIR.
        profile.findViewById(R.id.downloadFab).performClick();
        FullImageActivity full = open(profile, FullImageActivity.class);
        assertEquals(stub.base() + "media/bob_cooks/avatar_hd.png", full.getIntent().getStringExtra("image"));
        full.findViewById(R.id.download).performClick();
        ShadowDownloadManager.ShadowRequest saved = TestSupport.downloads().get(0);
        assertEquals(stub.base() + "media/bob_cooks/avatar_hd.png", saved.getUri().toString());
        assertTrue(saved.getDestination().getPath().startsWith(MainActivity.photoDIR));
    }

    @Test
    public void pictureTapOpensItAndTheProfileButtonOpensTheTypedAccount() throws Exception {
        // The profile button opens the typed account without a search. In its picture list, row 1
        // shows the multiple icon and row 0 does not, and tapping row 2 opens AL3.jpg.
        query.setText("alice.travels");
        search.findViewById(R.id.profileButton).performClick();
        PublicUserProfileActivity profile = open(search, PublicUserProfileActivity.class);
        RecyclerView pictures = profile.findViewById(R.id.picsRecyclerView);
        idleUntil(() -> pictures.getAdapter() != null);
        assertEquals(View.VISIBLE, row(pictures, 1).findViewById(R.id.multipleIcon).getVisibility());
        assertEquals(View.GONE, row(pictures, 0).findViewById(R.id.multipleIcon).getVisibility());
        row(pictures, 2).performClick();
        FullImageActivity full = open(profile, FullImageActivity.class);
        assertEquals(stub.base() + "media/alice.travels/AL3.jpg", full.getIntent().getStringExtra("image"));
    }

    @Test
    public void anInfoAnswerWithoutABodyGivesNoResult() throws Exception {
        // Port 0 takes a free port. The server answers every path with status 500 and, through
        // length -1, no body. API_URL is pointed at this server, and the next test's
        // startWebService sets it again.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        empty.start();
        Constants.API_URL = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
        PublicUserProfileActivity profile = Robolectric.buildActivity(PublicUserProfileActivity.class).get();
        // The activity is built without setup, so onCreate has not run. doInBackground is called
        // directly on the test thread, bypassing AsyncTask, and both services return null for the
        // bodiless answer.
        assertNull(profile.new UserDetails(search).doInBackground("", "1002"));
        assertNull(new FavouriteUsersAdapter(search, new ArrayList<>()).new UserInfoService(search)
                .doInBackground("", "", "1002", "bob_cooks"));
        empty.stop(0);
    }

    @Test
    public void anUnknownAccountShowsNothing() throws Exception {
        // "nobody" is unknown to the stub. Once the progress dialog closes, the full name is empty
        // and the picture list never gets an adapter.
        PublicUserProfileActivity profile = Robolectric.buildActivity(PublicUserProfileActivity.class,
                new android.content.Intent().putExtra("user", "nobody")).setup().get();
        idleUntil(() -> !profile.progressDialog.isShowing());
        assertEquals("", ((TextView) profile.findViewById(R.id.fullNameTv)).getText().toString());
        assertNull(((RecyclerView) profile.findViewById(R.id.picsRecyclerView)).getAdapter());
        assertNotNull(profile);
    }
}
