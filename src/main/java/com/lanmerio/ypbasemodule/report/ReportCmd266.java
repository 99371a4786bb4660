/*
 * Command 266 report carrying three strings; it writes them to the debug log as soon as it is
 * built.
 */
package com.lanmerio.ypbasemodule.report;

import com.lanmerio.ypcommondefinemodule.util.AppLogger;

public class ReportCmd266 extends ReportImpl {

    private String target = "";
    private String session = "";
    private String extra = "";

    public ReportCmd266(String target, String session, String extra) {
        super("266");
        this.target = target;
        this.session = session;
        this.extra = extra;
        // Logging comes after all three assignments; logged any earlier, toString would print the
        // empty defaults instead of the passed values.
        AppLogger.debug(toString());
    }

    @Override
    public String toString() {
        return "ReportCmd266{" +
                "target='" + target + '\'' +
                ", session='" + session + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
