/*
 * Checks that the launcher intent resolves to SplashScreenActivity, that the splash finishes after
 * starting MainActivity, and that each of five home buttons starts its own screen. buttons and
 * screens are parallel arrays: button i must start screens[i], which TestSupport.open verifies
 * from the intent the click started.
 */
package com.insta.profileviewr.profile_saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.draridex.storysaver.Activity.PublicSearchFragment;
import com.draridex.storysaver.Activity.UsersActivity;
import com.norvirix.InstaLink_Act;
import com.pelvavex.HomeTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher opens the home screen, which opens every top screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHomeAndHomeOpensEveryTopScreen() throws Exception {
        TestSupport.reset();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(TestSupport.app().getPackageName());
        assertEquals(SplashScreenActivity.class.getName(),
                TestSupport.app().getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // Under setup the splash finishes at once. open then requires that its started intent
        // names MainActivity.
        assertTrue(splash.isFinishing());
        MainActivity home = TestSupport.open(splash, MainActivity.class);

        int[] buttons = {R.id.openSearch, R.id.openUsers, R.id.openLink, R.id.openGallery, R.id.openStatus};
        Class<?>[] screens = {PublicSearchFragment.class, UsersActivity.class, InstaLink_Act.class,
                GalleryActivity.class, HomeTab.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // open consumes each started intent, so every round checks only the intent from its
            // own button. asSubclass narrows Class<?> to the Activity type open requires, and
            // throws ClassCastException for a non-activity class.
            TestSupport.open(home, screens[i].asSubclass(android.app.Activity.class));
        }
    }
}
