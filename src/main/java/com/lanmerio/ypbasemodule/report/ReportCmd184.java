/*
 * Command "184" report holding a target and an extra string, logged at debug level through
 * toString when built. The TARGET constants are the codes "1" to "7".
 */
package com.lanmerio.ypbasemodule.report;

import com.lanmerio.ypcommondefinemodule.util.AppLogger;

public class ReportCmd184 extends ReportImpl {

    public static final String TARGET_1 = "1";
    public static final String TARGET_2 = "2";
    public static final String TARGET_3 = "3";
    public static final String TARGET_4 = "4";
    public static final String TARGET_5 = "5";
    public static final String TARGET_6 = "6";
    public static final String TARGET_7 = "7";

    /**
     * Initialised right after super returns, so it is already set when the constructor logs; a
     * subclass would log under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    private String target;
    private String extra;

    public ReportCmd184(String target, String extra) {
        super("184");
        this.target = target;
        this.extra = extra;
        AppLogger.debug(TAG, toString());
    }

    @Override
    public String toString() {
        return "ReportCmd184{" +
                "target='" + target + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
