/*
 * Report record for command 103 holding a page id, a video id, a channel and a category id as
 * public strings.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd103 extends ReportImpl {
    //页面ID
    public String pv_id;
    //视频 id
    public String video_id;
    //视频来源
    public String channel;
    public String category_id;

    public ReportCmd103(String pv_id, String video_id, String channel,String category_id) {
        super("103");
        this.pv_id = pv_id;
        this.video_id = video_id;
        this.channel = channel;
        this.category_id = category_id;
    }
}
