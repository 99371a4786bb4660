/*
 * Report record for command 137 with a single action value, such as click.
 */
package com.lanmerio.ypbasemodule.report;

/**
 * desc  顶部更新tab
 */

public class ReportCmd137 extends ReportImpl {
    //点击：click
    private String action;

    public ReportCmd137(String action) {
        super("137");
        this.action = action;
    }
}
