/*
 * Report record for command 141 that stores button text and a status string.
 */
package com.lanmerio.veltezo.model.report;

/**
 * desc 第一次展示正确KUAI领取引导气泡的按钮内容
 */

public class ReportCmd141 extends ReportImpl {

    String button;
    String status;
    public ReportCmd141(String button, String status) {
        super("141");
        this.button = button;
        this.status = status;
    }
}
