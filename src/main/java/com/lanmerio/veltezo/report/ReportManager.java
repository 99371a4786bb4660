/*
 * Sends one report per ReportModel: the cmd number selects a class named ReportCmd plus that
 * number in the model.report package, and the model is turned into that class and sent at once.
 */
package com.lanmerio.veltezo.report;

import com.lanmerio.ypbasemodule.report.ReportImpl;
import com.lanmerio.ypbasemodule.helper.GsonProvider;
import com.lanmerio.ypcommondefinemodule.model.ReportModel;

/**
 * 按cmd上报：ReportModel的字段填进对应的model.report.ReportCmd + cmd后立即发送。
 * A cmd with no report class is not sent.
 */
public class ReportManager {

    public static void report(ReportModel model) {
        try {
            Class<? extends ReportImpl> cls = Class.forName("com.lanmerio.veltezo.model.report"
                    + ".ReportCmd" + model.getCmd()).asSubclass(ReportImpl.class);
            // Converting the model to JSON and back as the cmd class copies fields by JSON name,
            // so fields the cmd class lacks are dropped.
            ReportImpl report = GsonProvider.getGson().fromJson(GsonProvider.getGson().toJson(model), cls);
            report.reportImmediatelly();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
