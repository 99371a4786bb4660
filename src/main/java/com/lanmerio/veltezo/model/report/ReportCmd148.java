/*
 * Report record for command 148 that stores a music value and a filter value as strings.
 */
package com.lanmerio.veltezo.model.report;

import com.lanmerio.ypbasemodule.report.ReportImpl;

/**
 * desc 点击修改视频图标
 */

public class ReportCmd148 extends ReportImpl {

    String music;
    String filter;
    public ReportCmd148(String music, String filter) {
        super("148");
        this.music = music;
        this.filter = filter;
    }
}
