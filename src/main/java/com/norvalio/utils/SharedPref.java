/*
 * Wraps one app-private SharedPreferences file, named after the package, behind static typed read
 * and write helpers. init must run with a Context before any other call, because every other
 * method uses the shared static instance. Writes go through apply, and logout clears only the
 * login and session keys.
 */
package com.norvalio.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    /**
     * Shared by all static methods; stays null until init runs.
     */
    private static SharedPreferences mSharedPref;

    private SharedPref() {
    }

    /**
     * The null check makes repeat calls no-ops, so a later Context never replaces the first file.
     */
    public static void init(Context context) {
        if (mSharedPref == null)
            mSharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key is absent; a value stored under the same key with another type
     * makes getString throw.
     */
    public static String read(String key, String defValue) {
        return mSharedPref.getString(key, defValue);
    }

    public static void write(String key, String value) {
        // values may hold session tokens, so only the key is logged
        System.out.println("Wrote to shared prefs:" + key);
        SharedPreferences.Editor prefsEditor = mSharedPref.edit();
        prefsEditor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting failure.
        prefsEditor.apply();
    }

    /**
     * The overload is picked by the type of defValue, so read(key, false) reads a boolean.
     */
    public static boolean read(String key, boolean defValue) {
        return mSharedPref.getBoolean(key, defValue);
    }

    public static void write(String key, boolean value) {
        // Unlike the String write, this logs the value as well as the key.
        System.out.println("Wrote to shared prefs:" + key + ":" + value);

        SharedPreferences.Editor prefsEditor = mSharedPref.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.apply();
    }

    public static int read(String key, int defValue) {
        return mSharedPref.getInt(key, defValue);
    }

    public static void write(String key, int value) {
        System.out.println("Wrote to shared prefs:" + key + ":" + value);
        SharedPreferences.Editor prefsEditor = mSharedPref.edit();
        prefsEditor.putInt(key, value);
        prefsEditor.apply();
    }


    /**
     * Plan, purchase, follower, following and token keys are not removed, so they survive a
     * logout.
     */
    public static void logout() {
        SharedPreferences.Editor prefsEditor = mSharedPref.edit();
        prefsEditor.remove(IS_LOGGED_IN);

        prefsEditor.remove(USER_ID);
        prefsEditor.remove(USERNAME);

        prefsEditor.remove(DS_USER_ID);
        prefsEditor.remove(DS_USER);
        prefsEditor.remove(USER_DP);

        prefsEditor.remove(SESSION_ID);
        prefsEditor.remove(CSRFTOKEN);
        prefsEditor.apply();
    }

    //shared pref keys
    public static final String IS_LOGGED_IN = "IS_LOGGED_IN";

    public static final String USER_ID = "USER_ID";
    public static final String USERNAME = "USERNAME";

    public static final String SESSION_ID = "SESSION_ID";
    public static final String CSRFTOKEN = "CSRFTOKEN";

    public static final String WHATS_NEW_VERSION = "WHATS_NEW_VERSION";
    public static final String SYNC_OLD_PURCHASE = "SYNC_PURCHASE";

    public static final String PLAN_DETAILS = "PLAN_DETAILS";
    public static final String PURCHASE_DETAILS = "PURCHASE_DETAILS";
    public static final String DS_USER_ID = "DS_USER_ID";
    public static final String DS_USER = "DS_USER";
    public static final String USER_DP = "USER_DP";

    public static final String FOLLOWERS = "FOLLOWERS";
    public static final String FOLLOWING = "FOLLOWING";

    public static final String DP_USER_TOKEN = "DP_USER_TOKEN";
    public static final String DP_UNSYNCED_FIREBASE_TOKEN = "DP_UNSYNCED_FIREBASE_TOKEN";
    public static final String USER_PROFILE_TUTORIAL = "USER_PROFILE_TUTORIAL";
}
