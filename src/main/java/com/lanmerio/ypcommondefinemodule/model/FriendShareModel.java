/*
 * Share settings made of an int type, a title, share and QR code addresses, and four ints for size
 * and placement. Gson maps share_url and qr_code_url onto the camel-case fields; the others keep
 * their JSON names. All values are read-only and start at null or 0.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

public class FriendShareModel {
    private int type;
    private String title;
    @SerializedName("share_url")
    private String shareUrl;
    private String image;
    @SerializedName("qr_code_url")
    private String qrCodeUrl;
    private int width;
    private int height;
    private int x;
    private int y;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getImage() {
        return image;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
