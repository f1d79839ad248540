/*
 * Acts as a shared pool of public static fields for paths, selections, counters and flags that
 * other classes read and write directly. Fields without initializers start as null, false or 0
 * when the class loads, while the lists start empty. The one method builds a File from MainFile,
 * so MainFile must be assigned before it is called.
 */
package com.pelvavex;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

public class UtilsMain {

    public static String cam;
    public static boolean camera, isMaxSelect = false, isMinSelect = false, isMultiSelect = false;

    public static int i = 0, j = 0;
    public static boolean positionWiseGrid = true;

    /**
     * These lists are created at class load, so callers can add to them at once. They last as long
     * as the process, and nothing in this class clears them.
     */
    public static ArrayList<String> FileNameTemp = new ArrayList<>();
    public static String PathFile;

    public static boolean onitem;
    public static int position, positiomn1;
    public static boolean moveFile;

    public static File TMP_DIRECTORY;

    public static String MainFile;

    /**
     * Synchronized on the class and returns a new File on each call. If MainFile is still null,
     * the File constructor throws NullPointerException.
     */
    public static synchronized File getFileToPaste() {
        return new File(MainFile);
    }

    public static String buckname1;
    public static String FolderCreated;

    public static ArrayList<String> PgerViewItem = new ArrayList<>();
    public static ArrayList<String> imageOnlyViewpager = new ArrayList<>();
    public static ArrayList<String> PgerViewItem11 = new ArrayList<>();

    public static boolean CameraCapture;
    public static boolean SetBackGround;
    public static boolean flag, MoveFromMultipleSelection;
    public static boolean gallery;
    public static boolean Cu_gallery;
    public static ArrayList<String> name = new ArrayList<>();
    public static ArrayList<String> path1 = new ArrayList<>();

    public static String facedownApplicationOpen;
    public static String pathMain;

    public static String imgPath;
    public static Uri temp, selectedPh;
    public static boolean b;
    public static int totalimg;
    public static int imagePo;

    public static Bitmap bitImg;

    public static String password;
    public static ArrayList<String> HideList = new ArrayList<>(), MusicHideList = new ArrayList<>();
    public static ArrayList<String> HideListAll = new ArrayList<>();

    /**
     * Both arrays stay null until some caller assigns them.
     */
    public static String[] buckname;
    public static int[] buckedid;
    public static int se;
    public static int selected;
    /**
     * This is a boxed Float, so it is null until assigned, and unboxing it before then throws
     * NullPointerException.
     */
    public static Float den;
    public static boolean setGridnumberColumn, setNumberOfColumn;
    public static int PagerPosition;
    public static int image;
    public static int[] imgPo;
    public static String pathForPlayVideoAudio, cameraa;
    public static String FileMoveFolderTofolder;
    public static boolean forAdapterFill, NotWorkStop, glidCheck, createFolder, MovFileOrFolder;
    public static int counter, noofImage;

    public static int AllP;

    public static ArrayList<Uri> selectedImageUri = new ArrayList<>();
    public static int ii = 0;
    public static ArrayList<Uri> uri = new ArrayList<>();
    public static ArrayList<String> path = new ArrayList<>();
}
