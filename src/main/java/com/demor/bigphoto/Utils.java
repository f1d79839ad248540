package com.demor.bigphoto;

/**
 * Flags the saved-files grids set before opening a file, and the file the app last saved.
 */
public class Utils {

    public static boolean frg, act;
    public static String path = "";
}
