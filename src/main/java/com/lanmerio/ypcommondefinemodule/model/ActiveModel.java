/*
 * Gson model of one activity and its video list; @SerializedName maps the snake_case JSON keys
 * video_count and activity_id onto camelCase fields.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActiveModel {
    private String title;
    /**
     * Kept as a string, so it is passed on as the server wrote it and not parsed as a number.
     */
    @SerializedName("video_count")
    private String videoCount;
    private String icon;
    private String url;
    @SerializedName("activity_id")
    private int activityId;
    private List<VideoItemModel> items;

    public String getTitle() {
        return title;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public int getActivityId() {
        return activityId;
    }

    public List<VideoItemModel> getItems() {
        return items;
    }

    /**
     * getvideoCount and getactivityId return the same fields as their camel-case twins, so a
     * change to either field shows through both getters.
     */
    public String getvideoCount() {
        return videoCount;
    }

    public int getactivityId() {
        return activityId;
    }
}
