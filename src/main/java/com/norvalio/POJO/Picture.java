/*
 * Mutable record of one media post, filled field by field through setters with no validation. It
 * holds ids, image and video URLs, counts, caption, media type, owner username, and a raw
 * JSONArray of carousel items. display_type defaults to 0. PictureAdapter uses it as the row view
 * type, and type 0 is the only one that adapter binds.
 */
package com.norvalio.POJO;

import org.json.JSONArray;

public class Picture {

    private String id;
    private String short_code;
    private String image;
    private int created_at;
    private int like_count;
    private int comments_count;
    private String caption;
    private String get_link;
    private String media_type;

    /**
     * The video getter and setter are named video_url but read and write the package-private field
     * video declared below.
     */
    public String getVideo_url() {
        return video;
    }

    public void setVideo_url(String video) {
        this.video = video;
    }

    String video;

    public JSONArray getCarousel() {
        return carousel;
    }

    /**
     * Stores the given array reference as is, so later changes to that array show through
     * getCarousel.
     */
    public void setCarousel(JSONArray carousel) {
        this.carousel = carousel;
    }

    private JSONArray carousel;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Starts as an empty string rather than null, unlike the other String fields.
     */
    private String username = "";

    public int getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(int display_type) {
        this.display_type = display_type;
    }

    private int display_type = 0;

    /**
     * PictureAdapter calls equals on this value against "sidecar" and "video", so it must be
     * non-null for any bound item.
     */
    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }



    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGet_link() {
        return get_link;
    }

    public void setGet_link(String get_link) {
        this.get_link = get_link;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getComments_count() {
        return comments_count;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public String getShort_code() {
        return short_code;
    }

    public void setShort_code(String short_code) {
        this.short_code = short_code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
