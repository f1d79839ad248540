/*
 * Callback contract for adapters to report a tapped or long-pressed row's position.
 */
package com.norvalio;

import android.view.View;

public interface AdapterOnClickListener {
    public void onClick(View v, int pos);
    public void onLongClick(View v, int pos);
}
