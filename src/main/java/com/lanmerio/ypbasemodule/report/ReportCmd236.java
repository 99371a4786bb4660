/*
 * Command "236" report holding a single target string set at construction.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd236 extends ReportImpl {
    private String target;

    public ReportCmd236(String target) {
        super("236");
        this.target = target;
    }
}
