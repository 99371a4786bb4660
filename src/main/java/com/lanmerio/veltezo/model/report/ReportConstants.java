/*
 * String codes for the fields of the numbered report commands, grouped by command. Each group
 * restarts its values at "1" (or at "0" for cmd109), so the same string means different things in
 * different groups. A value only makes sense next to the command and field it was set for.
 */
package com.lanmerio.veltezo.model.report;

/**
 * Holds only static constants, and nothing here is computed or checked, so a new code only needs a
 * new field with a value not yet used in its group.
 */
public class ReportConstants {

    /**
     * cmd149 摄像头
     */
    public static final String REPORTCMD149_CAMERA_FONT = "1";
    public static final String REPORTCMD149_CAMERA_BACK = "2";
    /**
     * cmd149 状态
     */
    public static final String REPORTCMD149_STATUS_OPEN = "1";
    /**
     * Status reuses the values "1" and "2" from the camera codes above, so only the field a value
     * sits in tells the two apart.
     */
    public static final String REPORTCMD149_STATUS_CLOSE = "2";


    /**
     * cmd133 点击位置
     */
    public static final String REPORTCMD133_CLICK_COMMENT_LAYOUT = "1";
    /**
     * Click positions for cmd133 run from "1" to "7" with no gaps.
     */
    public static final String REPORTCMD133_CLICK_COMMENT_ICON = "2";
    public static final String REPORTCMD133_CLICK_LIKE_ICON = "3";
    public static final String REPORTCMD133_CLICK_SHARE_ICON = "4";
    public static final String REPORTCMD133_CLICK_MORE_ICON = "5";
    public static final String REPORTCMD133_CLICK_CLOSE_ICON = "6";
    public static final String REPORTCMD133_CLICK_DOUBLE_CLICK = "7";


    /**
     * cmd134 操作
     */
    public static final String REPORTCMD134_CLICK_SIGN = "1";
    public static final String REPORTCMD134_CLICK_HOMETAB = "2";
    public static final String REPORTCMD134_CLICK_MYTAB = "3";
    public static final String REPORTCMD134_CLICK_BANNER = "4";
    public static final String REPORTCMD134_CLICK_SMALL_VIDEO = "5";
    public static final String REPORTCMD134_SMALL_VIDEO_PULL_DOWN_TO_REFRESH = "6";
    public static final String REPORTCMD134_SMALL_VIDEO_PULL_UP_TO_LOAD_MORE = "7";
    public static final String REPORTCMD134_SMALL_VIDEO_TAB_CLICK_TO_REFRESH = "8";
    /**
     * The values jump from "8" to "10", and no constant here uses "9".
     */
    public static final String REPORTCMD134_CLICK_BOTTOM_TAB_TAKE_VIDEO = "10";
    public static final String REPORTCMD134_SWITCH_TO_RECOMMEND = "11";
    public static final String REPORTCMD134_SWITCH_TO_HOT = "12";
    public static final String REPORTCMD134_CLICK_RED_PACK_IN_VIDEO_EDIT_PAGE = "13";
    public static final String REPORTCMD134_CLICK_EARNINGS_MARK = "14";

    /**
     * cmd141 录制状态
     */
    public static final String REPORTCMD141_BEFORE_RECORD_STATUS = "1";
    public static final String REPORTCMD141_IN_RECORD_STATUS = "2";
    public static final String REPORTCMD141_PAUSE_RECORD_STATUS = "3";
    public static final String REPORTCMD141_FINISH_RECORD_STATUS = "4";

    /**
     * cmd141 点击按钮
     */
    public static final String REPORTCMD141_BACK_BTN = "1";
    /**
     * Button codes restart at "1" and overlap the record status codes above.
     */
    public static final String REPORTCMD141_BEAUTY_BTN = "2";
    public static final String REPORTCMD141_FILTER_BTN = "3";
    public static final String REPORTCMD141_MUSIC_BTN = "4";

    /**
     * cmd130 展示位置与评论操作
     */
    public static final String REPORTCMD130_SHOW_HOME = "1";
    public static final String REPORTCMD130_SHOW_SMALL_DETAIL = "2";
    public static final String REPORTCMD130_SHOW_WIDE_DETAIL = "3";
    /**
     * Comment actions restart at "1" and overlap the show positions, so the two sets belong in
     * different fields of the same cmd130 report.
     */
    public static final String REPORTCMD130_ACTION_COMMENT_SUCCESS = "1";
    public static final String REPORTCMD130_ACTION_COMMENT_LIKE = "2";
    public static final String REPORTCMD130_ACTION_COMMENT_CLICK_CLOSE = "3";
    public static final String REPORTCMD130_ACTION_COMMENT_SLIDE_HIDE = "4";
    public static final String REPORTCMD130_ACTION_COMMENT_CLICK_TOP_HIDE = "5";
    /**
     * cmd131 操作
     */
    public static final String REPORTCMD131_ACTION_SHOW = "1";
    public static final String REPORTCMD131_ACTION_CLICK = "2";

    /**
     * cmd109 播放类型
     */
    public static final String REPORTCMD109_PLAY_TYPE_NORMAL = "0";
    /**
     * Play types start at "0" for a normal play, while the other groups start at "1".
     */
    public static final String REPORTCMD109_PLAY_TYPE_CLICK_REPLAY = "1";
    public static final String REPORTCMD109_PLAY_TYPE_AUTO_REPLAY = "2";
}
