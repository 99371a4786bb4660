/*
 * Report record for command 120 carrying a single amount, given as a string in the smallest
 * currency unit.
 */
package com.lanmerio.veltezo.model.report;

import com.lanmerio.ypbasemodule.report.ReportImpl;

public class ReportCmd120 extends ReportImpl{
    //用户当前领取的额度，单位：分
    private String target;

    public ReportCmd120(String target) {
        super("120");
        this.target = target;
    }
}
