package com.draridex.storysaver.Classes;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.demor.bigphoto.BigPhotoApplication;
import com.demor.bigphoto.Utils;
import com.insta.profileviewr.profile_saver.R;
import com.norvalio.AppUtils;

import java.io.File;
import java.io.IOException;

/**
 * Saves media through DownloadManager into folders under external storage, and hands saved files
 * on to other apps.
 */
public class Methods {

    /**
     * Each call takes the context it works in.
     */
    public Methods(Context context) {
    }

    /**
     * Enqueues url for download into the folder, named after the user and the time; the file is
     * recorded in Utils.path. Returns the download id.
     */
    public long save(String url, Context context, String folder, String username) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        String fileName = url.contains(".mp4") ? AppUtils.getVideoFileName(username) : AppUtils.getImageFileName(username);
        File file = new File(dir, fileName);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setDescription("Downloading...");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(file));
        Utils.path = file.getAbsolutePath();
        return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * Saves url as save does, then offers the file in a share chooser once it is saved.
     */
    public long share(String url, Context context, String folder, String username) throws IOException {
        long id = save(url, context, folder, username);
        sendWhenSaved(context, id, Utils.path, null);
        return id;
    }

    /**
     * Saves url as save does, then hands the file to the photo app for a repost.
     */
    public long repost(String url, Context context, String folder, String username) throws IOException {
        long id = save(url, context, folder, username);
        sendWhenSaved(context, id, Utils.path, "com.instagram.android");
        return id;
    }

    private void sendWhenSaved(Context context, final long downloadId, final String path, final String targetPackage) {
        final Context app = context.getApplicationContext();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                app.unregisterReceiver(this);
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType(path.endsWith(".mp4") ? "video/*" : "image/*");
                send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(app, app.getPackageName() + ".provider", new File(path)));
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                send.setPackage(targetPackage);
                Intent start = targetPackage == null ? Intent.createChooser(send, app.getString(R.string.share_via)) : send;
                app.startActivity(start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Whether the package manager knows the package.
     */
    public static boolean appInstalledOrNot(String pkg) {
        try {
            BigPhotoApplication.context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
