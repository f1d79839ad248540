/*
 * Creates the Volley queue lazily on the first getInstance call and keeps it for the whole
 * process. Every later caller shares that queue, whatever context it passes.
 */
package com.norvalio.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class RestClient {

    private static RestClient instance;
    private final RequestQueue requestQueue;

    private RestClient(Context context) {
        // The application context is used, so the long-lived queue does not hold on to the
        // activity that created it.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RestClient getInstance(Context context) {
        if (instance == null) {
            instance = new RestClient(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
