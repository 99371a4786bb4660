/*
 * Report record for command 150 that stores a type and the URL that was loaded.
 */
package com.lanmerio.ypbasemodule.report;

/**
 * desc 点击加载html地址
 */

public class ReportCmd150 extends ReportImpl {
    private String type;
    private String url;
    public ReportCmd150(String type, String url) {
        super("150");
        this.type = type;
        this.url = url;
    }
}
