/*
 * Holds string codes used as field values in report commands, grouped by command number and
 * purpose. A value only means something within its group, so digits such as "1" recur with
 * different meanings across groups.
 */
package com.lanmerio.ypbasemodule.report;

/**
 * Every member is a public static final String, so matching a received value against one needs
 * equals, not ==.
 */
public class ReportConstants {
    //播放类型
    public static final String REPORTCMD109_PLAY_TYPE_NORMAL = "0";
    /**
     * Play type codes run 0, 1 and 2, with 0 for ordinary playback; 1 and 2 tell a replay started
     * by a tap from one started automatically.
     */
    public static final String REPORTCMD109_PLAY_TYPE_CLICK_REPLAY = "1";
    public static final String REPORTCMD109_PLAY_TYPE_AUTO_REPLAY = "2";

    //推送渠道
    public static final String REPORTCMD112_PUSH_CHANNEL_UM = "1"; //友盟
    /**
     * Push channel codes run 1 through 4, one per push provider named in the trailing comments; no
     * channel uses 0.
     */
    public static final String REPORTCMD112_PUSH_CHANNEL_GT = "2"; //个推
    public static final String REPORTCMD112_PUSH_CHANNEL_XM = "3"; //小米
    public static final String REPORTCMD112_PUSH_CHANNEL_HW = "4"; //华为

    //通知栏点击
    public static final String REPORTCMD112_PUSH_CLICK_TRUE = "1";//点击
    /**
     * The click, show and in-app flags below all use the same pair: 1 for true and 0 for false.
     */
    public static final String REPORTCMD112_PUSH_CLICK_FALSE = "0";

    //通知栏展示
    public static final String REPORTCMD112_PUSH_SHOW_TRUE = "1";  //通知展示
    public static final String REPORTCMD112_PUSH_SHOW_FALSE = "0";

    //应用在前台时的通知
    public static final String REPORTCMD112_PUSH_INAPP_TRUE = "1";//在前台展示
    public static final String REPORTCMD112_PUSH_INAPP_FALSE = "0"; //在前台不展示

    // 展示页面
    public static final String REPORTCMD130_SHOW_HOME = "1";
    /**
     * Page codes 1 and 2 share their values with the REPORTCMD130_ACTION codes further down, so a
     * value is only read correctly together with the field it was put in.
     */
    public static final String REPORTCMD130_SHOW_SMALL_DETAIL = "2";

    /**
     * Command 131 uses 1 for a display and 2 for a click.
     */
    public static final String REPORTCMD131_ACTION_SHOW = "1"; //展示
    public static final String REPORTCMD131_ACTION_CLICK = "2"; //点击

    /**
     * Comment panel outcomes are numbered 1 to 4: posted, liked, closed by tapping, and hidden by
     * swiping.
     */
    public static final String REPORTCMD130_ACTION_COMMENT_SUCCESS = "1"; //评论成功
    public static final String REPORTCMD130_ACTION_COMMENT_LIKE = "2"; //点赞成功
    public static final String REPORTCMD130_ACTION_COMMENT_CLICK_CLOSE = "3"; //点击关闭
    public static final String REPORTCMD130_ACTION_COMMENT_SLIDE_HIDE = "4"; //滑动出隐藏

    /**
     * Tap targets for command 133 run consecutively from 1 to 7, the last being a double tap
     * rather than an icon.
     */
    public static final String REPORTCMD133_CLICK_COMMENT_LAYOUT = "1"; //评论输入框点击
    public static final String REPORTCMD133_CLICK_COMMENT_ICON = "2"; //评论图标点击
    public static final String REPORTCMD133_CLICK_LIKE_ICON = "3"; //点赞图标点击
    public static final String REPORTCMD133_CLICK_SHARE_ICON = "4"; //分享图标点击
    public static final String REPORTCMD133_CLICK_MORE_ICON = "5"; //更多图标点击
    public static final String REPORTCMD133_CLICK_CLOSE_ICON = "6";  //关闭按钮
    public static final String REPORTCMD133_CLICK_DOUBLE_CLICK = "7"; //双击

