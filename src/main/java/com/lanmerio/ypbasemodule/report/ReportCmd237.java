/*
 * Command "237" report holding a single title string set at construction.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd237 extends ReportImpl {
    private String title;

    public ReportCmd237(String title) {
        super("237");
        this.title = title;
    }
}
