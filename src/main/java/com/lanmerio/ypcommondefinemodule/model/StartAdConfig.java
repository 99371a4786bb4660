/*
 * Gson-mapped public fields with no accessors: a string id and four ints, each left at 0 when its
 * key is absent; no units or ranges are applied here.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

public class StartAdConfig {

    //请求给服务器传的id
    @SerializedName("id")
    public String reqId;
    @SerializedName("enable")
    public int enable;
    @SerializedName("request_interval")
    public int requestInterval;
    @SerializedName("display_interval")
    public int displayInterval;
    @SerializedName("long_screen_enable")
    public int longScreenEnable;
}