    /**
     * Command 134 codes are not contiguous: 9, 11, 12, 20 and 21 have no constant here, and 13 is
     * declared after 14, so check the values, not the order, before adding a code.
     */
    public static final String REPORTCMD134_CLICK_SIGN = "1"; //每日签到
    public static final String REPORTCMD134_CLICK_HOMETAB = "2";   //首页tab栏
    public static final String REPORTCMD134_CLICK_MYTAB = "3";   //我的tab栏
    public static final String REPORTCMD134_CLICK_BANNER = "4";   //首页轮播点击
    public static final String REPORTCMD134_CLICK_SMALL_VIDEO = "5";   //点击视频tab栏
    public static final String REPORTCMD134_SMALL_VIDEO_PULL_DOWN_TO_REFRESH = "6";  //下拉刷新
    public static final String REPORTCMD134_SMALL_VIDEO_PULL_UP_TO_LOAD_MORE = "7";  //上拉加载
    public static final String REPORTCMD134_SMALL_VIDEO_TAB_CLICK_TO_REFRESH = "8";  //点击视频首页刷新
    public static final String REPORTCMD134_CLICK_BOTTOM_TAB_TAKE_VIDEO = "10";  //点击拍摄按钮
    public static final String REPORTCMD134_CLICK_EARNINGS_MARK = "14";  //视频编辑页-金币图标点击
    public static final String REPORTCMD134_CLICK_RED_PACK_IN_VIDEO_EDIT_PAGE = "13";  //视频编辑页-红包创建
    public static final String REPORTCMD134_CLICK_FLOAT_COMMENT = "15";  //评论输入框点击
    public static final String REPORTCMD134_CLICK_VIDEO_DELETE = "16";  //点击删除按钮
    public static final String REPORTCMD134_CLICK_TOPIC_MARK = "17";  //视频主题图标点击

    /**
     * 进入活动入口
     */
    public static final String REPORTCMD134_CLICK_ACTIVE = "19";
    /**
     * Codes 18 and 19 are also declared out of order; 22 to 24 cover skipping the splash ad and
     * opening or closing the dividend tip.
     */
    public static final String REPORTCMD134_CLICK_MESSAGE = "18";// 点击消息图标
    public static final String REPORTCMD134_CLICK_OPEN_SCREEN_AD_SKIP = "22";// 开屏广告跳过
    public static final String REPORTCMD134_CLICK_OPEN_DIVIDEND_TIPS = "23";// 打开分红提示
    public static final String REPORTCMD134_CLICK_CLOSE_DIVIDEND_TIPS = "24";// 关闭分红提示

    /**
     * Command 135 tells a tap (1) from a slide (2).
     */
    public static final String REPORTCMD135_CLICK = "1";
    public static final String REPORTCMD135_SLIDE = "2";


    /**
     * Recording-screen buttons for command 141 are numbered 1 to 8, from back through finish.
     */
    public static final String REPORTCMD141_BACK_BTN = "1";
    public static final String REPORTCMD141_BEAUTY_BTN = "2";
    public static final String REPORTCMD141_FILTER_BTN = "3";
    public static final String REPORTCMD141_MUSIC_BTN = "4";
    public static final String REPORTCMD141_SHOT_BTN = "5";
    public static final String REPORTCMD141_STOP_SHOT_BTN = "6";
    public static final String REPORTCMD141_REVERT_BTN = "7";
    public static final String REPORTCMD141_FINISH_BTN = "8";

    /**
     * Recording states share command 141 with the button codes and also start at 1, so a 1 here
     * means the preparing state, not the back button.
     */
    public static final String REPORTCMD141_BEFORE_RECORD_STATUS = "1";//录制准备
    public static final String REPORTCMD141_IN_RECORD_STATUS = "2";//录制中
    public static final String REPORTCMD141_PAUSE_RECORD_STATUS = "3";//录制暂停
    public static final String REPORTCMD141_FINISH_RECORD_STATUS = "4";//录制完毕

