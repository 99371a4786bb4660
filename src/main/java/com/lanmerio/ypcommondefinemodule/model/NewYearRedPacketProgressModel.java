/*
 * Gson-mapped, read-only snapshot of a reward total, a title and subtitle, and a list of entries,
 * each with a red packet total, remaining seconds, a status code, two time strings and a tab name.
 * There are no setters: Gson fills the fields reflectively and callers read them through plain
 * getters.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewYearRedPacketProgressModel {

    /**
     * An absent "total_reward" key leaves the int at 0.
     */
    @SerializedName("total_reward")
    private int totalReward;
    /**
     * Null when the JSON has no "activities" key, since Gson leaves absent fields untouched; an
     * empty JSON array gives an empty list instead.
     */
    @SerializedName("activities")
    private List<NewYearActivity> activities;

    public int getTotalReward() {
        return totalReward;
    }

    @SerializedName("title")
    private String title;

    public List<NewYearActivity> getActivities() {
        return activities;
    }

    @SerializedName("sub_title")
    private String sub_title;

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Public nested type, so code outside this class can name it and read the entries that
     * getActivities() returns.
     */
    public static class NewYearActivity {
        @SerializedName("red_packet_total")
        private int red_packet_total;

        public int getRed_packet_total() {
            return red_packet_total;
        }

        @SerializedName("remain_seconds")
        private int remain_seconds;

        @SerializedName("status")
        private int status;

        /**
         * Both times stay as the raw strings from the JSON; nothing here parses or compares them.
         */
        @SerializedName("current_time")
        private String current_time;

        @SerializedName("start_time")
        private String start_time;

        public int getRemain_seconds() {
            return remain_seconds;
        }

        public int getStatus() {
            return status;
        }

        public String getCurrent_time() {
            return current_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getTab_name() {
            return tab_name;
        }

        @SerializedName("tab_name")
        private String tab_name;
    }
}
