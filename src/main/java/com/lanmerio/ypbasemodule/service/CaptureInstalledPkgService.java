package com.lanmerio.ypbasemodule.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lanmerio.ypbasemodule.service.api.ReportApi;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import org.json.JSONArray;

/**
 * 启动后上报一次已安装的第三方应用包名 (/app/report, type installed_packages)
 */
public class CaptureInstalledPkgService extends IntentService {

    public CaptureInstalledPkgService() {
        super("CaptureInstalledPkgService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        JSONArray packages = new JSONArray();
        for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.put(info.packageName);
            }
        }
        ReportApi.report("installed_packages", packages.toString(), "", new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