    /**
     * Command 183 tap positions run 1 to 4: top left, top right, banner and treasure box.
     */
    public static final String REPORTCMD183_CLICK_TOP_LEFT = "1";
    public static final String REPORTCMD183_CLICK_TOP_RIGHT = "2";
    public static final String REPORTCMD183_CLICK_BANNER = "3";
    public static final String REPORTCMD183_CLICK_TREASURE_BOX = "4";


    /**
     * Command 184 codes here start at 8: 8 for a pushed banner, and 9 and 10 for the two
     * message-list comment actions.
     */
    public static final String REPORTCMD184_MSG_LIST_COMMENT_CLICK = "9";

    public static final String REPORTCMD184_MSG_LIST_COMMENT_REPLAY = "10";

    public static final String REPORTCMD184_PUSH_BANNER_CLICK = "8";// 推送banner点击

    /**
     * Command 190 has a single code here, 4, for sending a comment.
     */
    public static final String REPORTCMD190_CLICK_SEND_COMMENT = "4";

    /**
     * 系统通知权限状态上报
     */
    public static final String REPORTCMD245_PUSH_STATUS_SWITCH_CLOSE = "2";
    /**
     * Push permission codes for command 245 run 1 to 3: 3 means nothing is turned off, while 1 and
     * 2 tell whether the system setting or the switch is off.
     */
    public static final String REPORTCMD245_PUSH_STATUS_SYS_CLOSE = "1";
    public static final String REPORTCMD245_PUSH_STATUS_NO_CLOSE = "3";

    // 开关状态
    public static final String REPORTCMD149_STATUS_OPEN = "1";
    /**
     * Command 149 uses 1 and 2 for both the switch state and the camera side, and no code here is
     * 0.
     */
    public static final String REPORTCMD149_STATUS_CLOSE = "2";
    // 摄像头
    public static final String REPORTCMD149_CAMERA_FONT = "1";
    public static final String REPORTCMD149_CAMERA_BACK = "2";


    /**
     * 分享参数配置
     **/
    public static final String UMENG_CLICK_SHARE_TYPE = "share_type";
    /**
     * Share values are readable keys rather than digits: the first names the parameter, and the
     * other two are its system-share and SDK-share values.
     */
    public static final String UMENG_CLICK_SHARE_TYPE_SYSTEM = "share_type_system";
    public static final String UMENG_CLICK_SHARE_TYPE_SDK = "share_type_sdk";


    // H5邀请好友
    public static final String UMENG_CLICK_H5_INVITE_FRIEND_BY_WX_ID = "h5_invite_friend_by_wx_friend_click";

    /**
     * Invite event ids from the H5 page differ from the in-app ids below only by the h5_ prefix,
     * which keeps the two sources apart.
     */
    public static final String UMENG_CLICK_H5_INVITE_FRIEND_BY_CIRCLE_ID = "h5_invite_friend_by_wx_circle_click";

    public static final String UMENG_CLICK_H5_INVITE_FRIEND_BY_QQ_ID = "h5_invite_friend_by_qq_click";



    // 邀请好友入口
    public static final String UMENG_CLICK_INVITE_FRIEND_ID = "invite_friend_click";
    /**
     * In-app invite ids: a general entry click plus one id per sharing target, matching the three
     * H5 ids above.
     */
    public static final String UMENG_CLICK_INVITE_FRIEND_BY_WX_ID = "invite_friend_by_wx_friend_click";
    public static final String UMENG_CLICK_INVITE_FRIEND_BY_CIRCLE_ID = "invite_friend_by_wx_circle_click";
    public static final String UMENG_CLICK_INVITE_FRIEND_BY_QQ_ID = "invite_friend_by_qq_click";


    /**
     * 引力值参数配置
     **/
    // 我的粉丝点击
    public static final String REPORTCMD157_MY_FANS_CLICK = "21";
    // 我的关注点击
    public static final String REPORTCMD157_MY_ATTENTION_CLICK = "22";
    // 新一元购点击
    public static final String REPORTCMD157_NEW_ONE_YUAN_CLICK = "23";

