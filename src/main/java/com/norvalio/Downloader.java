/*
 * Passes a URL to the system DownloadManager, saving the file to a given directory and name with a
 * visible notification and an entry in the downloads UI. download reads context first, so callers
 * must build the object with the Context constructor. With the no-argument constructor the context
 * stays null.
 */
package com.norvalio;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalio.utils.ToastHelper;

import java.io.File;

public class Downloader {

    Context context;
    AppCompatActivity activity;

    public Downloader() {
    }

    public Downloader(Context context) {
        this.context = context;
    }

    /**
     * Saves to directory/fileName through a file Uri. Errors while building or enqueuing are
     * printed and shown to the user. If there is no DownloadManager, nothing is enqueued and
     * nothing is reported.
     */
    public void download(String url, String directory, String fileName) {
        Log.e("eeeeeeeeeeeee",url);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long reference;
        try {
            Uri downloadUri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            request.setVisibleInDownloadsUi(true);
            request.setTitle(fileName);
            request.setDescription("Downloading file...");
            request.setTitle(fileName);
            request.setVisibleInDownloadsUi(true);
            // Lets the media scanner index the finished file so that gallery-style apps can see
            // it.
            request.allowScanningByMediaScanner();
            // OR-ing both flags allows either mobile data or Wi-Fi, rather than restricting the
            // download to one.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // Joins directory and fileName with the platform separator, so "/sdcard/Dir" and
            // "x.jpg" become "/sdcard/Dir/x.jpg". A trailing slash on directory gives a double
            // separator.
            request.setDestinationUri(Uri.fromFile(new File(directory + File.separator + fileName)));
            if (downloadManager != null) {
                reference = downloadManager.enqueue(request);
                // enqueue returns the new download's id; a zero id is treated as failure and
                // reported with the same toast as the catch block.
                if (reference == 0) {
                    ToastHelper.showMessage(context, "File couldn't be downloaded.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showMessage(context, "File couldn't be downloaded.");
        }
    }
}
