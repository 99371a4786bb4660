/*
 * Base report model: subclasses pass their command id up, and the object hands itself to JsonUtils
 * for packing, or to ReportUploader to send now or cache for a batch.
 */
package com.lanmerio.ypbasemodule.report;

import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypbasemodule.helper.ReportUploader;

public class ReportImpl implements IYPBaseReportModel {

    protected String cmd = "0";

    public ReportImpl(String cmd) {
        this.cmd = cmd;
    }

    @Override
    public String getCmdId() {
        return cmd;
    }

    @Override
    public String packJson() {
        return JsonUtils.toJson(this);
    }

    @Override
    public void reportImmediatelly() {
        ReportUploader.reportEvent(this);
    }

    @Override
    public void addToBatchReport() {
        ReportUploader.cacheReport(this);
    }
}
