/*
 * Calls refresh() on a held Refreshable, either at once or four seconds later on the main thread.
 */
package com.lanmerio.veltezo.main.presenter;

import android.os.Handler;
import android.os.Looper;

import com.lanmerio.veltezo.main.contract.Refreshable;

/**
 * 刷新任务Scheduler
 */

public class TaskRefreshScheduler {
    Refreshable refreshView;

    public TaskRefreshScheduler(Refreshable refreshView) {
        this.refreshView = refreshView;
    }

    public void doRefresh() {
        if (refreshView != null) {
            refreshView.refresh();
        }
    }

    /**
     * Each call posts a new delayed run that is never cancelled, so repeated calls each refresh.
     */
    public void scheduleRefresh() {
        new Handler(Looper.getMainLooper()).postDelayed(this::doRefresh, 4000L);
    }
}
