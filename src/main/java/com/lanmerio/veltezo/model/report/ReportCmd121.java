/*
 * Report record for command 121 whose single from field holds a link together with its parameters.
 */
package com.lanmerio.veltezo.model.report;

import com.lanmerio.ypbasemodule.report.ReportImpl;

public class ReportCmd121 extends ReportImpl {
    //带参数的链接
    private String from;

    public ReportCmd121(String from) {
        super("121");
        this.from = from;
    }
}
