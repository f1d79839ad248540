package com.norvirix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Helper {


    /**
     * declare constant for set constant name in preference
     */
    public static final String PREFS_NAME = "ZSTORYSAVER";
    public static boolean isAddOpened=true;

    /**
     * clear all preference stored
     *
     * @param context : app context
     */
    public static void clearPref(Context context) {
        SharedPreferences share = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        share.edit().clear().commit();
    }

    /**
     * @param context : app context
     * @param str_value        : value to store
     * @param str_store        : key value
     * @return true if store else false
     */
    public static boolean setStringPreference(Context context, String str_value, String str_store) {
        SharedPreferences share = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(str_store, str_value);
        return edit.commit();
    }

    /**
     * @param context : app context
     * @param str_store        : key value
     * @return stored string
     */
    public static String getStringPreference(Context context, String str_store) {
        SharedPreferences share = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return share.getString(str_store, "");
    }

    /**
     * @param context:          app context
     * @param long_value        : value to store
     * @param str_store:        key value
     * @return : true if stored else false
     */
    public static boolean setLongPreference(Context context, long long_value, String str_store) {
        SharedPreferences share = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putLong(str_store, long_value);
        return edit.commit();
    }

    /**
     * @param context:          app context
     * @param str_store:        key value
     * @return stored value
     */
    public static long getLongPreference(Context context, String str_store) {
        SharedPreferences share = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return share.getLong(str_store, 0);
    }


    /**
     * @return: true if net is available else false
     */
    public static boolean isNetwork(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;// NO ERROR
        } else {
            return false; // THERE IS AN ERROR
        }
    }


    /**
     * show toast message
     *
     * @param activity: activity
     * @param msg:      message to print in toast
     * @param lengthShort:      unused, the toast is always short
     */
    public static void showToast(Activity activity, String msg,
                                 int lengthShort) {
        if(activity != null){
            // for toast message to show
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }


}
