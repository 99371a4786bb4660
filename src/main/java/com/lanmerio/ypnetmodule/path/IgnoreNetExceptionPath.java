/*
 * Holds string constants only: a production host, a test host, a report host read from build
 * configuration, and endpoint paths. Each path starts with a slash and carries no host, except one
 * fragment that ends in a query key awaiting a value. The class has no logic or state beyond these
 * finals. @Keep stops code shrinking from removing or renaming the class, so lookups by its name
 * still resolve.
 */
package com.lanmerio.ypnetmodule.path;

import android.support.annotation.Keep;

import com.lanmerio.ypcommondefinemodule.config.BuildConfigValues;

/**
 * Description: 忽略接口请求错误提示路径
 */
@Keep
public class IgnoreNetExceptionPath {

    /**
     * 正式上报host
     */
    public static final String BASE_PROD_URL = "https://push-recall.example";

    /**
     * 测试上报host
     */
    public static final String BASE_TEST_URL = "https://recall-push-test.example";

    /**
     * 上报host
     */
    public static final String REPORT_URL = BuildConfigValues.reportUrl;

    /**
     * 签名相关
     */
    public static final String APP_FILE_SIGNATURE = "/app/fileSignature";

    public static final String V2_APP_GET_TIMER_BOX = "/v2/app/getTimerBox";

    /**
     * URL paths are case-sensitive, so the capital O in this segment has to stay as written.
     */
    public static final String OPERATE_ADD_CARD = "/Operate/addCard";

    /**
     * 心跳
     */
    public static final String V2_APP_HEART = "/v2/app/heart";

    /**
     * 等级更新检查
     */
    public static final String APP_LEVEL_UPDATA_HAS_CHECK = "/app/levelUpdataHasCheck";

    /**
     * 上报
     */
    public static final String APP_REPORT = "/app/report";

    /**
     * 上报视频
     */
    public static final String APP_REPORT_VIDEO = "/app/reportVideo";

    /***** 其他 *********/
    public static final String H5_DOWNLOAW = ".md5?t=";

    public static final String APP_START = "/app/start";

    /**
     * 获取视频上传签名
     */
    public static final String VIDEO_SIGNATURE = "/video/signature";

    public static final String APP_FIRST_START_APP = "/app/firstStartApp";

    /**
     * 检查视频
     */
    public static final String WATCH_CHECK_VIDEO = "/watch/checkVideo";

    /**
     * 获取邀请分享配置
     */
    public static final String APP_NEW_INVITESHARE_PARAMS = "/app/newInviteShareParams";

    // 截屏
    public static final String V2_WATCH_CAPTURE = "/v2/watch/capture";

    /**
     * The constant name leaves out the member segment and the get prefix that the path carries, so
     * search by the path string rather than the name.
     */
    public static final String PUSH_CONTRIBUTION = "/member/getPushContribution";

    public static final String V2_APP_GET_FLOATING_WINDOW_CONFIG = "/v2/app/getFloatingWindowConfig";

    // 弹屏
    public static final String V2_APP_GLOBAL_POPUP = "/v2/app/globalPopUp";

    // 获取弹幕
    public static final String V2_COMMENT_FLOAT_COMMENTS = "/v2/comment/floatComments";

    /**
     * 绑定音乐
     */
    public static final String V2_VIDEO_BIND_MUSIC = "/v2/video/bindMusic";
    /**
     * 获取音乐上传签名
     */
    public static final String V2_VIDEO_MUSIC_SIGNATURE = "/v2/video/musicSignature";
    // 贡献榜差异化
    public static final String V2_APP_CONTRIBUTION_DIFF = "/v2/app/contributionDiff";
    // 获取贡献值提醒配置
    public static final String V2_CONTRIBUTION_ALERTSETTING = "/v2/contribution/alertSetting";
    // 礼物奖励自动领取接口
    public static final String GIFT_AUTO_RECEIVE_REWARD = "/gift/autoReceiveReward";
    // 获取小红点
    public static final String V2_APP_RED_POINT = "/v2/app/redPoint";
}
