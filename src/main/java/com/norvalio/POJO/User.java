/*
 * A Room row in the users table, keyed by user_id. convert copies a search result's pk, username,
 * full name and picture address, and leaves out is_verified.
 */
package com.norvalio.POJO;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.norvalio.POJO.logged.InstaUser;

/**
 * An account opened from search, kept in AppDatabase by its id.
 */
@Entity(tableName = "users")
public class User {

    /**
     * user_id starts as a non-null value, which the non-null primary key needs before setUser_id
     * is called.
     */
    @PrimaryKey
    @NonNull
    private String user_id = "";
    private String username;
    private String full_name;
    private String profile_pic_url;

    public static User convert(InstaUser instaUser) {
        User user = new User();
        user.setUser_id(instaUser.getPk());
        user.setUsername(instaUser.getUsername());
        user.setFull_name(instaUser.getFull_name());
        user.setProfile_pic_url(instaUser.getProfile_pic_url());
        return user;
    }

    @NonNull
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(@NonNull String user_id) {
        this.user_id = user_id;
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

    public String getProfile_pic_url() {
        return profile_pic_url;
    }

    public void setProfile_pic_url(String profile_pic_url) {
        this.profile_pic_url = profile_pic_url;
    }
}