    /**
     * These command 157 extra codes start at 0, unlike most groups here, and cover the own value,
     * a friend's value, the own rank and the rules tip.
     */
    public static final String REPORTCMD157_EXTRA_CLICK_MYVALUE = "0";         // 查看我的引力值
    public static final String REPORTCMD157_EXTRA_CLICK_FRIENDVALUE = "1";        // 查看好友的引力值
    public static final String REPORTCMD157_EXTRA_CLICK_MYRATE = "2";         // 点击我的排名
    public static final String REPORTCMD157_EXTRA_CLICK_TIPS = "3";           // 点击引力值规则

    /**
     * The tip and publish flags use 1 for yes and 0 for no.
     */
    public static final String REPORTCMD157_EXTRA_HAVE_TIPS = "1";            // 有提示
    public static final String REPORTCMD157_EXTRA_NO_TIPS = "0";            // 无提示

    public static final String REPORTCMD157_EXTRA_PUBLISHED = "1";            // 已发布引力值
    public static final String REPORTCMD157_EXTRA_UNPUBLISH = "0";            // 未发布引力值

    /**
     * Codes 4 and 6 stand alone; for the contribution screens, 30 and 36 are the card shown and
     * clicked, and 31 and 35 the page shown and clicked.
     */
    public final static String REPORTCMD157_GET_DZ = "4";
    public final static String REPORTCMD157_TODAY_COIN = "6"; //当日获得多少金币

    public final static String REPORTCMD157_CONTRIBUTION_POS_CLICK = "35"; //我的贡献页面点击
    public final static String REPORTCMD157_CONTRIBUTION_PUBLISH = "31"; //我的贡献页面展示
    public final static String REPORTCMD157_CONTRIBUTION_CARD_EXTRA = "36";// 卡片点击
    public final static String REPORTCMD157_CONTRIBUTION_CARD = "30";// 卡片展示

    // cmd266
    public final static String REPORTCMD266_TARGET_CLOSE = "1"; // 关闭
    /**
     * These codes are named for the target argument of ReportCmd266 and run 1 to 12 in declared
     * order, from closing to continuing to grab.
     */
    public final static String REPORTCMD266_TARGET_REQUEST_SHAKE = "2"; // 请求摇一摇
    public final static String REPORTCMD266_TARGET_REDPACKET_SHOW = "3"; // 红包展示
    public final static String REPORTCMD266_TARGET_REDPACKET_RECEIVE = "4"; // 领取红包
    public final static String REPORTCMD266_TARGET_ACTIVE_SHOW = "5";// 活动展示
    public final static String REPORTCMD266_TARGET_SHAKE_STOP = "6";// 摇一摇停止
    public final static String REPORTCMD266_TARGET_RECEIVE_RESULT = "7";// 领取结果
    public final static String REPORTCMD266_TARGET_NO_REWARD = "8";// 无奖励
    public final static String REPORTCMD266_TARGET_ACTIVE_END = "9";// 活动结束
    public final static String REPORTCMD266_TARGET_SESSION_END = "10";// 场次结束
    public final static String REPORTCMD266_TARGET_CRUEL_REJECTION = "11";// 残忍拒绝
    public final static String REPORTCMD266_TARGET_CONTINUE_GRAB = "12";// 继续抢

    /**
     * Command 256 targets run 1 to 4: jump, finish, receive and show.
     */
    public final static String REPORTCMD256_TARGET_JUMP = "1";// 跳转
    public final static String REPORTCMD256_TARGET_FINISH = "2";// 完成
    public final static String REPORTCMD256_TARGET_CLICK_REEIVE = "3";// 领取
    public final static String REPORTCMD256_TARGET_SHOW = "4";// 显示

    // cmd176 视频页关注相关上报
    public final static String REPORTCMD176_VIDEO_ATTENTION_CLICK = "1";// 视频页关注点击
    /**
     * Command 176 has only codes 1 and 5 here; 2 to 4 have no constant.
     */
    public final static String REPORTCMD176_VIDEO_AVATAR_CLICK = "5";// 点击用户头像


}
