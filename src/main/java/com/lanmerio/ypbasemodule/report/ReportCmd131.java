/*
 * Report record for command 131 carrying only an action string.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd131 extends ReportImpl {
    private String action;

    public ReportCmd131(String action) {
        super("131");
        this.action = action;
    }
}
