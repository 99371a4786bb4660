/*
 * Command "112" message report with two shapes. One constructor records delivery and display
 * details, such as push channel and notification permission, and logs them. The other records a
 * page id, a click flag, the message id and its origin fields without logging. Fields the chosen
 * constructor doesn't set stay null, and time stays 0.
 */
package com.lanmerio.ypbasemodule.report;

import com.lanmerio.ypcommondefinemodule.util.AppLogger;

public class ReportCmd112 extends ReportImpl {

    /**
     * 用户消息的唯一编号
     */
    private String msg_id;
    private String in_app;
    private String origin_display_type;
    private String push_channel;
    private String is_show;
    /**
     * 1-开，0-关
     */
    private String is_notify_open;
    private String type;
    private long time=0;
    //页面ID
    private String pv_id;
    //消息推送后是否点击
    private String is_click;

    /**
     * Parameters are not stored under their own names: switchStatus becomes in_app, srcType
     * becomes origin_display_type, platform becomes push_channel and isShow becomes is_show.
     */
    public ReportCmd112(String type, String msgID, String srcType, String switchStatus, String platform, String isShow, boolean isAllow, long time) {
        super("112");
        this.msg_id = msgID;
        this.in_app = switchStatus;
        this.origin_display_type = srcType;
        this.push_channel = platform;
        this.is_show = isShow;
        this.is_notify_open = isAllow ? "1" : "0";
        this.type = type;
        this.time=time;
        AppLogger.debug(toString());
    }

    /**
     * The click report of the older receivers: in_app is "1" or "-1", origin_display_type "1" to
     * "3".
     */
    public ReportCmd112(String pv_id, String is_click, String msgId, String in_app, String origin_display_type) {
        super("112");
        this.pv_id = pv_id;
        this.is_click = is_click;
        this.msg_id = msgId;
        this.in_app = in_app;
        this.origin_display_type = origin_display_type;
    }

    /**
     * Covers only the first constructor's fields; pv_id, is_click and time are left out.
     */
    @Override
    public String toString() {
        return "ReportCmd112{" +
                ", msg_id='" + msg_id + '\'' +
                ", in_app='" + in_app + '\'' +
                ", origin_display_type='" + origin_display_type + '\'' +
                ", push_channel='" + push_channel + '\'' +
                ", is_show='" + is_show + '\'' +
                ", is_notify_open='" + is_notify_open + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
