/*
 * Callback that passes an implementer a view together with a fragment when something changes.
 */
package com.norvalio;

import android.view.View;

import androidx.fragment.app.Fragment;

public interface FragmentChildChangeListener {
    void onChange(View v, Fragment fragment);
}
