/*
 * Adds three pages to HomeTab.TabPagerAdapter in a fixed order: profile pictures at index 0, link
 * saves at 1 and stories at 2. The order is what fixes each page's index and tab title.
 */
package com.insta.profileviewr.profile_saver;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.norvirix.Instasaver_fragmnt;
import com.norvirix.Profile_Fragment;
import com.norvirix.SavedStories_Fragment;
import com.pelvavex.HomeTab;

/**
 * Saved files: profile pictures, link saves and saved stories, one page each.
 */
public class GalleryActivity extends AppCompatActivity {

    /**
     * The pager is static so other code can reach it. Each onCreate replaces it, so it always
     * holds the pager of the most recently created gallery.
     */
    public static ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        viewPager = findViewById(R.id.viewPager);
        HomeTab.TabPagerAdapter adapter = new HomeTab.TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Profile_Fragment(), "Profile pictures");
        adapter.addFragment(new Instasaver_fragmnt(), "Link saves");
        adapter.addFragment(new SavedStories_Fragment(), "Stories");
        viewPager.setAdapter(adapter);
    }
}
