/*
 * Its fields carry the same names as the answer's keys, so Gson fills them by reflection without
 * setters. is_verified stays false when the key is absent.
 */
package com.norvalio.POJO.logged;

import com.norvalio.POJO.BannerIntegrable;

/**
 * One account of a search answer, filled by Gson by field name.
 */
public class InstaUser extends BannerIntegrable {

    private String pk;
    private String username;
    private String full_name;
    private String profile_pic_url;
    private boolean is_verified;

    public String getPk() {
        return pk;
    }

    public String getUsername() {
        return username;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getProfile_pic_url() {
        return profile_pic_url;
    }

    public boolean isIs_verified() {
        return is_verified;
    }
}
