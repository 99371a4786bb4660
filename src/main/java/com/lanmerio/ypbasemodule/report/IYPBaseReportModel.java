/*
 * Contract for report records: a command id, JSON packing, and either batched or immediate
 * sending.
 */
package com.lanmerio.ypbasemodule.report;

public interface IYPBaseReportModel {
    String getCmdId();

    String packJson();

    void addToBatchReport();

    void reportImmediatelly();
}
