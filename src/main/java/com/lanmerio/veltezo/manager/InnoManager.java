/*
 * Starts the InnoMain SDK once, using identity values read from stored preferences, and updates
 * those values when a login succeeds. init sets member_id, channel, device code and teacher_id
 * before startInno, so the SDK starts with whatever the last login saved. The SDK callback stores
 * the returned openid and then reports the first start. After init, successful login events
 * arriving through EventBus push the new member and teacher ids with action login.
 */
package com.lanmerio.veltezo.manager;

import android.content.Context;
import android.content.ContextWrapper;

import com.inno.innosdk.pb.InnoMain;
import com.inno.innosdk.pb.Option;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.util.FirstStartReporter;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.contract.TaskManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

// Manager for inno sdk
public class InnoManager implements TaskManager {
    private static String tag = InnoManager.class.getSimpleName();

    @Override
    public boolean init(Context context) {
        // The context argument is not used. The app context from the ManagerHolder registry is
        // passed to the SDK and to AppUtils instead.
        ContextWrapper contextWrapper =ManagerHolder.getRegistry().getAppContext();

        AppLogger.debug(tag, "init InnoMain, teacher_id=" + PrefsHelper.loadPref(YPApp.getAppContext2(), "KEY_TEACHER_ID", "") +
                " memberId=" + PrefsHelper.loadPref(YPApp.getAppContext2(), "key_user_id", ""));

        try {
            // Missing preferences default to an empty string, so a fresh install starts the SDK
            // with empty member and teacher ids.
            InnoMain.setValueMap("member_id", PrefsHelper.loadPref(YPApp.getAppContext2(), "key_user_id", ""));
            InnoMain.setValueMap("ch", AppUtils.getChannel(contextWrapper));
            InnoMain.setValueMap("deviceCode", AppUtils.getDeviceCode(contextWrapper));
            InnoMain.setValueMap("teacher_id", PrefsHelper.loadPref(YPApp.getAppContext2(), "KEY_TEACHER_ID", ""));
            Option par = new Option();// Optional parameter setting
            par.setbReportJSData(true);//open js report
            InnoMain.startInno(contextWrapper,
                    "YOUR_INNO_APP_ID",
                    par,
                    new InnoMain.CallBack() {
                        @Override
                        public void getOpenid(String openid, int status,
                                              String msg) {
                            AppLogger.debug(tag, "openid getted:" + openid);
                            // The openid is saved against the application context before
                            // FirstStartReporter runs.
                            AppUtils.saveOpenid(
                                    ManagerHolder.getRegistry().getAppContext().getApplicationContext(), openid);
                            FirstStartReporter.reportFirstStart();
                        }
                    });
        } catch (Exception e) {
        }

        // Registration comes after the try block, so init registers for login events and returns
        // true even if the SDK setup threw.
        EventBus.getDefault().register(this);
        return true;
    }

    @Override
    public void unInit() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public ManagerType getType() {
        return ManagerType.kMTInnoMain;
    }

    public void onEventMainThread(LoginEvent event) {
        // Only successful events that carry a user update the SDK. Failed or user-less events are
        // ignored.
        if (event != null && event.getUserInfo() != null && event.isLogSucceed()) {
            UserModel user = event.getUserInfo();

            AppLogger.debug(tag, "login succeed, update InnoMain info, teacherId=" + user.getTeacher_id() +
                    " memberId=" + user.getMemberId());

            try {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("action", "login");
                params.put("member_id", user.getMemberId());
                params.put("teacher_id", user.getTeacher_id());
                InnoMain.changeValueMap(params);
            } catch (Exception e) {
            }
        }
    }
}
