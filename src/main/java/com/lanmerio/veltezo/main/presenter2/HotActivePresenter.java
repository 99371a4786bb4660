/*
 * Loads the activity feed page by page into an ActiveListView and keeps the SmartRefreshLayout
 * found in the host HotActiveFragment's activity in step with it. onShow is the refresh path: it
 * restarts at page 1 unless a load-more is running. onHide is the load-more path: it moves to the
 * next page unless a refresh is running. Each response goes through finishLoad or finishLoadEmpty,
 * which clear the two busy flags and reset the layout's refresh and footer state. A failed request
 * moves currentPage back by one, so the same page is requested again next time. Taps on items open
 * a web page or a video detail screen.
 */
package com.lanmerio.veltezo.main.presenter2;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.View;

import io.reactivex.functions.Consumer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.contract.ActiveItemView;
import com.lanmerio.veltezo.main.contract.ActiveListView;
import com.lanmerio.veltezo.main.fragment.HotActiveFragment;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.DetailLauncher;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd110;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ENPlayFrom;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.model.ActiveModel;
import com.lanmerio.ypcommondefinemodule.model.ActiveModelList;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.contract.ViewHost;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.ApiService;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import java.lang.ref.WeakReference;
import java.util.List;

public class HotActivePresenter implements ActiveItemView {

    /**
     * Sent as the type parameter; the value 0 and the page size of 10 go into both the signature
     * and the request, so they must stay the same in both places.
     */
    private final int typeFilter = 0;
    private final int firstPage = 1;
    private final String pageSize = "10";
    private ApiService apiService = ApiClient.getInstance().getService();
    private ActiveListView view;

    //当前请求的页码
    private int currentPage = 1;
    // 是否是用户手动下拉刷新
    private boolean isRefreshing;
    // 是否是用户上拉加载更多
    private boolean isLoadingMore;

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void release() {
        this.view = null;
    }

    @Override
    public PresenterType getPresenterType() {
        return null;
    }

    @Override
    public void setPresenter(ViewHost viewHost) {
        // The host must be an ActiveListView or the cast throws.
        view = new WeakReference<>(((ActiveListView) viewHost)).get();
    }

    @Override
    public void onShow() {
        // While a load-more is in flight, a refresh only closes the refresh indicator and leaves
        // the page counter alone.
        if (isLoadingMore){
            finishRefresh();
        }else {
            currentPage = firstPage;
            isRefreshing = true;
            loadActivities(currentPage);
        }
    }

    @Override
    public void onHide() {
        // While a refresh is in flight, load-more is closed at once instead of requesting a page.
        if (isRefreshing) {
            setNoMoreData(true);
        }else {
            isLoadingMore = true;
            ++currentPage;
            // Math.max keeps the request at page 1 or higher: after a failed first-page refresh
            // currentPage is 0, and the increment brings it to 1.
            loadActivities(Math.max(firstPage, currentPage));
        }
    }


    public void loadActivities(int page) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("token", AppUtils.getToken());
        params.put("type", typeFilter);
        params.put("page_size", pageSize);
        params.put("page", page);

        // Signs token, type, page_size and page with the same values that are passed to
        // getActivityFeed.
        String sign = ParamSigner.sign(params);

