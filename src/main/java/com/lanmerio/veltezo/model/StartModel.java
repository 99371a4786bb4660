/*
 * Holds the startup configuration that Gson fills from JSON, with each field bound to the key
 * named in its SerializedName annotation. It has no logic of its own, and callers read the public
 * fields directly. Any field whose key is absent stays at its Java default: null for objects and
 * lists, and 0 for ints.
 */
package com.lanmerio.veltezo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StartModel {

    @SerializedName("max_duration")
    public String max_duration;

    @SerializedName("comment_tip_config")
    public EncodeCommentTipConfig comment_tip_config;

    @SerializedName("encode_black_list")
    public EncodeBlackList encode_black_list;

    /**
     * Shares the EncodeBlackList type with encode_black_list, so both lists are parsed the same
     * way.
     */
    @SerializedName("fast_black_list")
    public EncodeBlackList fast_black_list;

    @SerializedName("cache_url")
    public List<CacheUrlModel> cache_url;

    @SerializedName("categories")
    public List<CategoriesModel> categories;

    @SerializedName("h5_url")
    public H5UrlModel h5Url;

    @SerializedName("update")
    public UpdateModel update;

    /**
     * Because the class has a no-argument constructor, Gson keeps this initializer when the key is
     * missing, so the value is 3 unless the JSON supplies one; an explicit 0 in the JSON replaces
     * it.
     */
    @SerializedName("show_after_play_times")
    public int showAfterPlayTimes = 3;

    @SerializedName("category_placeholder")
    public String category_placeholder;

    @SerializedName("title_placeholder")
    public String title_placeholder;

    @SerializedName("convert_shop_name")
    public String convert_shop_name;

    @SerializedName("share_desc")
    public String share_desc;

    @SerializedName("share_title")
    public String share_title;

    @SerializedName("show_tab_menu")
    public int show_tab_menu; //-1 铃铛，1 众筹

    /**
     * 长视频页面是否显示发布人头像
     */
    @SerializedName("show_small_video_maker_avatar")
    public int show_small_video_maker_avatar;

    @SerializedName("share_bubble")
    public ShareBubbleModel share_bubble;

    /**
     * 推送给用户显示的间隔 小时
     */
    @SerializedName("push_display_duration")
    public int push_display_duration;

    /**
     * 每日微信朋友圈分享的次数
     */
    @SerializedName("daily_wx_firend_circle_share_count")
    public int daily_wx_firend_circle_share_count;

    @SerializedName("index_nav_config")
    public IndexNavConfig indexNavConfig;

    @SerializedName("bottom_nav_config")
    public List<BottomTabConfig> bottomNavConfig;

    @SerializedName("login_popup_desc")
    public HopeLoginConfig hopeLoginConfig;

    @SerializedName("login_page_title")
    public String login_page_title;

    @SerializedName("video_watch_time_timer")
    public int videoWatchTimeTimer;
}
