package com.lanmerio.veltezo.main.presenter;

import com.lanmerio.veltezo.main.contract.ScrollableView;
import com.lanmerio.veltezo.main.view.BottomNavTabsLayout;
import com.lanmerio.ypcommondefinemodule.event.ReleaseVideoEvent;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 底部导航栏：reset 为中间拍摄按钮（进入拍摄发布流程），scrollToPosition 为tab切换。
 */
public class BottomNavPresenter implements ScrollableView {

    private WeakReference<BottomNavTabsLayout> viewRef;

    public void init() {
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
}
