/*
 * Report record for command 149 that stores a status and a camera value, both as strings.
 */
package com.lanmerio.veltezo.model.report;

import com.lanmerio.ypbasemodule.report.ReportImpl;

/**
 * desc 点击修改视频图标
 */

public class ReportCmd149 extends ReportImpl {

    private String status;
    private String camera;
    public ReportCmd149(String status, String camera) {
        super("149");
        this.status = status;
        this.camera = camera;
    }
}
