package com.draridex.storysaver.Classes;

import android.app.ProgressDialog;

/**
 * Shared state of the story screens, and the addresses of the web service the app reads.
 */
public class Constants {

    public static ProgressDialog dialog;
    public static long storyDownloadID, profileDownloadID;

    /** The web site: search, profile pages and post pages. */
    public static String WEB_URL = "https://www.instagram.com/";
    /** The API: account info and stories. */
    public static String API_URL = "https://i.instagram.com/api/v1/";
}
