/*
 * Report record for command 105. Here video_ids is one string of ids meant to hold at most ten,
 * and extra describes the user action.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd105 extends ReportImpl {
    //页面ID
    private String pv_id;
    //channel
    private String channel;
    //视频 id 列表，不超过 10
    private String video_ids;
    //用户的行为
    private String extra;

    public ReportCmd105(String pv_id, String channel, String video_ids, String extra) {
        super("105");
        this.pv_id = pv_id;
        this.channel = channel;
        this.video_ids = video_ids;
        this.extra = extra;
    }
}
