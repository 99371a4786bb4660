package com.lanmerio.ypbasemodule.report;

public class ReportCmd158 extends ReportImpl {

    private String target;
    private String extra = "";

    /**
     * Report 158: invite code source (target) and result (extra).
     */
    public ReportCmd158(String target) {
        super("158");
        this.target = target;
    }

    public ReportCmd158(String target, String extra) {
        this(target);
        this.extra = extra;
    }
}
