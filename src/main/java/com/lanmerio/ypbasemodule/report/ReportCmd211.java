/*
 * Command "211" report holding from, is_first_launch and extra strings, which the constructor logs
 * at debug level through toString.
 */
package com.lanmerio.ypbasemodule.report;

import com.lanmerio.ypcommondefinemodule.util.AppLogger;

public class ReportCmd211 extends ReportImpl {

    private String from;
    private String is_first_launch;
    private String extra;

    public ReportCmd211(String from, String is_first_launch, String extra) {
        super("211");
        this.from = from;
        this.is_first_launch = is_first_launch;
        this.extra = extra;
        AppLogger.debug(toString());
    }

    /**
     * Supplies the text of that debug line.
     */
    @Override
    public String toString() {
        return "ReportCmd211{" +
                "from='" + from + '\'' +
                ", is_first_launch='" + is_first_launch + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
