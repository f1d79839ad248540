/*
 * Plain mutable record of a followed target. It holds a long row id, an int app user id, an int
 * status code, the target's id, username and picture URL, and a last-checked value. Everything is
 * read and written through matching getters and setters, and no field is checked or converted.
 */
package com.norvalio.POJO;

public class SubscribedUser {
    private long id;
    private int app_user_id;
    private int status;
    private String target_id;
    private String target_username;
    private String pic_url;
    /**
     * Kept as raw text; nothing here parses it into a time.
     */
    private String last_checked;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getApp_user_id() {
        return app_user_id;
    }

    public void setApp_user_id(int app_user_id) {
        this.app_user_id = app_user_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getTarget_username() {
        return target_username;
    }

    public void setTarget_username(String target_username) {
        this.target_username = target_username;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getLast_checked() {
        return last_checked;
    }

    public void setLast_checked(String last_checked) {
        this.last_checked = last_checked;
    }
}
