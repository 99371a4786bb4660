/*
 * Sends report 124 for each LoginEvent that carries user info, while the presenter is registered
 * between isActive and release.
 */
package com.lanmerio.veltezo.presenter;

import com.lanmerio.ypbasemodule.report.ReportCmd124;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;

import de.greenrobot.event.EventBus;

public class DataReportPresenter implements ManagedPresenter {

    @Override
    public boolean isActive() {
        EventBus.getDefault().register(this);
        return true;
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTDataReport;
    }

    public void onEventMainThread(LoginEvent event) {
        if (event != null && event.getUserInfo() != null) {
            // The request id becomes a string; the second field is "1" for a WeChat login, and the
            // third is "0" on success and "1" on failure.
            String uId = "" + event.getReqId();
            String weixin = event.isWeChatLogin() ? "1" : "0";
            String source = event.isLogSucceed() ? "0" : "1";
            //124
            new ReportCmd124(uId, weixin, source).reportImmediatelly();
        }
    }
}
