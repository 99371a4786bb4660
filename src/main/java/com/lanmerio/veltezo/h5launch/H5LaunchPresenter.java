/*
 * Records which H5 page launched the app, with a target member id and activity id, and reports it.
 * A page view is reported as soon as launch info is set. The member report runs at once if the
 * user is logged in, or later from a successful LoginEvent received while registered on EventBus.
 * isActive registers on the bus, and a member report that has all three ids starts the request and
 * then releases the presenter, unregistering it and removing it from the registry.
 */
package com.lanmerio.veltezo.h5launch;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd211;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.util.ParamSigner;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;

import de.greenrobot.event.EventBus;

public class H5LaunchPresenter implements ManagedPresenter{

    /**
     * Empty strings, not null, until setLaunchInfo runs, so the emptiness checks in reportToMember
     * fail before that.
     */
    private String pageId = "";
    private String toMemberId = "";
    private String activeId = "";
    private boolean reported = false;

    public void setLaunchInfo(String pageId, String toMemberId, String activeId) {
        this.pageId = pageId;
        this.toMemberId = toMemberId;
        this.activeId = activeId;

        if (AppUtils.isLoggedIn()) {
            reportToMember();
        }
        // Sent regardless of login, but only for a non-empty page id; the second field is "1" for
        // a new user and "0" otherwise.
        reportPageView(pageId);
    }

    private void reportPageView(String pageId) {
        if (!TextUtils.isEmpty(pageId)) {
            new ReportCmd211("2",
                    AppUtils.isNewUser() ? "1" : "0",
                    pageId)
                    .reportImmediatelly();
        }
    }

    @Override
    public boolean isActive() {
        // Login events arrive only after the registry activates this presenter; the guard avoids
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return true;
    }

    @Override
    public void release() {
        // Only a registered presenter removes itself from the registry, so a second release does
        // nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            AppManager manager = ManagerHolder.getRegistry();
            if (manager != null) {
                manager.removePresenter(getPresenterType());
            }
        }
    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTH5Launch;
    }

    public void onEventMainThread(LoginEvent event) {
        if (event.isLogSucceed()) {
            reportToMember();
        }
    }

    private void reportToMember() {
        // All three ids must be non-empty; otherwise nothing is sent and the presenter stays
        // registered for a later login.
        if (!TextUtils.isEmpty(toMemberId) && !TextUtils.isEmpty(pageId) && !TextUtils.isEmpty(activeId)) {
            AppLogger.debug("H5LaunchPresenter", "reportToMemberId");
            final ArrayMap<String, Object> postParams = new ArrayMap<>();
            postParams.put("token", AppUtils.getToken());
            postParams.put("pageId", pageId);
            postParams.put("toMemberId", toMemberId);
            postParams.put("activeId", activeId);

            // The signature is computed over the same four values that are sent, token included.
            String sign = ParamSigner.sign(postParams);
            ApiClient.getInstance().getService()
                    .addCard(sign, AppUtils.getToken(), pageId, toMemberId, activeId)
                    .compose(new IoMainTransformer())
                    .subscribe(baseModel -> {
                        reported = true;
                    }, throwable -> {
                        reported = false;
                    });
            // Release runs right after subscribing, not when the request completes, so later login
            // events no longer trigger another report.
            release();
        }
    }
}
