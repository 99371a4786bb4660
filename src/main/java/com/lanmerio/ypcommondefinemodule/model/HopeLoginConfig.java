/*
 * Holds a read-only image with an int jump type and a jump url; nothing here interprets the type
 * or checks the url.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class HopeLoginConfig {
    private String image;
    private int image_jump_type;
    private String image_jump_url;

    public String getImage() {
        return image;
    }

    public int getImage_jump_type() {
        return image_jump_type;
    }

    public String getImage_jump_url() {
        return image_jump_url;
    }
}
