/*
 * Measures how long the user stays on each page and reports the elapsed milliseconds through
 * ReportCmd221. It listens on the default EventBus for bottom-tab, top-tab and main-activity
 * events. A tab event reports the current page when the page id changes and then starts timing the
 * new one. Main-activity state 1 reports the current page, and state 0 restarts the timer. Each
 * isActive call registers this object on the bus, and release unregisters it.
 */
package com.lanmerio.veltezo.business.monitor;

import com.lanmerio.ypbasemodule.report.ReportCmd221;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.BottomNavTabSwitchEvent;
import com.lanmerio.ypcommondefinemodule.event.MainActivityEvent;
import com.lanmerio.ypcommondefinemodule.event.TopNavBarSwitchEvent;

import de.greenrobot.event.EventBus;

/**
 * 页面时长统计器
 */

public class PageDurationReporter implements ManagedPresenter {
    /**
     * 当前页面开始时间
     */
    private long pageStartTime = System.currentTimeMillis ();

    /**
     * 当前页面id
     */
    private int currentPageId = 5;

    /**
     * 当前标签id
     */
    private int currentTabId = 5;

    @Override
    public boolean isActive() {
        AppLogger.debug (  "init" );
        // Registering makes the onEventMainThread methods below receive their events on the main
        // thread, by the EventBus naming convention.
        EventBus.getDefault ().register ( this );
        return true;
    }

    @Override
    public void release() {
        AppLogger.debug ("unInit");
        EventBus.getDefault ().unregister ( this );
    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTUserMonitor;
    }

    /**
     * 接受底部Tab选择切换通知
     *
     * @param event 底部Tab选择切换事件
     */
    public void onEventMainThread(BottomNavTabSwitchEvent event) {
        AppLogger.debug ( "onEventMainThread BottomNavTabSwitchEvent, lastTabId:" + event.getLastTabId ()
                + ", curTabId:" + event.getCurTabId () );
        updatePageData ( event.getCurTabId () );
    }

    /**
     * 接受头部Tab选择切换通知
     *
     * @param event 头部Tab选择切换事件
     */
    public void onEventMainThread(TopNavBarSwitchEvent event) {
        AppLogger.debug (  "onEventMainThread TopNavBarSwitchEvent, lastTabId:" + event.getLastTabId ()
                + ", curTabId:" + event.getCurTabId () );
        // Stored before updatePageData because that method reads currentTabId when the page id is
        // 1.
        currentTabId = event.getCurTabId ();
        updatePageData ( event.getCurTabId () );
    }

    /**
     * 接受MainActivity事件通知
     *
     * @param event MainActivity事件
     */
    public void onEventMainThread(MainActivityEvent event) {
        AppLogger.debug (  "onEventMainThread MainActivityEvent, state is:" + event.getState () );
        // Events with any state other than 1 or 0 are only logged.
        if (event.getState () == 1) {
            reportPageDuration ();
        } else if (event.getState () == 0) {
            pageStartTime = System.currentTimeMillis ();
        }
    }

    /**
     * 更新页面数据
     *
     * @param pageId 当前页面id
     */
    private void updatePageData(int pageId) {
        // 页面id更改时先上报旧页面时长
        if (pageId != currentPageId) {
            // Example: with currentPageId 3 and pageId 7, page 3's duration is reported before the
            // switch. With pageId 1 and currentTabId 4, the comparison is 1 against the old id,
            // and the recorded page becomes 4.
            reportPageDuration ();
        }
        // 页面id为1时以当前标签id作为页面id
        if (pageId == 1) {
            currentPageId = currentTabId;
        } else {
            currentPageId = pageId;
        }
        // The timer restarts even when the page id did not change and nothing was reported.
        pageStartTime = System.currentTimeMillis ();
        AppLogger.debug ( "update page data, curPageId:" + currentPageId + ", pageStartTime:" + pageStartTime );
    }

    /**
     * 上报页面时长
     */
    private void reportPageDuration() {
        long duration = System.currentTimeMillis () - pageStartTime;
        AppLogger.debug ( "reportPageDuration in page:" + currentPageId + ", duration:" + duration );
        // A zero or negative span, such as after the system clock moves back, is logged as an
        // error and not sent.
        if (duration <= 0) {
            AppLogger.error (  "invalid page duration:" + duration );
            return;
        }
        // The page id and the duration are sent as decimal strings.
        ReportCmd221 report = new ReportCmd221 ( currentPageId + "", duration + "" );
        report.reportImmediatelly ();
    }
}
