package com.pelvavex;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * File helpers for the status screens.
 */
public class Fuction {

    /**
     * Deletes the file and has the media scanner drop its entry.
     */
    public static void deletFile(String path, Context context) {
        File file = new File(path);
        file.delete();
        MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, null);
    }
}
