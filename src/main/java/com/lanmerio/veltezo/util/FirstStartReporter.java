/*
 * Sends a one-time first-launch report to the server once the user has a token. A stored
 * preference flag, set only in the success callback, marks the report as done, so a failed or
 * unsent report is retried on the next call. Any exception while checking is logged and swallowed.
 */
package com.lanmerio.veltezo.util;

import android.text.TextUtils;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.main.api.AppStartApi;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

/**
 * -------------------
 * @ClassName: FirstStartReporter
 * @Description: 第一次启动时刻上报
 * ------------------
 */
public class FirstStartReporter {

    public static synchronized void reportFirstStart(){
        try{
            boolean isReport = (boolean) PrefsHelper.loadPref(YPApp.getAppContext2(), "KEY_REPORT_FIRST_START", false);
            String tk = AppUtils.getToken(ManagerHolder.getContext());

            AppLogger.debug("reportFirstStart, isReport:"+isReport+ " , tk is:" +tk);
            // With no token nothing is sent and the flag stays false, so a later call after login
            // can still report.
            if(!TextUtils.isEmpty(tk) && ! isReport){
                AppStartApi.reportFirstStart(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        AppLogger.debug("reportFirstStart success");
                        PrefsHelper.savePref(YPApp.getAppContext2(), "KEY_REPORT_FIRST_START", true);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        AppLogger.debug("reportFirstStart failed, error msg is: "+msg);
                    }
                });
            }
        }catch (Exception e){
            AppLogger.debug("reportFirstStart exception:"+e.toString());
        }

    }
}
