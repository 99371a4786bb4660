/*
 * Gson-mapped set of per-page and per-tab indicator values plus a nested task tips model. Most
 * getters collapse the integer to a boolean that is true for any non-zero value, while the message
 * count and the my-page count are also exposed as raw numbers.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

/**
 * <b>File:</b>  Red点实体<br>
 */
public class RedPoint {

    @SerializedName("index_page")
    private int indexPage;//首页

    @SerializedName("discover_page")
    private int discoverPage;

    @SerializedName("message_page")
    private int messagePage;//消息页

    @SerializedName("message_page_num")
    private int messagePageNum;//消息页 消息数

    @SerializedName("task_page")
    private int taskPage;

    @SerializedName("my_page")
    private int myPage; // 我的页面 总数量
    @SerializedName("follow_tab")
    private int followTab; // 关注tab
    @SerializedName("recommend_tab")
    private int recommendTab; // 推荐tab
    @SerializedName("video_tab")
    private int videoTab; // 视频tab
    @SerializedName("task_tips")
    private TaskTipsModel taskTipsModel;

    /**
     * Any non-zero value, negative ones included, gives true; for example, both -1 and 5 turn the
     * indicator on.
     */
    public boolean getIndexPage() {
        return indexPage == 0 ? false : true;
    }

    public boolean getDiscoverPage() {
        return discoverPage == 0 ? false : true;
    }

    public boolean getMessagePage() {
        return messagePage == 0 ? false : true;
    }

    public int getMessagePageNum() {
        return messagePageNum;
    }

    public boolean getTaskPage() {
        return taskPage == 0 ? false : true;
    }

    /**
     * Reads the same field as getMyPage(): a value of 3 gives a count of 3 here and true there.
     */
    public int getMyPageCount() {
        return myPage;
    }

    public boolean getMyPage() {
        return myPage == 0 ? false : true;
    }

    public boolean getFollowTab() {
        return followTab == 0 ? false : true;
    }

    public boolean getRecommendTab() {
        return recommendTab == 0 ? false : true;
    }

    public boolean getVideoTab() {
        return videoTab == 0 ? false : true;
    }

    /**
     * The only setter in the class; passing 0 makes getVideoTab() return false.
     */
    public void setVideoTab(int num) {
        videoTab = num;
    }

    /**
     * Null when the JSON has no "task_tips" key.
     */
    public TaskTipsModel getTaskTipsModel() {
        return taskTipsModel;
    }
}
