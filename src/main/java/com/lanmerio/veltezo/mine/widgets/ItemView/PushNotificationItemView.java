/*
 * A menu row prompting the user to turn on push notices. It stays visible unless both the
 * push-notice preference and auto-start are on. Every window visibility change calls initView,
 * which re-reads both flags into fields and sets the visibility. onItemClick uses those stored
 * values, calls PushHelper.onPushResume on the current activity and sends report "10".
 */
package com.lanmerio.veltezo.mine.widgets.ItemView;

import android.content.Context;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.yppushmodule.PushHelper;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd179;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.model.V2MemberMyhomeModel;

public class PushNotificationItemView<T extends V2MemberMyhomeModel.Menu_Mine> extends MenuItemView<T> {

    /**
     * Set only by initView, so between window visibility changes it can lag behind the real
     * setting.
     */
    private boolean notificationEnabled;
    private boolean autoStartEnabled;

    public PushNotificationItemView(Context context, T t, int index, int size, int resId) {
        super(context, t, index, size, resId);
    }

    @Override
    String getName(T t) {
        return t.getName();
    }

    @Override
    String getIcon(T t) {
        return t.getIcon();
    }

    @Override
    String getDesc(T t) {
        return t.getDesc();
    }

    @Override
    String getNameColor(T t) {
        return t.getName_color();
    }


    @Override
    String getDescColor(T t) {
        return t.getDesc_color();
    }

    @Override
    String getButtonText(T t) {
        return null;
    }

    @Override
    boolean showRightButton(T t) {
        return false;
    }

    @Override
    void onItemClick(T t) {
        //点击
        if (!notificationEnabled && autoStartEnabled) {
            // Only the notice flag was missing, so the row hides right away instead of waiting for
            // the next visibility change.
            setVisibility(GONE);
            postRefresh();
        }
        // Runs on every click, whichever flags are set.
        PushHelper.onPushResume(ManagerHolder.getActivity());
        new ReportCmd179("10").reportImmediatelly();
    }

    @Override
    protected void onWindowVisibilityChanged(int visivility) {
        super.onWindowVisibilityChanged(visivility);
        // Runs on every change, including GONE, so the stored flags are refreshed whenever the
        // window is shown or hidden.
        initView();
    }

    private void initView() {
        notificationEnabled = AppPrefs.isPushNoticeEnabled(YPApp.getAppContext2());
        autoStartEnabled = DensityUtils.isAutoStartEnabled(YPApp.getAppContext2());
        // The row is hidden only when both flags are true; if either is off it stays visible.
        if (notificationEnabled && autoStartEnabled) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

}
