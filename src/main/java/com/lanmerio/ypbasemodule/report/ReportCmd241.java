/*
 * Command "241" report holding a target and an activity id, both set at construction.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd241 extends ReportImpl {
    private String target;
    private String activityId;

    public ReportCmd241(String target, String activityId) {
        super("241");
        this.target = target;
        this.activityId = activityId;
    }
}
