/*
 * Gson maps the JSON keys start, floating and full_screen onto the three nested ad configs; a key
 * that is absent leaves its field null.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

/**
 * 广告配置
 */
public class AdConfig {

    //start
    @SerializedName("start")
    public StartAdConfig startAdConfig;

    //floating
    @SerializedName("floating")
    public FloatAdConfig  floatAdConfig;

    @SerializedName("full_screen")
    public FullScreenAdConfig fullScreenAdConfig;
}
