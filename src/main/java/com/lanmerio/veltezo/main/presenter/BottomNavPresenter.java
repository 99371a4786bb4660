/*
 * Connects the bottom navigation bar to the event bus: the centre button posts a
 * ReleaseVideoEvent, tab changes are only logged, and red point events received on the main thread
 * go to the attached bar. init must run for red points to arrive. The bar is held weakly, so an
 * event that arrives after it is collected is dropped.
 */
package com.lanmerio.veltezo.main.presenter;

import com.lanmerio.veltezo.main.contract.ScrollableView;
import com.lanmerio.veltezo.main.view.BottomNavTabsLayout;
import com.lanmerio.ypcommondefinemodule.event.RedPointEvent;
import com.lanmerio.ypcommondefinemodule.event.ReleaseVideoEvent;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 底部导航栏：reset 为中间拍摄按钮（进入拍摄发布流程），scrollToPosition 为tab切换，心跳的红点交给底部栏显示。
 */
public class BottomNavPresenter implements ScrollableView {

    private WeakReference<BottomNavTabsLayout> viewRef;

    public void init() {
        EventBus.getDefault().register(this);
    }

    public void attachView(BottomNavTabsLayout view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void reset() {
        EventBus.getDefault().post(new ReleaseVideoEvent());
    }

    @Override
    public void scrollToPosition(int lastTabId, int tabId) {
        AppLogger.debug("BottomNavPresenter", "tab " + lastTabId + " -> " + tabId);
    }

    public void onEventMainThread(RedPointEvent event) {
        BottomNavTabsLayout view = viewRef != null ? viewRef.get() : null;
        if (view != null) {
            view.onRedPointEvent(event, event.isAutoRefresh());
        }
    }
}
