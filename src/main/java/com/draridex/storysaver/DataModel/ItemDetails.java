/*
 * Holds one user row in plain fields. favorite is text, "true" or "false" as UsersActivity sets
 * it, so callers compare strings rather than test a boolean.
 */
package com.draridex.storysaver.DataModel;

/**
 * A user row: the account and whether it is a favourite ("true" or "false").
 */
public class ItemDetails {

    private String id;
    private String username;
    private String full_name;
    private String profile_url;
    private String favorite;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getProfile_url() {
        return profile_url;
    }

    public void setProfile_url(String profile_url) {
        this.profile_url = profile_url;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }
}
