package com.lanmerio.ypbasemodule.report;

public class ReportCmd183 extends ReportImpl {

    private String target;
    private String extra = "";

    /**
     * Report 183: click on the activity page (ReportConstants REPORTCMD183_*), extra is the page height.
     */
    public ReportCmd183(String target) {
        super("183");
        this.target = target;
    }

    public ReportCmd183(String target, String extra) {
        this(target);
        this.extra = extra;
    }
}
