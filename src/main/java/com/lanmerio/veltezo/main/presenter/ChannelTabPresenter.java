/*
 * Expands the channel tab's header when a RefreshTopNavPageEvent for page 11 arrives on the main
 * thread. attachView stores the view weakly and registers on the bus once; release unregisters.
 * Events for other pages, or events after the view is collected, are ignored.
 */
package com.lanmerio.veltezo.main.presenter;

import com.lanmerio.veltezo.main.contract.FollowView;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.event.RefreshTopNavPageEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 频道tab：双击顶部“频道”刷新时展开头部。
 */
public class ChannelTabPresenter implements ComponentMarker {
    private WeakReference<FollowView> viewRef;

    public void attachView(FollowView view) {
        viewRef = new WeakReference<>(view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(RefreshTopNavPageEvent event) {
        // 11 is the channel tab's top menu id.
        FollowView view = viewRef != null ? viewRef.get() : null;
        if (event.getPageId() == 11 && view != null) {
            view.setFollowState(true);
        }
    }
}
