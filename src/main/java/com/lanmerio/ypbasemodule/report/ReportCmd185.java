package com.lanmerio.ypbasemodule.report;

public class ReportCmd185 extends ReportImpl {

    private String target;
    private String extra = "";

    /**
     * Report 185: target 2 is a failed request (extra = its url), 3 a watch-time check.
     */
    public ReportCmd185(String target) {
        super("185");
        this.target = target;
    }

    public ReportCmd185(String target, String extra) {
        this(target);
        this.extra = extra;
    }
}
