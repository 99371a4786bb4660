/*
 * Mutable: every field has a plain setter with no checks, so negative or zero sizes are stored as
 * given. The int fields start at 0 and url at null until set.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;

/**
 * Where the QR code goes on a share picture.
 */
public class QrCode implements Serializable {
    private String url;
    private int width;
    private int height;
    private int x;
    private int y;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
