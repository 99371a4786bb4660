package com.lanmerio.ypbasemodule.report;

public class ReportCmd157 extends ReportImpl {

    private String target;
    private String extra = "";

    /**
     * Report 157: the clicked or shown target of the mine pages, extra carries its state or position.
     */
    public ReportCmd157(String target) {
        super("157");
        this.target = target;
    }

    public ReportCmd157(String target, String extra) {
        this(target);
        this.extra = extra;
    }
}
