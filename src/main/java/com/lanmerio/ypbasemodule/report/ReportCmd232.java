/*
 * Command "232" report holding a single target string set at construction.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd232 extends ReportImpl {
    private String target;

    public ReportCmd232(String target) {
        super("232");
        this.target = target;
    }
}
