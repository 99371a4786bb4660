/*
 * Builds a command-263 report event carrying a single target string.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd263 extends ReportImpl {
    private String target = "";

    public ReportCmd263(String target) {
        super("263");
        this.target = target;
    }
}
