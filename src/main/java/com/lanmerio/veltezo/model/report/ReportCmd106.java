/*
 * Report record for command 106, built once with page, channel, video, source, duration and
 * category values. Duration is passed as a string of seconds, for example "12", not as a number.
 */
package com.lanmerio.veltezo.model.report;

import com.lanmerio.ypbasemodule.report.ReportImpl;

public class ReportCmd106 extends ReportImpl{
    //页面ID
    private String pv_id;
    //channel
    private String channel;
    //视频 id
    private String video_id;
    //小视频来源：1 长视频查看，2 长视频列表点击，3 大图点击
    private String from;
    //播放时长，单位 s
    private String duration;
    private String category_id;

    public ReportCmd106(String pv_id, String channel, String video_id, String from, String duration,String category_id) {
        super("106");
        this.pv_id = pv_id;
        this.channel = channel;
        this.video_id = video_id;
        this.from = from;
        this.duration = duration;
        this.category_id = category_id;
    }
}
