package com.lanmerio.ypcommondefinemodule.model;

import com.a.b.a.c_2;

/**
 * Public fields with no accessors. Unset int fields read as 0 and reqId as null.
 */
public class StartAdConfig {

    //请求给服务器传的id
    @c_2(a = "id")
    public String reqId;
    @c_2(a = "enable")
    public int enable;
    @c_2(a = "request_interval")
    public int requestInterval;
    @c_2(a = "display_interval")
    public int displayInterval;
    @c_2(a = "long_screen_enable")
    public int longScreenEnable;
}
