package com.lanmerio.ypbasemodule.report;

public class ReportCmd134 extends ReportImpl {
    //运营角标点击，取值：proportion，narrow
    private String action;

    /**
     * action is proportion or narrow, with command id "134".
     */
    public ReportCmd134(String action) {
        super("134");
        this.action = action;
    }
}
