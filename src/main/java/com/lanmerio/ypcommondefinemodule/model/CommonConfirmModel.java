/*
 * Mutable setup for a confirm dialog, built empty and filled through setters. Only the text is a
 * string; the image and both button labels are ints, and any left unset stay 0.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class CommonConfirmModel {
    private String text;
    private int image;
    private int leftBtnText;
    private int rightBtnText;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getLeftBtnText() {
        return leftBtnText;
    }

    public void setLeftBtnText(int leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public int getRightBtnText() {
        return rightBtnText;
    }

    public void setRightBtnText(int rightBtnText) {
        this.rightBtnText = rightBtnText;
    }
}
