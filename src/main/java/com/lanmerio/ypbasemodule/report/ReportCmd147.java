/*
 * Report record for command 147 that stores an action and its content as strings.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd147 extends ReportImpl {

    private String action;
    private String content;
    public ReportCmd147(String action, String content) {
        super("147");
        this.action = action;
        this.content = content;
    }
}
