package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

/**
 * @desc 视频发布的优惠广告
 */
public class VideoPublishTipModel {

    /**
     * 是否显示发布提示的广告
     * 1:显示
     * -1：不显示
     */
    @SerializedName("enable")
    public int enable;

    /**
     * 图片链接
     */
    @SerializedName("icon")
    public String icon;

    /**
     * 跳转链接
     */
    @SerializedName("url")
    public String url;
}
