package com.lanmerio.ypbasemodule.report;

public class ReportCmd175 extends ReportImpl {

    private String action;
    private String ids = "";

    /**
     * Report 175: exposure of a channel list, ids are the exposed video ids joined by commas.
     */
    public ReportCmd175(String action) {
        super("175");
        this.action = action;
    }

    public ReportCmd175(String action, String ids) {
        this(action);
        this.ids = ids;
    }
}
