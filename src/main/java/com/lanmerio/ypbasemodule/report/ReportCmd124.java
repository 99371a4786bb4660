/*
 * Report record for command 124 that stores the entry page, which section was opened, and a
 * success flag of 1 or -1.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd124 extends ReportImpl {
    //从哪个页面进入
    private String from;
    //属于哪一块拆：xiao_ge，yuan_bao，cfy，jb
    private String type;
    //是否成功，1 成功，-1 失败
    private String succeed;

    public ReportCmd124(String from, String type,String succeed) {
        super("124");
        this.from = from;
        this.type = type;
        this.succeed = succeed;
    }
}
