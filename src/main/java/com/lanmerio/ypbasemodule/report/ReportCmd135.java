/*
 * Holds a category id and an action for report command "135", and hands that command id to
 * ReportImpl.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd135 extends ReportImpl  {
    private String category_id;
    //运营角标点击，取值：proportion，narrow
    private String action;

    /**
     * Parameters come category_id first, then action.
     */
    public ReportCmd135(String category_id,String action) {
        super("135");
        this.action = action;
        this.category_id = category_id;
    }
}
