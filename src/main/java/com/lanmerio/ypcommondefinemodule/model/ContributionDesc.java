package com.lanmerio.ypcommondefinemodule.model;

import com.a.b.a.c_2;

import java.io.Serializable;

/**
 * 贡献值描述
 */
public class ContributionDesc implements Serializable {

    /**
     * The raw int is returned as is; callers decide which values mean shown.
     */
    @c_2(a = "is_display")
    private int isDisplay;

    public int getIsDisplay() {
        return isDisplay;
    }

    //贡献值描述
    @c_2(a = "desc")
    private String desc;

    //贡献值分享的图片
    @c_2(a = "icon")
    private String icon;

    //贡献值分享的标题
    @c_2(a = "title")
    private String title;

    //贡献值分享的URL
    @c_2(a = "url")
    private String url;

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
