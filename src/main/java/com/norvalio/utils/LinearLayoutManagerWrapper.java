/*
 * Adds nothing to LinearLayoutManager. It lays items out vertically, because that is the parent's
 * default orientation.
 */
package com.norvalio.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }
}
