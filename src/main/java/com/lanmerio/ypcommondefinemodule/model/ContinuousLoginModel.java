/*
 * Data holder for continuous-login display, filled by Gson from the snake_case keys in the
 * annotations and read through plain getters and setters. The int display flag is returned raw,
 * with no conversion to boolean. newUser has no annotation, so Gson would match it by the field
 * name itself, and objects built through the implicit no-argument constructor start with newUser
 * true.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the continuous-login display data; every field except newUser has a @SerializedName annotation.
 */
public class ContinuousLoginModel {
    /**
     * Returned as-is by getDisplay; 0 when the key is missing from the JSON.
     */
    @SerializedName("is_display")
    private int display;
    /**
     * List of integers kept in JSON order; null when the key is absent.
     */
    @SerializedName("contri_info")
    private List<Integer> contriInfo;
    @SerializedName("lx_day")
    private int lxDay;
    @SerializedName("title")
    private String title;
    @SerializedName("sub_title")
    private String subTitle;
    @SerializedName("button")
    private String button;
    @SerializedName("other_desc")
    private String otherDesc;
    @SerializedName("today_tips_title")
    private String todayTipsTitle;
    @SerializedName("url")
    private String url;
    /**
     * Stays true unless setNewUser(false) is called or the JSON carries a newUser value of false.
     */
    private boolean newUser = true;

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public List<Integer> getContriInfo() {
        return contriInfo;
    }

    public void setContriInfo(List<Integer> contriInfo) {
        this.contriInfo = contriInfo;
    }

    public int getLxDay() {
        return lxDay;
    }

    public void setLxDay(int lxDay) {
        this.lxDay = lxDay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getOtherDesc() {
        return otherDesc;
    }

    public void setOtherDesc(String otherDesc) {
        this.otherDesc = otherDesc;
    }

    public String getTodayTipsTitle() {
        return todayTipsTitle;
    }

    public void setTodayTipsTitle(String todayTipsTitle) {
        this.todayTipsTitle = todayTipsTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }
}
