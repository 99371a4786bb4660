/*
 * Loads the videos of one channel for a VideoListView and keeps the merged list, with at most one
 * request in flight. attachView triggers the first refresh. refresh and loadMore send the same
 * channel request and differ only in whether the answer replaces the list or is merged into it.
 * init registers on the event bus so tab switches update the static selected channel, and the
 * ON_DESTROY callback unregisters. The view is held weakly, and answers that arrive after it is
 * gone are dropped once loading has been cleared.
 */
package com.lanmerio.veltezo.main.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.view.View;

import com.lanmerio.veltezo.main.api.VideoMusicApi;
import com.lanmerio.veltezo.main.contract.VideoListView;
import com.lanmerio.ypbasemodule.helper.RequestBuilder;
import com.lanmerio.ypcommondefinemodule.event.ChannelTabSwitchEvent;
import com.lanmerio.ypcommondefinemodule.model.MemberVideoListModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 单个频道的视频瀑布流：/v2/video/channelList。刷新替换列表，加载更多追加列表里还没有的视频。
 * The view's callbacks are named by the fragment: showLoading shows the no-network panel,
 * saveExtras starts the refresh spinner and restoreExtras redraws the list.
 */
public class ChannelPresenter implements LifecycleObserver {
    /**
     * The channel whose tab is selected, shared by every channel page (10 until a tab is switched).
     */
    private static int selectedChannelId = 10;
    private final int channelId;
    private WeakReference<VideoListView> viewRef;
    private final List<VideoItemModel> videoList = new ArrayList<>();
    /**
     * Set while a request is outstanding; request returns early while it is set, so a refresh
     * during a load more is dropped rather than queued.
     */
    private boolean loading;

    public ChannelPresenter(int channelId) {
        this.channelId = channelId;
    }

    public void init() {
        // Guarded so that a second init does not register twice on the bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void attachView(VideoListView view) {
        viewRef = new WeakReference<>(view);
        refresh();
    }

    public int getSelectedChannelId() {
        return selectedChannelId;
    }

    private VideoListView getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    public void refresh() {
        VideoListView view = getView();
        if (view != null) {
            view.saveExtras();
        }
        request(true);
    }

    public void reload() {
        refresh();
    }

    public void loadMore() {
        request(false);
    }

    private void request(final boolean replace) {
        if (loading) {
            return;
        }
        loading = true;
        // The request is built from the same arguments for refresh and load more, and the replace
        // flag decides what happens to the answer.
        VideoMusicApi.getChannelVideoList(RequestBuilder.channelListRequest(channelId, 5), new ResponseCallback<MemberVideoListModel>() {
            @Override
            public void onSuccess(MemberVideoListModel model) {
                // Cleared before the view check, so a request that finishes after the view is gone
                // does not block later ones.
                loading = false;
                VideoListView view = getView();
                if (view == null) {
                    return;
                }
                // On a refresh the old list is cleared first, so its ids no longer count as
                // duplicates.
                if (replace) {
                    videoList.clear();
                }
                if (model != null && model.getItems() != null) {
                    for (VideoItemModel item : model.getItems()) {
                        if (!contains(item)) {
                            videoList.add(item);
                        }
                    }
                }
                // A copy is handed over so that the view does not share videoList.
                view.showVideos(new ArrayList<>(videoList));
                view.onRefreshFinished();
            }

            @Override
            public void onFailure(int code, String msg) {
                loading = false;
                VideoListView view = getView();
                if (view != null) {
                    // The no-network panel appears only when a refresh fails with nothing to show;
                    // otherwise the current list stays and only the spinner is ended.
                    if (replace && videoList.isEmpty()) {
                        view.showLoading();
                    } else {
                        view.onRefreshFinished();
                    }
                }
            }
        });
    }

    private boolean contains(VideoItemModel item) {
        for (VideoItemModel video : videoList) {
            // An item with a null id never matches, so it is always added, even if it is already
            // there.
            if (video.getId() != null && video.getId().equals(item.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The fragment itself stores the play list and opens the detail screen.
     */
    public void onItemClick(int position, View view) {
    }

    public void onEventMainThread(ChannelTabSwitchEvent event) {
        // The field is static, so the last switched tab is seen by every ChannelPresenter,
        // including ones created later.
        selectedChannelId = event.getCurTabId();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
