/*
 * Builds the status-saver screen: a ViewPager whose TabPagerAdapter holds one "Status" page backed
 * by StatusFragment. The pager and adapter go into Universal's static fields, which are written
 * again on each onCreate. TabPagerAdapter keeps fragments and titles in two parallel lists filled
 * only by addFragment, so entry i of one belongs with entry i of the other.
 */
package com.pelvavex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.insta.profileviewr.profile_saver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Status saver: the messaging app's status files, in a tab.
 */
public class HomeTab extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        Universal.viewPager = findViewById(R.id.viewPager);
        Universal.tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The page is added before setAdapter, so the pager's first getCount call already sees one
        // page.
        Universal.tabPagerAdapter.addFragment(new StatusFragment(), "Status");
        Universal.viewPager.setAdapter(Universal.tabPagerAdapter);
    }

    /**
     * Pages over the given fragments, with their titles.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            // With this behaviour only the shown page's fragment reaches the resumed state.
            // StatusFragment's onResume rescan therefore runs when its page is current.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * Both lists grow together, one entry per call. getItem and getPageTitle index them with
         * the same position, valid from 0 to getCount() - 1.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
