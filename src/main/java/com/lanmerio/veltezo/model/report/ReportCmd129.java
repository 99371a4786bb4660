/*
 * Report record for command 129 carrying the key of the chosen menu column, such as all or follow.
 */
package com.lanmerio.veltezo.model.report;

import com.lanmerio.ypbasemodule.report.ReportImpl;

public class ReportCmd129 extends ReportImpl{
    //分栏的 key，包括 all（全部），follow（关注）
    private String menu_key;

    public ReportCmd129(String menu_key) {
        super("129");
        this.menu_key = menu_key;
    }
}
