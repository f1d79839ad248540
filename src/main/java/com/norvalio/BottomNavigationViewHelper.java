/*
 * Static helper that takes a bottom navigation view; its body leaves the view unchanged.
 */
package com.norvalio;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationViewHelper {

    public static void disableShiftMode(BottomNavigationView view) {
    }
}
