/*
 * Command "233" report holding a type and a target string set at construction.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd233 extends ReportImpl {
    private String type;
    private String target;

    public ReportCmd233(String type, String target) {
        super("233");
        this.type = type;
        this.target = target;
    }
}
