/*
 * Report record for command 119 that stores a channel and a source code, 1 or 2 as listed below.
 */
package com.lanmerio.veltezo.model.report;

import com.lanmerio.ypbasemodule.report.ReportImpl;

public class ReportCmd119 extends ReportImpl {
    //channel
    private String channel;
    //小视频来源：1 详情页，2 长视频列表
    private String from;

    public ReportCmd119(String channel, String from) {
        super("119");
        this.channel = channel;
        this.from = from;
    }
}
