/*
 * A Gson target for a status payload carrying counters, a bubble, message counts and several
 * nested models. Unannotated fields bind by their own names under Gson's default naming, so
 * camelCase fields such as lastEverydayGoodTime expect keys spelled exactly that way, while
 * redPoint and activityModel read red_point and spring_festival_activity. Flag fields stay raw
 * ints or strings, and several accessors reduce them to booleans by comparing against 1 or "1".
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

public class HeartModel {
    private int new_follow_video_count;
    private int shoot_bubble_open;
    private BubbleEntity bubble;
    private String lastEverydayGoodTime;
    private MessageEntity message;
    private int has_message;
    // 上报
    private int log_report;
    private String today;

    // 红点
    @SerializedName("red_point")
    private RedPoint redPoint;
    private VideoWatchBubbleModel video_watch_bubble;
    private AutoReceiveRewardModel one_hour_info;
    private UpdateLevelInfoModel update_level_info;

    /**
     * Read as a string; only the exact text "1" turns myHomeShowRed() on.
     */
    private String my_home_red_point_switch;

    @SerializedName("spring_festival_activity")
    public SpringFestivalActivityModel activityModel;


    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    /**
     * True only when log_report is 1; a missing key leaves 0 and gives false.
     */
    public boolean getLog_report() {
        return log_report == 1;
    }

    public void setLog_report(int log_report) {
        this.log_report = log_report;
    }

    public RedPoint getRedPoint() {
        return redPoint;
    }

    public void setNew_follow_video_count(int new_follow_video_count) {
        this.new_follow_video_count = new_follow_video_count;
    }

    public int getShoot_bubble_open() {
        return shoot_bubble_open;
    }

    public void setShoot_bubble_open(int shoot_bubble_open) {
        this.shoot_bubble_open = shoot_bubble_open;
    }

    public BubbleEntity getBubble() {
        return bubble;
    }

    public void setBubble(BubbleEntity bubble) {
        this.bubble = bubble;
    }

    public VideoWatchBubbleModel getVideoWatchBuble() {
        return video_watch_bubble;
    }

    public AutoReceiveRewardModel getOne_hour_info() {
        return one_hour_info;
    }


    public static class BubbleEntity{
        private String icon ;
        private String url ;
        private int width ;
        private int height ;
        private int display ;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getDisplay() {
            return display;
        }

        /**
         * The boolean form of display is true only for 1, while getDisplay() returns the raw
         * value; for example, 2 gives getDisplay() == 2 but isDisplay() == false.
         */
        public boolean isDisplay(){
            return display == 1;
        }
    }

    public String getLastEverydayGoodTime() {
        return lastEverydayGoodTime;
    }

    public void setLastEverydayGoodTime(String lastEverydayGoodTime) {
        this.lastEverydayGoodTime = lastEverydayGoodTime;
    }

    public static class MessageEntity{
        /**
         * Unread counts arrive as strings, so callers have to parse them before doing arithmetic.
         */
        private String unreadSystemCount;
        private String unreadCommentCount;

        public String getUnreadSystemCount() {
            return unreadSystemCount;
        }

        public void setUnreadSystemCount(String unreadSystemCount) {
            this.unreadSystemCount = unreadSystemCount;
        }

        public String getUnreadCommentCount() {
            return unreadCommentCount;
        }

        public void setUnreadCommentCount(String unreadCommentCount) {
            this.unreadCommentCount = unreadCommentCount;
        }
    }

    public MessageEntity getMessage() {
        return message;
    }

    public void setMessage(MessageEntity message) {
        this.message = message;
    }

    public int getNew_follow_video_count() {
        return new_follow_video_count;
    }

    /**
     * "1".equals(...) is null-safe: a missing switch leaves the field null, and the method returns
     * false instead of throwing. Values like "01" or " 1" also give false.
     */
    public boolean myHomeShowRed() {
        return "1".equals(my_home_red_point_switch);
    }

    /**
     * True only when has_message is exactly 1; a missing key leaves 0.
     */
    public boolean showMessageTabRed(){
        return has_message == 1;
    }

    public UpdateLevelInfoModel getUpdate_level_info() {
        return update_level_info;
    }
}
