/*
 * Holds key names as public static String fields so other code can refer to each key by a constant
 * instead of a literal.
 */
package com.norvalio.utils;

public class RemoteConfigKeys {
    public static String MAINTENANCE = "maintenance";
    public static String CONTACT_EMAIL = "contact_email";
    public static String CONTACT_USERNAME = "contact_username";
    public static String INAPP_MONITORS = "inapp_monitors";

    public  static String HD_DP_SOURCE = "hd_dp_source";

    public static String PRIVATE_VIEW_PROFILE_BUTTON = "private_view_profile_button";
    public static String PUBLIC_VIEW_PROFILE_BUTTON = "public_view_profile_button";

    /**
     * The constant names end in BUTTON_BUTTON but the key strings end in a single "button";
     * callers use the constant name, and the string is what gets looked up.
     */
    public static String PRIVATE_SEARCH_BUTTON_BUTTON = "private_search_button";
    public static String PUBLIC_SEARCH_BUTTON_BUTTON = "public_search_button";
}
