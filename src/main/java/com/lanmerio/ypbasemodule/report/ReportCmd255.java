/*
 * Command "255" report holding a single target string set at construction.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd255 extends ReportImpl {
    private String target;

    public ReportCmd255(String target) {
        super("255");
        this.target = target;
    }
}
