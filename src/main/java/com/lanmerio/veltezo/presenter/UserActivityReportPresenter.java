/*
 * Counts numbered events during each foreground session of the app and uploads them as one batch
 * when the app goes to the background. isActive registers these lifecycle callbacks with the
 * registry and release removes them. onActivityStarted opens a session when the app comes from the
 * background: it records a start time in seconds and clears the counts. onActivityStopped, once
 * the app is judged to be in the background, uploads one ReportCmd154 per event key with the start
 * and end times, and marks the app as backgrounded again. Each of the six FeaturePresenter methods
 * increments its own fixed key.
 */
package com.lanmerio.veltezo.presenter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ReportUploader;
import com.lanmerio.ypbasemodule.report.IYPBaseReportModel;
import com.lanmerio.ypbasemodule.report.ReportCmd154;
import com.lanmerio.ypcommondefinemodule.contract.FeaturePresenter;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserActivityReportPresenter implements Application.ActivityLifecycleCallbacks, FeaturePresenter {// 用于统计用户主动活动

    private static String TAG = UserActivityReportPresenter.class.getName();

    /**
     * Maps an event key, "1" to "6" from the methods below, to its count in the current session.
     * The map is cleared at session start and after every upload.
     */
    private Map<String, Integer> counts = new HashMap<String, Integer>();

    /**
     * Session start in whole seconds since the epoch; it is sent as the start time of every report
     * in the batch.
     */
    private long startTime;

    /**
     * Starts as true, so the very first onActivityStarted opens a session.
     */
    private boolean inBackground = true;

    @Override
    public boolean isActive() {
        ManagerHolder.getRegistry().registerActivityLifecycleCallbacks(this);
        return true;
    }

    @Override
    public void release() {
        ManagerHolder.getRegistry().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTSingleUserActivityReport;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the first start after a background period resets the counts; switching between
        // activities inside the app keeps counting.
        if (inBackground == true) {
            // 如果不是活跃状态转到活跃状态，则记下时间
            startTime = System.currentTimeMillis() / 1000;
            AppLogger.debug(TAG, "app resumed, record begin time=" + startTime);
            counts.clear();
        }
        inBackground = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Checked on every stop. While another of the app's activities is still in front, nothing
        // is reported.
        if (AppUtils.isAppInBackground(ManagerHolder.getRegistry().getAppContext())) {
            // 则应用进入非活跃状态，立即进行一次cmd154上报
            AppLogger.debug(TAG, "app go to background, report immediately");
            reportAndClear();
            inBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public boolean isSupported() {
        // Each of these six methods records one occurrence under its own fixed key and always
        // returns true, because the key is never null.
        return increment("1");
    }

    @Override
    public boolean isEmpty() {
        return increment("3");
    }

    @Override
    public boolean isAvailable() {
        return increment("2");
    }

    @Override
    public boolean isLocked() {
        return increment("4");
    }

    @Override
    public boolean isPremium() {
        return increment("5");
    }

    @Override
    public boolean isEnabled() {
        return increment("6");
    }

    /**
     * A null event is ignored and returns false. Otherwise the stored count goes up by one; for
     * example, calling with "1" twice in a session leaves 2.
     */
    public boolean increment(String event) {
        boolean isValid = false;
        if (event != null) {
            int i = getCount(event);
            i++;
            counts.put(event, new Integer(i));
            isValid = true;
        }
        return isValid;
    }

    /**
     * Returns 0 for a null event, an absent key or a null stored value.
     */
    public int getCount(String event) {
        if (event != null && counts.containsKey(event)) {
            Integer i = counts.get(event);
            if (i != null) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Builds one report per key, carrying the count as a string and the same start and end
     * seconds. An empty map still calls reportBatch, with an empty list. Clearing afterwards keeps
     * counts from being reported twice.
     */
    private void reportAndClear() {
        List<IYPBaseReportModel> reportData = new ArrayList<>();
        long endTime = System.currentTimeMillis() / 1000;

        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            ReportCmd154 item = new ReportCmd154(entry.getKey(), entry.getValue().toString(), "" + startTime, "" + endTime);
            reportData.add(item);
        }
        ReportUploader.reportBatch(reportData);

        counts.clear();
    }

}
