/*
 * Report record for command 154 that stores an action, a count, and begin and end values, all
 * passed in as strings.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd154 extends ReportImpl{

    private String action;
    private String count;
    private String begin;
    private String end;
    public ReportCmd154(String action, String count,String begin,String end) {
        super("154");
        this.action = action;
        this.count = count;
        this.begin = begin;
        this.end = end;
    }
}
