/*
 * Report record for command 130 that stores a source, such as INDEX_VIDEO_TAB, and an action.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd130 extends ReportImpl  {
    // 来源：INDEX_VIDEO_TAB
    private String from;
    private String action;

    public ReportCmd130(String from, String action) {
        super("130");
        this.from = from;
        this.action = action;
    }
}
