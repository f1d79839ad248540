/*
 * Wraps the check for, and the request of, both storage permissions for one activity.
 * checkPermission returns true only when both are granted. requestPermission asks for both at
 * once, and the answer arrives in that activity's onRequestPermissionsResult with code 200.
 */
package com.draridex.storysaver.Classes;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The external storage permissions the story screens save with.
 */
public class Permission {

    private static final int PERMISSION_REQUEST_CODE = 200;
    private final Activity activity;

    public Permission(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }
}
