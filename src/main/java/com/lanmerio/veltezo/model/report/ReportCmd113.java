/*
 * Report record for command 113 that stores a page id and a type string naming which guide was
 * tapped.
 */
package com.lanmerio.veltezo.model.report;

import com.lanmerio.ypbasemodule.report.ReportImpl;

public class ReportCmd113 extends ReportImpl {
    //页面id
    private String pv_id;
    //误点击的拍摄或者剪辑引导：guide_video_shot 表示拍摄，guide_video_edit 表示剪辑
    private String type;

    public ReportCmd113(String pv_id,String type) {
        super("113");
        this.pv_id = pv_id;
        this.type = type;
    }
}
