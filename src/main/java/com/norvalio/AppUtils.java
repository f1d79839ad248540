/*
 * Static helpers shared across screens: they set swipe-refresh colours, build timestamped media
 * file names, resolve the app's folder under external storage, read the device id and user
 * country, and check whether an intent can be handled. There is no per-instance state, apart from
 * the two public static fields, which any caller can read or change. findFileName is the only
 * instance method, so it needs an AppUtils object.
 */
package com.norvalio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.insta.profileviewr.profile_saver.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    public static void setColorScheme(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorAccent3);
    }

    public static int ADS_PER_POST = 10;
    public static boolean noAds = false;

    public static void loadConfig(Activity context) {
    }

    /**
     * Returns the text after the last slash, so "a/b/c.jpg" gives "c.jpg". Because split drops
     * trailing empty strings, "a/b/" gives "b", and "/" gives an empty array, which falls through
     * to the throw. A null url, or one without a slash, also throws a plain Exception.
     */
    public String findFileName(String url) throws Exception {
        if (url != null && url.contains("/")) {
            String[] parts = url.split("/");
            if (parts.length > 0)
                return parts[parts.length - 1];
        }
        throw new Exception();

    }

    /**
     * The name is the username, then "_I_", then year, month abbreviation, day, 12-hour hour (no
     * AM/PM marker), minutes and seconds joined by underscores, then ".jpg". No Locale is passed,
     * so the month text follows the device's default locale.
     */
    public static String getImageFileName(String username) {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MMM_dd_hh_mm_ss");
        return username + "_I_" +
                simpleDateFormat.format(currentTime) + ".jpg";
    }

    /**
     * Uses the same timestamp pattern as getImageFileName, but with the "_V_" marker and the
     * ".mp4" extension.
     */
    public static String getVideoFileName(String username) {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MMM_dd_hh_mm_ss");
        return username + "_V_" +
                simpleDateFormat.format(currentTime) + ".mp4";
    }

    /**
     * mkdir creates only the last level, a folder named by the app_name string under the external
     * storage root. The path is returned whether creation succeeded or not, and the outcome goes
     * only to standard output. File.toString drops the trailing separator added here.
     */
    public static String getDownloadDirectory(Context context) {
        String root = Environment.getExternalStorageDirectory().getPath();
        File myDir = new File(root
                + File.separator
                + context.getString(R.string.app_name)
                + File.separator);
        if (myDir.exists()) {
            System.out.println("Folder exits already");
        } else if (myDir.mkdir()) {
            System.out.println("Folder create");
        } else {
            System.out.println("Folder create failed?");
        }
        return myDir.toString();
    }


    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

    }

    /**
     * True when at least one activity accepts the intent under MATCH_DEFAULT_ONLY, meaning it
     * handles the default category.
     */
    public static boolean isIntentAvailable(Context context, Intent intent){
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(
                        intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Tries the SIM country first, then, on non-CDMA phones only, the network country. Each is
     * accepted only as a two-letter code and lower-cased with Locale.US, so "US" becomes "us". If
     * neither qualifies, it returns the literal "unknonwn" as spelled; any exception during the
     * lookup returns null.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
            return "unknonwn";
        }
        catch (Exception e) { }
        return null;
    }
}
