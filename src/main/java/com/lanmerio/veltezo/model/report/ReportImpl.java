/*
 * Base report event that carries a command id and hands itself to ReportUploader, to be sent at
 * once or cached for a batch, with JsonUtils building its JSON.
 */
package com.lanmerio.veltezo.model.report;

import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypbasemodule.helper.ReportUploader;
import com.lanmerio.ypbasemodule.report.IYPBaseReportModel;

public class ReportImpl implements IYPBaseReportModel {

    /**
     * The only constructor overwrites this field, so the "0" default never survives construction.
     */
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