        apiService.getActivityFeed(sign,
                AppUtils.getToken(), String.valueOf(typeFilter), String.valueOf(page), pageSize)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse>) data -> {
                    if (data.isSuccess() && data.getData() != null) {
                        List<ActiveModel> items = ((ActiveModelList) data.getData()).getItems();
                        if (items != null && !items.isEmpty()) {
                            showActivities(items);
                            // 处理刷新状态与加载更多状态
                            finishLoad(true);
                        }else {
                            // A successful answer with no items stops load-more for good, until a
                            // refresh runs finishRefresh again.
                            finishLoadEmpty();
                        }
                    } else {
                        // 重置页数
                        currentPage--;
                        // A rejected answer goes through the same path as a network error: step
                        // the page back, then close the footer with false.
                        finishLoad(false);
                    }
                }, throwable -> {
                    // 重置页数
                    currentPage--;
                    finishLoad(false);
                });
    }

    private void finishLoadEmpty(){
        isLoadingMore = false;
        // 关闭进度条
        finishRefresh();
        // 显示空数据
        if (view != null && view instanceof HotActiveFragment) {
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ((HotActiveFragment) view).getActivity().findViewById(R.id.refreshLayout);
            if (refreshLayout != null) {
                refreshLayout.finishLoadMoreWithNoMoreData();
                // Runs after finishRefresh, which turns load-more back on, so this call is what
                // leaves it off.
                refreshLayout.setEnableLoadMore(false);
                view.saveExtras();
            }
        }
    }

    private void finishLoad(boolean hasMoreData){
        // 关闭进度条
        finishRefresh();
        // 改变上拉加载状态
        setNoMoreData(hasMoreData);
    }

    private void finishRefresh() {
        isRefreshing = false;
        if (view != null && view instanceof HotActiveFragment) {
            HotActiveFragment fragment = (HotActiveFragment) view;
            if (ActivityUtils.isAlive(fragment.getActivity())){
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) fragment.getActivity().findViewById(R.id.refreshLayout);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableLoadMore(true);
                    // Re-enables load-more after every refresh, which undoes the lock set by
                    // finishLoadEmpty.
                    view.restoreExtras();
                }
            }
        }
    }

    /**
     * Also clears isLoadingMore, so the next onHide can request a page again.
     */
    private void setNoMoreData(boolean hasMoreData) {
        isLoadingMore = false;
        if (view != null && view instanceof HotActiveFragment){
            if (ActivityUtils.isAlive(((HotActiveFragment) view).getActivity())) {
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ((HotActiveFragment) view).getActivity().findViewById(R.id.refreshLayout);
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore(hasMoreData);
                }
            }
        }
    }

    private void showActivities(List<ActiveModel> items) {
        if (view != null && items != null && !items.isEmpty()) {
            // Page 1 replaces the list and any later page is appended, as told by the second
            // argument.
            view.showActiveList(items,currentPage == 1 ? false : true);
        }
    }

    @Override
    public void onItemClick(ActiveModel item) {
        if (ClickUtils.isFastClick(0) ){
            return;
        }
        if (item == null){
            return;
        }
        // 跳转至H5
        String url = item.getUrl();
        ARouter.getInstance().build("/activity/webview")
                .withString("field_url", UrlUtils.buildUrl(ManagerHolder.getInstance().getContext(),url)).navigation();
    }

    @Override
    public void onItemUpdated(ActiveModel data) {
        // An update is handled the same way as a tap and opens the item's web page.
        onItemClick(data);
    }

    @Override
    public void onItemShare(List<VideoItemModel> listData, View itemView, int subId, ActiveModel data) {
        if (ClickUtils.isFastClick(0) ){
            return;
        }
        if (listData == null || listData.isEmpty()) {
            return;
        }
        try {
            // The item is taken before the footer is removed, so subId indexes the list as the
            // adapter had it.
            VideoItemModel videoItem = listData.get(subId);
            int getactivityId = data.getactivityId();
            if (view != null) {
                Context viewContext = view.getViewContext();
                //去掉 list集合最后 添加的 一条数据，继续往后加载的false
                if ( listData.get(listData.size() - 1).isFooter()) {
                    listData.remove(listData.size() - 1);
                }
                // The view context has to be an Activity; a failed cast, a subId out of range or a
                // missing member ends in the catch below, and no report is sent.
                DetailLauncher.openVideoDetail((Activity) viewContext, listData, subId, true, ENPlayFrom.kPFActivityTabClick, itemView, String.valueOf(getactivityId));
            }
            ReportCmd110 report = new ReportCmd110(
                    ActivityUtils.getNetworkType(ManagerHolder.getInstance().getAppContext()),
                    videoItem.getId(),
                    videoItem.getMember().getId(),
                    "" + ENPlayFrom.kPFActivityTabClick.ordinal(),
                    "" + videoItem.getCategory_id(), 0,
                    videoItem.getFile_id());
            report.reportImmediatelly();
        } catch (Exception e) {
            AppLogger.error("HotActivePresenter","onSubItemClick  viewContext == null?   or viewContext is not activity");
        }
    }
}
