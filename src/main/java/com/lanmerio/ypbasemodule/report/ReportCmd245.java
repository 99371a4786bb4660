/*
 * Command "245" report holding one push status string set at construction.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd245 extends ReportImpl {
    private String pushStatus;

    public ReportCmd245(String pushStatus) {
        super("245");
        this.pushStatus = pushStatus;
    }
}
