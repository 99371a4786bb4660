/*
 * Command "244" report holding a key and a target string set at construction.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd244 extends ReportImpl {
    private String key;
    private String target;

    public ReportCmd244(String key, String target) {
        super("244");
        this.key = key;
        this.target = target;
    }
}
