package com.lanmerio.ypbasemodule.report;

public class ReportCmd180 extends ReportImpl {

    private String action;

    /**
     * Report 180: a fragment became visible.
     */
    public ReportCmd180(String action) {
        super("180");
        this.action = action;
    }
}
