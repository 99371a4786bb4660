/*
 * Report record for command 138 with a public type string and a public time string.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd138 extends ReportImpl{

    public String type;
    public String time;
    public ReportCmd138(String type, String time) {
        super("138");
        this.type = type;
        this.time = time;
    }
}
