/*
 * Command "140" report holding a type and an action; the constructor logs both at debug level
 * under the class's simple name.
 */
package com.lanmerio.ypbasemodule.report;

import com.lanmerio.ypcommondefinemodule.util.AppLogger;

public class ReportCmd140 extends ReportImpl {
    public static final String START_DIALOG = "2";
    public static final String OPERATION_FLOATING_WINDOW = "1";
    private String type;
    private String action;

    public ReportCmd140(String type, String action) {
        super("140");
        this.type = type;
        this.action = action;
        AppLogger.debug(ReportCmd140.class.getSimpleName(), "type is:"+this.type + ", action is:" + this.action);
    }

}
