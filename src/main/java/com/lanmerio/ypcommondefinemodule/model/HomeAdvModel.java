/*
 * Serializable pair of an ad id and a button title, each with a setter, plus a toString that lists
 * both.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;

/**
 * The full-screen ad an item of the feed stands for.
 */
public class HomeAdvModel implements Serializable {
    private String ad_id;
    private String button_title;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getButton_title() {
        return button_title;
    }

    public void setButton_title(String button_title) {
        this.button_title = button_title;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as "null". For example, ad_id "7" with no title
        // gives HomeAdvModel{ad_id=7, button_title=null}.
        return "HomeAdvModel{ad_id=" + ad_id + ", button_title=" + button_title + "}";
    }
}
