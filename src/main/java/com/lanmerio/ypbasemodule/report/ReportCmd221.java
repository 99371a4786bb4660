/*
 * Command "221" report holding a page type and a duration, both as strings.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd221 extends ReportImpl {
    private String pageType;
    private String duration;

    public ReportCmd221(String pageType, String duration) {
        super("221");
        this.pageType = pageType;
        this.duration = duration;
    }
}
