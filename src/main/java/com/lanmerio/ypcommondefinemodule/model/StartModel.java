/*
 * Holds the startup response as parsed by Gson, with each public field bound to a JSON key through
 * @SerializedName rather than through its Java name. Nested objects and lists are other model
 * types, which Gson fills recursively from the same response. Keys missing from the response leave
 * object fields null and numeric fields zero. Three fields keep their initializers instead:
 * enableX5Webview stays 1, showAfterPlayTimes stays 3 and floating_comment_call_input stays 1,
 * because Gson builds the object through its implicit no-arg constructor. Java field names mix
 * camelCase and snake_case, so renaming a field does not change parsing, but editing an annotation
 * string does.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 启动接口返回的参数
 *
 */
public class StartModel {
    /**
     * 实验字段
     */
    @SerializedName("comment_abtest")
    public String commentAbTest;
    /**
     * 春节活动
     */
    @SerializedName("spring_festival_activity")
    public SpringFestivalActivityModel activityModel;

    /**
     * cdn地址
     */
    @SerializedName("cache_url")
    public List<CacheUrlModel> cache_url;
    /**
     * 持续登录奖励栏
     */
    @SerializedName("new_login")
    public ContinuousLoginModel continuousLoginModel;
    /**
     * Read from old_login into the same ContinuousLoginModel type that new_login fills above. The
     * two keys produce two independent objects, and nothing in this class chooses between them.
     * Either one is null when its key is absent.
     */
    @SerializedName("old_login")
    public ContinuousLoginModel continuousLoginOlduserModel;

    /**
     * 登录配置
     */
    @SerializedName("app_login_config")
    public LoginConfigModel loginConfigModel;
    /**
     * 选择性别奖励
     */
    @SerializedName("sex")
    public SexModel sex;

    /**
     * 分享平台title
     */
    @SerializedName("share_title")
    public String share_title;
    /**
     * 分享平台desc
     */
    @SerializedName("share_desc")
    public String share_desc;
    /**
     * 分享类型
     */
    @SerializedName("share_type")
    public int share_type;
    /**
     * 分享到朋友圈类型
     */
    @SerializedName("friend_share_type")
    public int friend_share_type;
    /**
     * 是否屏蔽分享
     */
    @SerializedName("is_share_block")
    public int isShareBlock;
    /**
     * 每天微信朋友圈分享次数
     */
    @SerializedName("daily_wx_firend_circle_share_count")
    public int daily_wx_firend_circle_share_count;
    /**
     * 登录弹窗文字
     */
    @SerializedName("login_popup_desc")
    public HopeLoginConfig hopeLoginConfig;
    /**
     * 登录页标题
     */
    @SerializedName("login_page_title")
    public String login_page_title;

    /**
     * 启动页弹窗
     */
    @SerializedName("pop_windows")
    public StartDialogConfig startDialogConfig;

    /**
     * 升级配置
     */
    @SerializedName("update")
    public UpdateModel update;
    /**
     * 首页顶部tab样式
     */
    @SerializedName("index_nav_config")
    public IndexNavConfig indexNavConfig;
    /**
     * 默认提示
     */
    @SerializedName("default_tips")
    public DefaultTipsModel defaultTipsModel;
    /**
     * 任务列表tab提示
     */
    @SerializedName("task_tips")
    public TaskTipsModel taskTipsModel;

    /**
     * 广告曝光策略
     */
    @SerializedName("ad_policy")
    public AdPolicyModel adPolicyModel;

    /**
     * 广告配置
     */
    @SerializedName("ad_config")
    public AdConfig adConfig;

    /**
     * 是否采集已安装应用列表
     */
    @SerializedName("capture_installed_package")
    public int capture_installed_package;

    /**
     * 浮动广告曝光策略
     */
    @SerializedName("float_ad_policy")
    public AdPolicyModel floatAdPolicy;
    /**
     * 新手引导上报间隔
     */
    @SerializedName("guide_novice_report_interval")
    public double guideInterval;
    /**
     * Bound to h5_url with no initializer, so it stays null when the key is missing. Code that
     * reads it must check for that, unlike the guideInterval double above, which falls back to
     * 0.0.
     */
    @SerializedName("h5_url")
    public H5UrlModel h5Url;
    /**
     * 评论提示配置
     */
    @SerializedName("comment_tip_config")
    public EncodeCommentTipConfig comment_tip_config;

    /**
     * 频道列表
     */
    @SerializedName("channel_list")
    public List<ChannelListItemModel> channelList;
    /**
     * 底部tab配置
     */
    @SerializedName("menu_config")
    public MenuConfig menuConfig;
    /**
     * 关注视频页配置
     */
    @SerializedName("follow_video_page_config")
    public FollowVideoPageConfig followVideoPageConfig;
    /**
     * 是否启用X5内核WebView
     */
    @SerializedName("enable_x5_webview")
    public int enableX5Webview = 1;

    /**
     * 贡献刷新间隔
     */
    @SerializedName("contribution_refresh_interval")
    public long contributionIntervalTime;
    /**
     * 首次贡献刷新间隔
     */
    @SerializedName("first_contribution_refresh_interval")
    public int  contributionDelayTime;
    /**
     * 视频列表广告颜色间隔
     */
    @SerializedName("video_list_ad_color_interval")
    public float adColorInterval;

    /**
     * 最大时长
     */
    @SerializedName("max_duration")
    public String max_duration;
    /**
     * 播放几次后展示
     */
    @SerializedName("show_after_play_times")
    public int showAfterPlayTimes = 3;

    /**
     * 推送展示时长
     */
    @SerializedName("push_display_duration")
    public int push_display_duration;
    /**
     * 是否展示频道页缩略图
     */
    @SerializedName("show_channel_page_thumbs")
    public int showChannelPageThumbs;
    /**
     * 浮动评论调起输入框配置
     */
    @SerializedName("floating_comment_call_input")
    public int floating_comment_call_input = 1;

    /**
     * 是否展示小视频作者头像
     */
    @SerializedName("show_small_video_maker_avatar")
    public int show_small_video_maker_avatar;
}
