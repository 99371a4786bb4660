package com.lanmerio.ypbasemodule.report;

public class ReportCmd179 extends ReportImpl {

    private String action;

    /**
     * Report 179: follow action, the value tells where the follow came from.
     */
    public ReportCmd179(String action) {
        super("179");
        this.action = action;
    }
}
