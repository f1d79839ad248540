/*
 * Holds public static fields so that the view pager, its adapter and a flag can be shared
 * app-wide.
 */
package com.pelvavex;

import android.graphics.Bitmap;

import androidx.viewpager.widget.ViewPager;

public class Universal {
    public static Bitmap Ringtone_Bitmap;
    public static ViewPager viewPager;
    public static HomeTab.TabPagerAdapter tabPagerAdapter;
    public static Boolean clcik=false;
}
