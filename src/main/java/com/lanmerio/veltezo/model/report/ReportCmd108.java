/*
 * Report record for command 108 that carries only the page id.
 */
package com.lanmerio.veltezo.model.report;

import com.lanmerio.ypbasemodule.report.ReportImpl;

public class ReportCmd108 extends ReportImpl{
    //页面 id
    private String pv_id;

    public ReportCmd108(String pv_id) {
        super("108");
        this.pv_id = pv_id;

    }
}
