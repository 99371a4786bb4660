/*
 * Report record for command 142 that stores only a button string.
 */
package com.lanmerio.veltezo.model.report;

/**
 * desc 合成引起直接跳转标签
 */

public class ReportCmd142 extends ReportImpl {

    String button;
    public ReportCmd142(String button) {
        super("142");
        this.button = button;
    }
}
