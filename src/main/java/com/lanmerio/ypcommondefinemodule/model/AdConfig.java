package com.lanmerio.ypcommondefinemodule.model;

import com.a.b.a.c_2;

/**
 * 广告配置
 */
public class AdConfig {

    //start
    @c_2(a = "start")
    public StartAdConfig startAdConfig;

    //floating
    @c_2(a = "floating")
    public FloatAdConfig  floatAdConfig;

    /**
     * Fields are public and unset sections stay null.
     */
    @c_2(a = "full_screen")
    public FullScreenAdConfig fullScreenAdConfig;
}
