/*
 * Command "142" report built from a button, or from a display value with its source; only the
 * second constructor writes a debug log.
 */
package com.lanmerio.ypbasemodule.report;

import com.lanmerio.ypcommondefinemodule.util.AppLogger;

public class ReportCmd142 extends ReportImpl {
    String button;
    String display;
    String from;

    public ReportCmd142(String button) {
        super("142");
        this.button = button;
    }

    public ReportCmd142(String display, String from) {
        super("142");
        this.display = display;
        this.from = from;
        AppLogger.debug(ReportCmd142.class.getSimpleName(), "display here, from:" + this.from);
    }
}
