/*
 * Command "141" report built either from a button and its status or from a display value alone.
 * Fields not passed stay null, and each constructor writes a debug log line.
 */
package com.lanmerio.ypbasemodule.report;

import com.lanmerio.ypcommondefinemodule.util.AppLogger;

public class ReportCmd141 extends ReportImpl {
    String button;
    String status;
    String  display;

    public ReportCmd141(String button, String status) {
        super("141");
        this.button = button;
        this.status = status;
        AppLogger.debug(ReportCmd141.class.getSimpleName(), "button is:"+button+", status is:" + status);
    }

    public ReportCmd141(String display) {
        super("141");
        this.display = display;
        AppLogger.debug(ReportCmd141.class.getSimpleName(), "display here");
    }
}
