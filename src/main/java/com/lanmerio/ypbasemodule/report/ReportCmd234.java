/*
 * Command "234" report holding a single target string set at construction.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd234 extends ReportImpl {
    private String target;

    public ReportCmd234(String target) {
        super("234");
        this.target = target;
    }
}
