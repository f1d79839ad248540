/*
 * Holds one saved file's name and title in getter and setter pairs that check nothing, so either
 * value stays null until it is set.
 */
package com.demor.bigphoto.model;

/**
 * A saved file in one of the grids.
 */
public class PhotoItem {

    private String photoFileName;
    private String title;

    public String getPhotoFileName() {
        return photoFileName;
    }

    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
