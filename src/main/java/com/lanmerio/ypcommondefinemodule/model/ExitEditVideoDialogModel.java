/*
 * Mutable holder for a two-button dialog's texts: a title, left and right button labels, and the
 * body both as plain text and as a styled SpannableStringBuilder. Every field has a plain getter
 * and setter with no checks, so nulls pass through.
 */
package com.lanmerio.ypcommondefinemodule.model;

import android.text.SpannableStringBuilder;

public class ExitEditVideoDialogModel {
    private String title;
    private String txtLeft;
    private String txtRight;
    private String content;
    private SpannableStringBuilder contentStyle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTxtLeft() {
        return txtLeft;
    }

    public void setTxtLeft(String txtLeft) {
        this.txtLeft = txtLeft;
    }

    public String getTxtRight() {
        return txtRight;
    }

    public void setTxtRight(String txtRight) {
        this.txtRight = txtRight;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public SpannableStringBuilder getContentStyle() {
        return contentStyle;
    }

    /**
     * Stores the caller's builder itself, so later edits to that builder change what this model
     * returns.
     */
    public void setContentStyle(SpannableStringBuilder contentStyle) {
        this.contentStyle = contentStyle;
    }
}
