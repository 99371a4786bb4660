/*
 * Report record for command 140 that pairs a placement type, such as OPERATION_FLOATING_WINDOW,
 * with an action code: 1 for shown and 2 for closed.
 */
package com.lanmerio.veltezo.model.report;

public class ReportCmd140 extends ReportImpl {

    public static final String OPERATION_FLOATING_WINDOW = "1";

    /**
     * 运营点位的类型
     */
    private String type;
    /**
     * 运营点位执行的事件, 1:展示, 2:点击关闭
     */
    private String action;

    public ReportCmd140(String type, String action) {
        super("140");
        this.type = type;
        this.action = action;
    }
}
