/*
 * Holds one contribution payload as Gson fills it: each annotated field takes the JSON key named
 * in its @SerializedName, and the nested DisplayInfo tree is filled the same way. Callers then
 * read the result through getters. The integer flags show_rate, publish_status, has_last,
 * show_invite_tips and is_display become booleans by testing for exactly 1, so 0, 2 or an absent
 * key (left at 0) all read as false. Only some fields have setters; others, such as card_url and
 * display_type, are written only by Gson's reflection.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * removing fields makes instances serialized before the change unreadable.
 */
public class ContributionModel implements Serializable{
    @SerializedName("total_point")
    private float mTotalContribution;

    @SerializedName("friend_point")
    private float friendValue;

    @SerializedName("member_point")
    private float myValue;

    @SerializedName("member_rate")
    private String myRate;

    /**
     * Stored as the raw int from JSON; isShowMyRatio() and setIsShowMyRatio() convert it to and
     * from a boolean.
     */
    @SerializedName("show_rate")
    private int isShowMyRatio;

    @SerializedName("member_rate_url")
    private String memberRateUrl;

    @SerializedName("friend_point_url")
    private String friendPointUrl;

    @SerializedName("member_point_url")
    private String memberPointUrl;

    @SerializedName("invite_tips_url")
    private String inviteTipsUrl;

    @SerializedName("publish_status")
    private int publishStatus;

    /**
     * A seconds value read from publish_seconds and kept as a long; nothing in this class
     * decrements it, and getCountdown() returns it unchanged.
     */
    @SerializedName("publish_seconds")
    private long countdown;

    @SerializedName("has_last")
    private int hasLast;

    @SerializedName("highlight_words")
    private String highlightWords;

    @SerializedName("url")
    private String url;

    @SerializedName("sub_title")
    private String subTile;

    @SerializedName("card_url")
    private String cardUrl;

    @SerializedName("title")
    private String title;

    @SerializedName("show_invite_tips")
    private int showInviteTips;

    @SerializedName("invite_tips_interval")
    private int inviteTipsInterval;

    @SerializedName("activity_tips")
    private String activityTips;

    @SerializedName("reward_remain_seconds")
    private long rewardRemainSeconds;

    @SerializedName("is_display")
    private int isDisplay;

    @SerializedName("last_tip")
    private String lastTip;

    @SerializedName("animation_interval")
    private int animationInterval;

    @SerializedName("display_type")
    private int dispalyType;


    @SerializedName("display_info")
    private DisplayInfo displayInfo;

    /**
     * Only bg_image is annotated; top, left, right, middle and bottom are matched by field name
     * under Gson's default naming. The left and right slots use DisplayItem2 (title, url, desc),
     * while the other three use DisplayItem (text, url, highlight_words), so the JSON for the side
     * slots needs different keys.
     */
    public static  class DisplayInfo{

        @SerializedName("bg_image")
        public String bgImage;
        public DisplayItem top;
        public DisplayItem2 left;
        public DisplayItem2 right;
        public DisplayItem middle;
        public DisplayItem bottom;
    }

    public static  class DisplayItem{
        public String text;
        public String url;
        /**
         * The snake_case name already matches the JSON key, so no annotation is needed.
         */
        public String highlight_words;
    }

    public static  class DisplayItem2{
        public String title;
        public String url;
        public String desc;
    }

    public int getDispalyType() {
        return dispalyType;
    }

    public String getActivityTips() {
        return activityTips;
    }

    public void setActivityTips(String activityTips) {
        this.activityTips = activityTips;
    }

    public long getRewardRemainSeconds() {
        return rewardRemainSeconds;
    }

    public void setRewardRemainSeconds(long rewardRemainSeconds) {
        this.rewardRemainSeconds = rewardRemainSeconds;
    }

    public int getInviteTipsInterval() {
        return inviteTipsInterval;
    }

    public String getMemberRateUrl() {
        return memberRateUrl;
    }

    public String getFriendPointUrl() {
        return friendPointUrl;
    }

    public String getMemberPointUrl() {
        return memberPointUrl;
    }

    public String getInviteTipsUrl() {
        return inviteTipsUrl;
    }

    /**
     * True only when show_invite_tips is 1; for example, a payload value of 2 or a missing key
     * (left at 0) gives false.
     */
    public boolean showInviteTips() {
        return showInviteTips == 1;
    }

    public boolean isShowMyRatio() {
        return isShowMyRatio == 1;
    }

    /**
     * Writes 1 or 0, so a value set here round-trips through isShowMyRatio().
     */
    public void setIsShowMyRatio(boolean ratio) {
        this.isShowMyRatio = ratio ? 1 : 0;
    }

    public float getmTotalContribution() {
        return mTotalContribution;
    }

    /**
     * Takes an int and widens it into the float field, so 7 is stored as 7.0f.
     */
    public void setmTotalContribution(int mTotalContribution) {
        this.mTotalContribution = mTotalContribution;
    }

    public float getMyValue() {
        return myValue;
    }

    public void setMyValue(float myValue) {
        this.myValue = myValue;
    }

    public float getFriendValue() {
        return friendValue;
    }

    public void setFriendValue(float friendValue) {
        this.friendValue = friendValue;
    }

    public String getMyRate() {
        return myRate;
    }

    public void setMyRate(String myRate) {
        this.myRate = myRate;
    }

    public boolean isPublish() {
        return publishStatus == 1;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long coundown) {
        this.countdown = coundown;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHighlightWords() {
        return highlightWords;
    }

    public void setHighlightWords(String highlightWords) {
        this.highlightWords = highlightWords;
    }

    /**
     * Boolean view of has_last that is true only for 1, while setHasLast takes the raw int;
     * setHasLast(2) therefore makes this return false.
     */
    public boolean getHasLast() {
        return hasLast == 1;
    }

    public void setHasLast(int hasLast) {
        this.hasLast = hasLast;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubTile() {
        return subTile;
    }

    public void setSubTile(String subTile) {
        this.subTile = subTile;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    /**
     * Shares its name with the int field isDisplay, which Java allows; it returns true only when
     * that field is 1.
     */
    public boolean isDisplay() {
        return isDisplay == 1;
    }

    public String getLastTip() {
        return lastTip;
    }

    public int getAnimationInterval() {
        return animationInterval;
    }

    public DisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    public void setDisplayInfo(DisplayInfo displayInfo) {
        this.displayInfo = displayInfo;
    }
}
