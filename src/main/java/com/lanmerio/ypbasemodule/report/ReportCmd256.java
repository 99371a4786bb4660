/*
 * Command "256" report holding a target and a step string; the constructor logs both at debug
 * level through toString under the fixed tag.
 */
package com.lanmerio.ypbasemodule.report;

import com.lanmerio.ypcommondefinemodule.util.AppLogger;

public class ReportCmd256 extends ReportImpl {
    private static final String TAG = "ReportCmd256";
    private String target;
    private String step;

    public ReportCmd256(String target, String step) {
        super("256");
        this.target = target;
        this.step = step;
        AppLogger.debug(TAG, toString());
    }

    /**
     * Supplies the text of that debug line.
     */
    @Override
    public String toString() {
        return "ReportCmd256{" +
                "target='" + target + '\'' +
                ", step='" + step + '\'' +
                '}';
    }
}
