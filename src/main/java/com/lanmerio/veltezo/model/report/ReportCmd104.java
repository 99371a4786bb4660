/*
 * Report record for command 104 that stores a page id, a video id, a source code and a category
 * id; it adds no behavior to ReportImpl.
 */
package com.lanmerio.veltezo.model.report;

import com.lanmerio.ypbasemodule.report.ReportImpl;

public class ReportCmd104 extends ReportImpl  {

    //页面ID
    private String pv_id;
    //视频 id
    private String video_id;
    //小视频来源：1 长视频查看，2 长视频列表点击，3 大图点击
    private String from;
    private String category_id;

    public ReportCmd104(String pv_id, String video_id, String from,String category_id) {
        super("104");
        this.pv_id = pv_id;
        this.video_id = video_id;
        this.from = from;
        this.category_id = category_id;
    }
}
