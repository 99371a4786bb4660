/*
 * Command "226" report holding a type and an action, with an optional extra string that stays null
 * when the two-argument constructor is used.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd226 extends ReportImpl {
    private String type;
    private String action;
    private String extra;

    public ReportCmd226(String type, String action) {
        super("226");
        this.type = type;
        this.action = action;
    }

    public ReportCmd226(String type, String action, String extra) {
        super("226");
        this.type = type;
        this.action = action;
        this.extra = extra;
    }
}
