/*
 * Refresh and load-more both call requestVideoList. onResponse is the one place that changes the
 * item list, the page counter and the list's state view, so the three stay in step. The view is
 * built in code rather than inflated and starts a refresh every time it is created; onDestroyView
 * nulls it so late responses are dropped. Tapping an item opens it through PublishRouter.
 */
package com.lanmerio.veltezo.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmerio.veltezo.adapter.MyFavAdapter;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.PublishRouter;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypcommondefinemodule.model.FindBannerItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoListModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面"喜欢"页：我喜欢的视频，三列瀑布流。下拉刷新从第一页重新加载，上拉加载下一页（请求25）
 */
public class MyFavFragment extends BaseFragment implements HttpRequest.HttpCallback,
        AdvancedRecyclerView.OnRefreshListener, AdvancedRecyclerView.OnLoadMoreListener,
        AdvancedRecyclerView.OnItemClickListener {

    private AdvancedRecyclerView recyclerView;
    private MyFavAdapter adapter;
    /**
     * The same list object is handed to the adapter, then cleared and appended to in place before
     * the adapter is notified.
     */
    private List<VideoItemModel> videoItems = new ArrayList<>();
    /**
     * 已加载的页数，请求第 page + 1 页
     */
    private int page;
    /**
     * Set by onRefresh and cleared by the next response, so the old items stay on screen until the
     * first page arrives and are cleared only then.
     */
    private boolean refreshing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new AdvancedRecyclerView(getContext());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new MyFavAdapter(getContext(), videoItems, new ArrayList<FindBannerItemModel>());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setOnItemClickListener(this);
        onRefresh();
        return recyclerView;
    }

    public void reload() {
        onRefresh();
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.getRecyclerView().scrollToPosition(0);
        }
    }

    @Override
    public void onRefresh() {
        // Example: page becomes 0, so the request asks for page 1. A non-empty answer raises page
        // to 1, and the next load-more asks for page 2.
        page = 0;
        refreshing = true;
        requestVideoList();
    }

    @Override
    public void onLoadMore() {
        // Leaves page and refreshing alone, so the request asks for the page after the last one
        // that returned items.
        requestVideoList();
    }

    private void requestVideoList() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", page + 1);
            HttpRequest.get(getContext(), 25, RequestParams.create()
                    .put("token", AppUtils.getToken(getContext()))
                    .put("data", AppInfoUtil.encodeData(getContext(), jsonObject.toString()))
                    .build(), this, false);
        } catch (Exception e) {
            // Any exception here is only printed and the method returns, leaving the list as it
            // was.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(boolean success, int code, int requestType, String msg, Object data) {
        // 视图已解绑时丢弃迟到的响应
        if (requestType != 25 || recyclerView == null || getContext() == null) {
            return;
        }
        recyclerView.setRefreshing(false);
        if (!success || code != 0) {
            recyclerView.showError();
            // A failed refresh keeps the old items and clears the flag, so the next successful
            // response appends rather than replaces.
            refreshing = false;
            return;
        }
        List<VideoItemModel> items = ((VideoListModel) data).getItems();
        if (refreshing) {
            videoItems.clear();
            refreshing = false;
        }
        if (items == null || items.isEmpty()) {
            // An empty answer shows the empty state when nothing is loaded at all, and the no-more
            // state when earlier pages are on screen.
            if (videoItems.isEmpty()) {
                recyclerView.showEmpty();
            } else {
                recyclerView.showNoMore();
            }
        } else {
            // page rises only when items arrived, so an empty answer is asked for again as the
            // same page on the next load-more.
            page++;
            videoItems.addAll(items);
            recyclerView.showContent();
        }
        recyclerView.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, View view) {
        // Items the adapter cannot resolve come back null and are ignored.
        VideoItemModel item = adapter.getVideoItemAtPosition(position);
        if (item != null) {
            PublishRouter.openVideo(getContext(), item, false, "6");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView = null;
    }
}
