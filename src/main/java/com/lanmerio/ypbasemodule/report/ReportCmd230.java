/*
 * Command "230" report holding a single target string set at construction.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd230 extends ReportImpl {
    private String target;

    public ReportCmd230(String target) {
        super("230");
        this.target = target;
    }
}
