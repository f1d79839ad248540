/*
 * Single-method click callback that receives only the clicked view, with no row position.
 */
package com.norvalio;

import android.view.View;

public interface OnClickListener {
    public void onClick(View v);
}
