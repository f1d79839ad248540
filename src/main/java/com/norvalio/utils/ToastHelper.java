/*
 * Shows each message as a Toast.LENGTH_LONG toast in the given context.
 */
package com.norvalio.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class ToastHelper {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
