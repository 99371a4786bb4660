/*
 * Gson-mapped activity settings: start and end time strings, remaining seconds, red packet counts,
 * a pop-up name, an enable code, a session number and join tips. Under Gson's default naming, the
 * fields other than the two tips match JSON keys equal to their own names.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

/**
 * <b>File:</b>  春节活动model<br>
 */
public class SpringFestivalActivityModel extends BaseSerialModel{
    private String end_time;
    private String start_time;
    private int remain_seconds;
    private int red_packet_total;
    private int remain_red_packet;
    private String pop_up_name;
    /**
     * getEnable() returns this raw; SHAKE_ACTIVITY_ENABLE names the value 1, but nothing here
     * compares against it, and an absent key leaves 0.
     */
    private int enable;
    private int session;

    @SerializedName("join_tips")
    private String joinTips;
    @SerializedName("join_tips_high_light")
    private String joinTipsHighLight;

    public String getStart_time() {
        return start_time;
    }

    public int getRemain_seconds() {
        return remain_seconds;
    }

    //此活动是否可用
    public final static int SHAKE_ACTIVITY_ENABLE = 1;

    public int getRed_packet_total() {
        return red_packet_total;
    }

    public int getEnable() {
        return enable;
    }

    public int getRemain_red_packet() {
        return remain_red_packet;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getPop_up_name() {
        return pop_up_name;
    }

    /**
     * The only setter, so remain_seconds is the one field a caller can change after parsing.
     */
    public void setRemain_seconds(int remain_seconds) {
        this.remain_seconds = remain_seconds;
    }

    public int getSession(){
        return session;
    }

    public String getJoinTips() {
        return joinTips;
    }

    public String getJoinTipsHighLight() {
        return joinTipsHighLight;
    }
}
