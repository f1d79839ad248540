/*
 * Holds app-wide static lists shared between screens; Profile_Fragment replaces profile with its
 * own grid list.
 */
package com.norvirix;

import com.demor.bigphoto.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    public static ArrayList<String> storyList22 = new ArrayList<>();
    public static List<PhotoItem> profile = new ArrayList<>();
    public static List<PhotoItem> story = new ArrayList<>();
    public static List<PhotoItem> image = new ArrayList<>();

}
