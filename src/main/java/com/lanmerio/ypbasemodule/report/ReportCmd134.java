/*
 * Report record for command 134. The one-argument constructor leaves extra null, and the
 * two-argument one chains to it before setting extra.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd134 extends ReportImpl {
    //运营角标点击，取值：proportion，narrow
    private String action;
    //点击的 tab 或频道 id
    private String extra;

    public ReportCmd134(String action) {
        super("134");
        this.action = action;
    }

    public ReportCmd134(String action, String extra) {
        this(action);
        this.extra = extra;
    }
}
