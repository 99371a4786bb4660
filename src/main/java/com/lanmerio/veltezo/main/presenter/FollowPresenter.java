/*
 * Keeps the paged list of videos from followed users and drives a MixedListView from it, reacting
 * to list gestures and to login, logout and follow-list events from the bus. refresh resets to
 * page 1 and calls request, which sends one signed page at a time. Page 1 replaces videoList,
 * later pages append to it, and pageNo advances only when the server reports more. A tap copies
 * the whole list into a SmallVideoPlayListEvent and opens the detail screen at that position.
 * initialize must be called for the bus events to arrive, and onDestroy unregisters.
 */
package com.lanmerio.veltezo.main.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.event.RefreshFollowListEvent;
import com.lanmerio.veltezo.main.api.VideoMusicApi;
import com.lanmerio.veltezo.main.contract.ListActionView;
import com.lanmerio.veltezo.main.contract.MixedListView;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.enums.ENPlayFrom;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;
import com.lanmerio.ypcommondefinemodule.event.SmallVideoPlayListEvent;
import com.lanmerio.ypcommondefinemodule.model.MemberVideoListModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 关注页：拉取关注用户的视频（/v2/video/followVideoList），下拉刷新、上拉加载更多，点击进入竖屏播放。
 * The list callbacks follow what the fragment sends: onStart = pull to refresh, onPause = load
 * more, onResume = retry after no network, onStop = tap on the empty view (login for a guest).
 * A guest or a user who follows nobody gets the empty view.
 */
public class FollowPresenter implements ListActionView {
    private WeakReference<MixedListView> viewRef;
    private final List<VideoItemModel> videoList = new ArrayList<>();
    /**
     * The page to ask for next; it starts at 1 and moves on only after a page answers with more to
     * come.
     */
    private int pageNo = 1;
    /**
     * True while a request is out. A refresh sent during a load more resets pageNo and hasMore but
     * sends nothing, because request returns early.
     */
    private boolean loading;
    private boolean hasMore = true;

    public void initialize() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void attachView(MixedListView view) {
        viewRef = new WeakReference<>(view);
        refresh();
    }

    private MixedListView getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    private void refresh() {
        MixedListView view = getView();
        if (view == null) {
            return;
        }
        // A guest never sends a request: the list is emptied and the empty view is shown.
        if (!AppUtils.isLoggedIn()) {
            videoList.clear();
            view.checkVisible("");
            return;
        }
        view.showLoading();
        pageNo = 1;
        hasMore = true;
        request();
    }

    private void request() {
        if (loading) {
            return;
        }
        loading = true;
        // Captured so the answer is handled for the page it was asked for, even if refresh changes
        // pageNo in the meantime.
        final int page = pageNo;
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("page", page);
        params.put("page_size", 20);
        VideoMusicApi.getFollowVideoList(ParamSigner.sign(params), new ResponseCallback<MemberVideoListModel>() {
            @Override
            public void onSuccess(MemberVideoListModel model) {
                // Cleared before the view check, so a late answer does not leave loading stuck.
                loading = false;
                MixedListView view = getView();
                if (view == null) {
                    return;
                }
                List<VideoItemModel> items = model != null ? model.getItems() : null;
                if (page == 1) {
                    videoList.clear();
                }
                if (items != null) {
                    videoList.addAll(items);
                }
                hasMore = model != null && model.getPager() != null && model.getPager().hasMore();
                // For example, if page 1 returns no items, the list is empty, so the empty view is
                // shown and showItems is never called.
                if (videoList.isEmpty()) {
                    view.checkVisible("");
                    return;
                }
                view.showItems(new ArrayList<Object>(videoList));
                // pageNo moves to page + 1 only when more remain; otherwise later onPause calls do
                // nothing because hasMore is false.
                if (hasMore) {
                    pageNo = page + 1;
                    view.createExtras();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                loading = false;
                MixedListView view = getView();
                if (view != null) {
                    // A failed first page shows the no-network state. A failed later page only
                    // hides the loading indicator and keeps pageNo, so the same page is requested
                    // again.
                    if (page == 1) {
                        view.getPageIdNoNet();
                    } else {
                        view.hideLoading();
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        refresh();
    }

    @Override
    public void onItemClick(int position, View view) {
        // Out-of-range positions and a null view are ignored, so position always indexes
        // videoList.
        if (position < 0 || position >= videoList.size() || view == null) {
            return;
        }
        // 存入播放队列，详情页从中读取
        EventBus.getDefault().post(new SmallVideoPlayListEvent(new ArrayList<>(videoList), position));
        Context context = view.getContext();
        Bundle bundle = new Bundle();
        bundle.putInt("key_video_position", position);
        bundle.putString("key_video_cover_image", videoList.get(position).getCover_image());
        bundle.putBoolean("key_from_follow_fragment", true);
        // pageNo is the page the next load more would ask for, or the last page loaded once none
        // remain.
        bundle.putInt("key_follow_page_id", pageNo);
        // The enum is passed by ordinal, so reordering ENPlayFrom changes the value the detail
        // screen receives.
        bundle.putInt("key_video_play_from", ENPlayFrom.kPFHomePageAttention.ordinal());
        ARouter.getInstance().build("/activity/smallvideodetail").with(bundle).navigation(context);
    }

    @Override
    public void onPause() {
        // Load more is ignored once the last page has been reached.
        if (hasMore) {
            request();
        }
    }

    @Override
    public void onResume() {
        refresh();
    }

    @Override
    public void onStop() {
        // For a guest a tap opens login, using the view's context if the view is still there and
        // null otherwise; a signed-in user gets a refresh.
        if (!AppUtils.isLoggedIn()) {
            MixedListView view = getView();
            ARouter.getInstance().build("/activity/login").navigation(view != null ? view.getViewContext() : null);
        } else {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Login and logout both rebuild from page 1; after logout, refresh takes the guest path and
     * empties the list.
     */
    public void onEventMainThread(LoginEvent event) {
        refresh();
    }

    public void onEventMainThread(LogoutEvent event) {
        refresh();
    }

    /**
     * 关注了新的人，或带红点切到关注tab：重新拉取列表
     */
    public void onEventMainThread(RefreshFollowListEvent event) {
        refresh();
    }
}
