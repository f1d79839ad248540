/*
 * Holds one display-type integer, defaulting to 0, with a plain getter and setter.
 */
package com.norvalio.POJO;

public class BannerIntegrable
{
    int display_type = 0;

    public int getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(int display_type) {
        this.display_type = display_type;
    }
}
