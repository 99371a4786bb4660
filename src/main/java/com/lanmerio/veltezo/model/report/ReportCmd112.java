/*
 * Report record for command 112 about a pushed message: whether it was clicked, its id, whether it
 * opened the app, and its display type. The msgId argument is stored in msg_id.
 */
package com.lanmerio.veltezo.model.report;

public class ReportCmd112 extends ReportImpl  {
    //页面ID
    private String pv_id;
    //消息推送后是否点击
    private String is_click;
    //消息Id
    private String msg_id;
    //消息是否启动app(是填1，否填-1)
    private String in_app;
    //推送类型：1,系统自定义; 2,极光自定义; 3,系统通知栏
    private String origin_display_type;

    public ReportCmd112(String pv_id, String is_click, String msgId, String in_app, String origin_display_type) {
        super("112");
        this.pv_id = pv_id;
        this.is_click = is_click;
        this.msg_id = msgId;
        this.in_app = in_app;
        this.origin_display_type = origin_display_type;
    }
}
