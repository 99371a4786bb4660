/*
 * Turns a ReportModel into the report class asked for through ReportUploader, then packs it to
 * JSON or sends it; raw JSON goes straight to ReportUploader.reportJson.
 */
package com.lanmerio.ypbasemodule.push;

import com.google.gson.Gson;
import com.lanmerio.ypbasemodule.helper.GsonProvider;
import com.lanmerio.ypbasemodule.helper.ReportUploader;
import com.lanmerio.ypbasemodule.report.ReportImpl;
import com.lanmerio.ypcommondefinemodule.model.ReportModel;

/**
 * 上报模型转换: ReportModel 转成对应的 ReportCmd 后上报
 */
public class JsonUtil {

    public static Gson getConverter() {
        return GsonProvider.getGson();
    }

    public static <T extends ReportImpl> T convert(ReportModel model, Class<T> cls) {
        // cls.cast checks that the parsed report is a cls, and lets a null result through as null.
        return cls.cast(ReportUploader.parseReport(model, cls));
    }

    public static String toJson(ReportModel model, Class<? extends ReportImpl> cls) {
        ReportImpl report = ReportUploader.parseReport(model, cls);
        // Null when the model could not be parsed into cls.
        return report == null ? null : report.packJson();
    }

    public static void report(ReportImpl report) {
        if (report != null) {
            report.reportImmediatelly();
        }
    }

    public static void sendReport(String json) {
        ReportUploader.reportJson(json);
    }

    public static void upload(String json) {
        sendReport(json);
    }
}
