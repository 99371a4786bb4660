/*
 * Receives fragment visibility changes, logs them, and starts or ends page statistics for the
 * fragment class. When MineFragment becomes visible, a ReportCmd180 report is sent at once if
 * either the app's push setting or the system notification setting is off. A FragmentVisibleEvent
 * is then posted on the default EventBus.
 */
package com.lanmerio.veltezo.util;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.mine.MineFragment;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd180;
import com.lanmerio.ypcommondefinemodule.event.FragmentVisibleEvent;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

import de.greenrobot.event.EventBus;

public class FragmentVisibility {

    public static void onFragmentVisible(Class fragmentClass) {
        AppLogger.debug("fragment visible, fragment is:" + fragmentClass.getName());
        PageStatistics.startPageStatistics(fragmentClass);

        // Classes are compared by their full name string.
        if (fragmentClass.getName().equals(MineFragment.class.getName())) {
            //打点
            boolean isOn = AppPrefs.isPushNoticeEnabled(YPApp.getAppContext2());
            boolean isAllOn = DensityUtils.areNotificationsEnabled(YPApp.getAppContext2());
            // A report is sent when either check fails; both must be on to skip it.
            if (!isOn || !isAllOn) {
                new ReportCmd180("1").reportImmediatelly();
            }
        }

        // The event is posted for every fragment class, after statistics and any report.
        EventBus.getDefault().post(new FragmentVisibleEvent(fragmentClass));
    }

    public static void onFragmentHidden(Class fragmentClass) {
        AppLogger.debug("fragment hidden, fragment is:" + fragmentClass.getName());
        PageStatistics.endPageStatistics(fragmentClass);
    }
}
