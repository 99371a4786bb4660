package com.lanmerio.ypcommondefinemodule.model;

import com.a.b.a.c_2;

import java.io.Serializable;

/**
 * Integer fields here are read as booleans by comparing them with 1, so only exactly 1 counts as
 * true; 0, 2 and -1 all read as false.
 */
public class ContributionModel implements Serializable{
    @c_2(a = "total_point")
    private float mTotalContribution;

    @c_2(a = "friend_point")
    private float friendValue;

    @c_2(a = "member_point")
    private float myValue;

    @c_2(a = "member_rate")
    private String myRate;

    /**
     * Kept as an int rather than a boolean; setIsShowMyRatio writes 1 or 0, and isShowMyRatio
     * treats only 1 as true.
     */
    @c_2(a = "show_rate")
    private int isShowMyRatio;

    @c_2(a = "member_rate_url")
    private String memberRateUrl;

    @c_2(a = "friend_point_url")
    private String friendPointUrl;

    @c_2(a = "member_point_url")
    private String memberPointUrl;

    @c_2(a = "invite_tips_url")
    private String inviteTipsUrl;

    @c_2(a = "publish_status")
    private int publishStatus;

    /**
     * Returned unchanged by getCountdown; nothing in this class counts it down.
     */
    @c_2(a = "publish_seconds")
    private long countdown;

    @c_2(a = "has_last")
    private int hasLast;

    @c_2(a = "highlight_words")
    private String highlightWords;

    @c_2(a = "url")
    private String url;

    @c_2(a = "sub_title")
    private String subTile;

    @c_2(a = "card_url")
    private String cardUrl;

    @c_2(a = "title")
    private String title;

    @c_2(a = "show_invite_tips")
    private int showInviteTips;

    @c_2(a = "invite_tips_interval")
    private int inviteTipsInterval;

    @c_2(a = "activity_tips")
    private String activityTips;

    @c_2(a = "reward_remain_seconds")
    private long rewardRemainSeconds;

    @c_2(a = "is_display")
    private int isDisplay;

    @c_2(a = "last_tip")
    private String lastTip;

    @c_2(a = "animation_interval")
    private int animationInterval;

    @c_2(a = "display_type")
    private int dispalyType;


    @c_2(a = "display_info")
    private DisplayInfo displayInfo;

    /**
     * left and right use DisplayItem2 (title, desc), while top, middle and bottom use DisplayItem
     * (text, highlight_words); both kinds carry a url.
     */
    public static  class DisplayInfo{

        @c_2(a = "bg_image")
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
        public String highlight_words;
    }

    public static  class DisplayItem2{
        public String title;
        public String url;
        public String desc;
    }

    /**
     * Returned as the raw int; unlike the other int fields, it is not turned into a boolean.
     */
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
     * Only 1 shows the tips; any other value, including 2, hides them.
     */
    public boolean showInviteTips() {
        return showInviteTips == 1;
    }

    public boolean isShowMyRatio() {
        return isShowMyRatio == 1;
    }

    public void setIsShowMyRatio(boolean ratio) {
        this.isShowMyRatio = ratio ? 1 : 0;
    }

    public float getmTotalContribution() {
        return mTotalContribution;
    }

    /**
     * Takes an int although the field and the getter are float, so a fractional total such as 12.5
     * cannot be set here; 12 is stored as 12.0f.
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

    /**
     * Reads publishStatus as a boolean that is true only for 1, while setPublishStatus takes the
     * raw int, so a stored 2 reads back as false.
     */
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
     * Returns a boolean built from the int; setHasLast(1) makes it true and setHasLast(2) makes it
     * false.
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
     * Only 1 counts as displayed; there is no setter, so no method in this class changes the
     * value.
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
