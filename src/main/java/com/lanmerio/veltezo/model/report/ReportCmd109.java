/*
 * Report record for command 109 with page, video, duration, publisher, category, push flag, type
 * and page name. Its constructor takes all eight values as strings and stores each one in the
 * field of the same name after passing "109" to ReportImpl.
 */
package com.lanmerio.veltezo.model.report;

import com.lanmerio.ypbasemodule.report.ReportImpl;

public class ReportCmd109 extends ReportImpl{
    //页面 id
    private String pv_id;
    //视频 id
    private String video_id;
    //播放时长，单位 s
    private String duration;
    //发布人 id
    private String publisher_id;
    private String category_id;
    //描述是否是推送的小视频，是为 1，否 -1
    private String is_push;
    private String type;

    private String page;
    public ReportCmd109(String pv_id, String video_id, String duration, String publisher_id, String category_id,String is_push,String type,String page) {
        super("109");
        this.pv_id = pv_id;
        this.video_id = video_id;
        this.duration = duration;
        this.publisher_id = publisher_id;
        this.category_id = category_id;
        this.is_push = is_push;
        this.type = type;
        this.page = page;
    }
}
