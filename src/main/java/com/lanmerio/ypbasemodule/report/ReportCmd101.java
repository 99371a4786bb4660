/*
 * Report record for command 101 with a page id, a video id, a channel such as recommend or hot, a
 * source code and a category id, all held as public strings.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd101 extends ReportImpl {
    //页面ID
    public String pv_id;
    //视频 id
    public String video_id;
    //视频来源, recommend, hot
    public String channel;
    //小视频来源：1 详情页，2 长视频列表点击
    public String from;
    public String category_id;

    public ReportCmd101(String pv_id, String video_id, String channel, String from,String category_id) {
        super("101");
        this.pv_id = pv_id;
        this.video_id = video_id;
        this.channel = channel;
        this.from = from;
        this.category_id = category_id;
    }
}
