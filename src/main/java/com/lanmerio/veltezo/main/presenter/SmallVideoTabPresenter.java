/*
 * Drives a paged feed of short videos with banners mixed in, for a list view held weakly.
 * reloadFirstPage clears everything and asks for page 1, while hideLoading asks for the next page.
 * Each response is sorted into the shared lists, and then the view either gets the whole list or
 * only the new batch, depending on the isRefreshing and isLoadingMore flags. Login, logout, a
 * refresh of top page 6 and attachView all lead to reloadFirstPage. Event handlers only run
 * between isActive, which registers on the default EventBus, and release.
 */
package com.lanmerio.veltezo.main.presenter;

import android.text.TextUtils;

import com.lanmerio.veltezo.main.api.VideoMusicApi;
import com.lanmerio.veltezo.main.contract.SmallVideoListView;
import com.lanmerio.veltezo.main.contract.SmallVideoView;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd110;
import com.lanmerio.ypbasemodule.report.ReportCmd134;
import com.lanmerio.ypbasemodule.report.ReportCmd150;
import com.lanmerio.ypbasemodule.service.api.ReportApi;
import com.lanmerio.ypcommondefinemodule.contract.FeaturePresenter;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;
import com.lanmerio.ypcommondefinemodule.event.RefreshTopNavPageEvent;
import com.lanmerio.ypcommondefinemodule.event.SmallVideoListEvent;
import com.lanmerio.ypcommondefinemodule.event.VideoModelSyncEvent;
import com.lanmerio.ypcommondefinemodule.model.ReportOperateModel;
import com.lanmerio.ypcommondefinemodule.model.SmallVideoBannerModel;
import com.lanmerio.ypcommondefinemodule.model.SmallVideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.SmallVideoTypeModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SmallVideoTabPresenter implements SmallVideoView, ManagedPresenter {

    /**
     * Weak reference to the list view; it stays null until attachView gets a non-null view, and
     * callbacks check it before use.
     */
    private WeakReference<SmallVideoListView> viewRef;
    /**
     * Rows added during the current load-more, or by one SmallVideoListEvent, handed to appendList
     * and then cleared.
     */
    private List<SmallVideoTypeModel> pendingItems = new ArrayList<>();
    /**
     * Every row in display order: videos are type 1 and banners type 2. findVideoIndex returns
     * positions in this list.
     */
    private List<SmallVideoTypeModel> allItems = new ArrayList<>();
    /**
     * Videos only, without banners, so an index here can differ from the same video's index in
     * allItems.
     */
    private List<VideoItemModel> videoItems = new ArrayList<>();

    private boolean isRefreshing = false;   //  是否正在刷新数据
    private boolean isLoadingMore = false;  //  是否正在加载更多数据
    private int pageIndex = 1;              //  下拉刷新需要重新加载第一页, 上拉加载需要加载下一页
    private static String TAG = "SmallVideoTabPresenter";
    /**
     * Makes only the very first page request send is_app_start as 1; reloads do not reset it.
     */
    private boolean isAppStart = true; // 是否应用启动

    /**
     * Appends the event's videos to both lists and passes only this batch to appendList. It then
     * highlights the row of the event's video id, if found, by its position in allItems.
     */
    public void onEventMainThread(SmallVideoListEvent event) {
        AppLogger.debug(TAG, "onEventMainThread SmallVideoListEvent");
        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        if (event.getVideoDatas() != null) {
            pendingItems.clear();
            videoItems.addAll(event.getVideoDatas());
            for (int i = 0; i < event.getVideoDatas().size(); i++) {
                SmallVideoTypeModel typeModel = new SmallVideoTypeModel(1, event.getVideoDatas().get(i));
                allItems.add(typeModel);
                pendingItems.add(typeModel);
            }
            viewRef.get().appendList(pendingItems, videoItems);
            pendingItems.clear();
        }

        int curVideoModelIndex = this.findVideoIndex(event.getVideoId());
        if (curVideoModelIndex != -1) {
            viewRef.get().showCount(curVideoModelIndex);
        }
    }

    /**
     * Ignored unless the attribute has bit 0x100 or bit 0x080 set; for example, 0x080 passes and
     * 0x040 does not. The thumbs state is then updated on the matching row.
     */
    public void onEventMainThread(final VideoModelSyncEvent event) {
        AppLogger.debug(TAG, "onEventMainThread VideoModelSyncEvent");
        if (event == null) {
            return;
        }

        VideoItemModel model = event.getModel();

        if (model == null) {
            return;
        }

        if ((event.getAttr() & 0x180) == 0) {
            return;
        }

        final SmallVideoListView view = viewRef != null ? viewRef.get() : null;
        if (view != null) {
            int itemIndex = this.findVideoIndex(model.getId());
            if (itemIndex != -1) {
                view.updateState(model.hasThumbs(), model.getThumbs_num(), itemIndex);
            }
        }
    }

    public void onEventMainThread(LoginEvent event) {
        AppLogger.debug(TAG, "onEventMainThread LoginEvent, this:" + this);
        this.reloadFirstPage();
    }

    public void onEventMainThread(LogoutEvent event) {
        AppLogger.debug(TAG, "onEventMainThread LogoutEvent, this is:" + this);
        this.reloadFirstPage();
    }

    /**
     * Only top page 6 concerns this feed; the view saves its extras before the lists are cleared.
     */
    public void onEventMainThread(RefreshTopNavPageEvent event) {
        if (event.getPageId() == 6) {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().saveExtras();
            }
            reloadFirstPage();
        }
    }

    @Override
    public boolean isActive() {
        AppLogger.debug(TAG, "init");
        EventBus.getDefault().register(this);
        return true;
    }

    @Override
    public void release() {
        AppLogger.debug(TAG, "unInit");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTSmallVideoTab;
    }

    /**
     * Called on pull-down: reloads page 1, then reports action "6".
     */
    @Override
    public void showLoading() {
        AppLogger.debug(TAG, "onPullDownToRefresh");
        reloadFirstPage();

        // 触发动作监听上报
        ReportCmd134 reportCmd134 = new ReportCmd134("6");
        reportCmd134.reportImmediatelly();
    }

    /**
     * Called on pull-up. pageIndex is raised before the request, and onFailure lowers it again if
     * the page cannot be loaded.
     */
    @Override
    public void hideLoading() {
        AppLogger.debug(TAG, "onPullUpToLoadMore");
        // 上拉加载更多
        this.pageIndex++;
        isLoadingMore = true;
        this.requestSmallVideoData(pageIndex);

        // 触发动作监听上报
        ReportCmd134 reportCmd134 = new ReportCmd134("7");
        reportCmd134.reportImmediatelly();

        // 单用户触发逻辑
        FeaturePresenter featurePresenter = (FeaturePresenter) ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTSingleUserActivityReport);
        if (featurePresenter != null) {
            featurePresenter.isLocked();
        }
    }

    @Override
    public void showEmpty() {
        AppLogger.debug(TAG, "onReloadBtnClicked");
        reloadFirstPage();
    }

    /**
     * Banner rows have no video model and are not reported. For videos, ReportCmd110 is built with
     * the session id, the video and member ids, "15", the category id as text, 0 and the file id.
     */
    @Override
    public void showType(SmallVideoTypeModel typeModel) {
        AppLogger.debug(TAG, "onVideoItemClicked, report click event");
        VideoItemModel feedVideoModel = typeModel.getVideoItemModel();
        if (feedVideoModel == null) {
            return;
        }

        ReportCmd110 reportCmd110 = new ReportCmd110(ActivityUtils.getSessionId(ManagerHolder.getRegistry().getAppContext().getApplicationContext()), feedVideoModel.getId(), feedVideoModel.getMember().getId(), "15", feedVideoModel.getCategory_id()+"", 0, feedVideoModel.getFile_id());
        reportCmd110.reportImmediatelly();

        // 单用户触发逻辑
        FeaturePresenter featurePresenter = (FeaturePresenter) ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTSingleUserActivityReport);
        if (featurePresenter != null) {
            featurePresenter.isAvailable();
        }
    }

    /**
     * Reports the banner both to the operate API, through reportBanner, and as ReportCmd150 with
     * its URL.
     */
    @Override
    public void showBanner(SmallVideoBannerModel bannerModel) {
        this.reportBanner(bannerModel);
        if (bannerModel != null) {
            new ReportCmd150("1", bannerModel.getUrl()).reportImmediatelly();
        }

        // 单用户触发逻辑
        FeaturePresenter featurePresenter = (FeaturePresenter) ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTSingleUserActivityReport);
        if (featurePresenter != null) {
            featurePresenter.isAvailable();
        }
    }

    /**
     * Always reloads page 1, even when the view passed in is null and the old reference is kept.
     */
    public void attachView(SmallVideoListView smallVideoView) {
        AppLogger.debug(TAG, "updateSmallVideoFragmentView：" + smallVideoView);
        if (smallVideoView != null) {
            viewRef = new WeakReference<>(smallVideoView);
        }
        this.reloadFirstPage();
    }

    private void requestSmallVideoData(int pageIndex) {
        AppLogger.debug(TAG, "requestSmallVideoData, page id:" + pageIndex);
        VideoMusicApi.getSmallDiscoverList(this.buildPageParams(pageIndex), new ResponseCallback<List<SmallVideoItemModel>>() {
            @Override
            public void onSuccess(List<SmallVideoItemModel> data) {
                if (data != null) {
                    JsonUtils.getGson();
                    for (int i = 0; i < data.size(); i++) {
                        SmallVideoItemModel itemModel = data.get(i);
                        if (itemModel == null) {
                            continue;
                        }
                        // Type 2 holds only videos, while 3 and 4 mix a banner with videos; any
                        // other type is skipped.
                        switch (itemModel.getType()) {
                            case 2:
                                addVideoItems(itemModel);
                                break;
                            case 3:
                            case 4:
                                addMixedItems(itemModel);
                                break;
                        }
                    }
                }

                // A refresh replaces the whole list and a load-more appends only pendingItems. If
                // neither flag is set, the full list is shown again.
                if (viewRef != null && viewRef.get() != null) {
                    if (isRefreshing) {
                        viewRef.get().showList(allItems, videoItems);
                        isRefreshing = false; // 第一次刷新时, 要去掉标志, 防止影响上拉加载
                    } else if (isLoadingMore) {
                        viewRef.get().appendList(pendingItems, videoItems);
                        pendingItems.clear();
                        isLoadingMore = false; //  接收数据后, 要重置标志
                    } else {
                        viewRef.get().showList(allItems, videoItems);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Rolls back a failed load-more so the next pull-up retries the same page: with
                // pageIndex raised to 3, a failure returns it to 2 and the next pull-up asks for 3
                // again.
                if (isLoadingMore) {
                    SmallVideoTabPresenter.this.pageIndex--;
                    pendingItems.clear();
                }
                isLoadingMore = false;
                isRefreshing = false;
            }
        });
    }

    /**
     * Signs a page request with an empty category, source 2 and the start flag. If building or
     * signing throws, the exception is swallowed and result keeps its initial value.
     */
    private String buildPageParams(int pageId) {
        String result = "";
        try {
            JSONObject object = new JSONObject();
            object.put("category_id", "");
            object.put("page", pageId);
            object.put("source", 2);
            int isAppStartInt = 0;
            if (isAppStart) {
                isAppStartInt = 1;
                isAppStart = false;
            } else {
                isAppStartInt = 0;
            }
            object.put("is_app_start", isAppStartInt);
            result = ParamSigner.sign(object);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * data_array is a list of plain objects, so each entry goes through Gson to JSON and back to
     * become a VideoItemModel.
     */
    private void addVideoItems(SmallVideoItemModel itemModel) {
        com.google.gson.Gson gson = JsonUtils.getGson();
        List<Object> videos = itemModel.getData_array();
        if (videos != null) {
            for (int j = 0; j < videos.size(); j++) {
                Object videoJsonObject = videos.get(j);
                String videoJsonStr = gson.toJson(videoJsonObject);
                VideoItemModel videoItemModel = gson.fromJson(videoJsonStr, VideoItemModel.class);
                SmallVideoTypeModel typeModel = new SmallVideoTypeModel(1,
                        videoItemModel);

                allItems.add(typeModel);    // 所有item数据列表
                videoItems.add(videoItemModel);   // 只含视频的item数据列表
                if (isLoadingMore) {
                    pendingItems.add(typeModel);
                }
            }
        }
    }

    /**
     * Type 3 puts a banner first and videos after it; type 4 puts a video first and banners after
     * it. With three entries, type 3 gives banner, video, video and type 4 gives video, banner,
     * banner. Banners go only into allItems, never into videoItems.
     */
    private void addMixedItems(SmallVideoItemModel itemModel) {
        com.google.gson.Gson gson = JsonUtils.getGson();
        boolean bannerAtTop = (itemModel.getType() == 3);
        List<Object> videos = itemModel.getData_array();
        if (videos != null) {
            for (int j = 0; j < videos.size(); j++) {
                if (bannerAtTop) {
                    if (j == 0) {
                        Object bannerJsonObject = videos.get(j);
                        String bannerJsonStr = gson.toJson(bannerJsonObject);
                        SmallVideoBannerModel bannerModel = gson.fromJson(bannerJsonStr, SmallVideoBannerModel.class);
                        SmallVideoTypeModel typeModel = new SmallVideoTypeModel(2,
                                bannerModel);

                        allItems.add(typeModel);
                        if (isLoadingMore) {
                            pendingItems.add(typeModel);
                        }
                    } else {
                        Object videoJsonObject = videos.get(j);
                        String videoJsonString = gson.toJson(videoJsonObject);
                        VideoItemModel videoItemModel = gson.fromJson(videoJsonString, VideoItemModel.class);
                        SmallVideoTypeModel typeModel = new SmallVideoTypeModel(1,
                                videoItemModel);

                        allItems.add(typeModel);
                        videoItems.add(videoItemModel);
                        if (isLoadingMore) {
                            pendingItems.add(typeModel);
                        }
                    }
                } else {
                    if (j != 0) {
                        Object bannerJsonObject = videos.get(j);
                        String bannerJsonStr = gson.toJson(bannerJsonObject);
                        SmallVideoBannerModel bannerModel = gson.fromJson(bannerJsonStr, SmallVideoBannerModel.class);
                        SmallVideoTypeModel typeModel = new SmallVideoTypeModel(2,
                                bannerModel);

                        allItems.add(typeModel);
                        if (isLoadingMore) {
                            pendingItems.add(typeModel);
                        }
                    } else {
                        Object videoJsonObject = videos.get(j);
                        String videoJsonString = gson.toJson(videoJsonObject);
                        VideoItemModel videoItemModel = gson.fromJson(videoJsonString, VideoItemModel.class);
                        SmallVideoTypeModel typeModel = new SmallVideoTypeModel(1,
                                videoItemModel);

                        allItems.add(typeModel);
                        videoItems.add(videoItemModel);
                        if (isLoadingMore) {
                            pendingItems.add(typeModel);
                        }
                    }
                }
            }
        }
    }

    /**
     * The signed operate report is sent and its result, success or failure, is ignored.
     */
    private void reportBanner(SmallVideoBannerModel bannerModel) {
        String params = this.buildBannerParams(bannerModel.getKey());
        ReportApi.reportOperate(params, new ResponseCallback<ReportOperateModel>() {
            @Override
            public void onSuccess(ReportOperateModel data) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Nests the banner key under body and puts the fixed method key index_ad at the top level
     * before signing. If an exception occurs, param keeps its initial value.
     */
    private String buildBannerParams(String adKey) {
        String methodKey = "index_ad";
        String param = "";

        try {
            JSONObject head = new JSONObject();
            head.put("key", methodKey);

            JSONObject body = new JSONObject();
            body.put("key", adKey);

            head.put("body", body);

            param = ParamSigner.sign(head);
        } catch (Exception e) {
        }
        return param;
    }

    // 下拉刷新时, 清空之前的数据 && 重置页号
    private void reloadFirstPage() {
        // The flag is set before the request so its response is treated as a full replacement.
        // Any load-more state and its pending rows are dropped here.
        isRefreshing = true;
        isLoadingMore = false;
        pendingItems.clear();
        pageIndex = 1;
        // Both lists are emptied before the request, so page 1's rows are added to empty lists and
        // replace the whole feed.
        videoItems.clear();
        allItems.clear();
        FeaturePresenter featurePresenter = (FeaturePresenter) ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTSingleUserActivityReport);
        if (featurePresenter != null) {
            featurePresenter.isPremium();
        }
        requestSmallVideoData(pageIndex);
    }

    // 视频id寻址索引
    private int findVideoIndex(String videoId) {
        // Searches allItems from the end, so the last matching row wins; an empty id or no match
        // gives -1. For example, with banner, video A and video B, the id of B gives 2, although B
        // is at 1 in videoItems.
        if (!TextUtils.isEmpty(videoId)) {
            for (int i = allItems.size() - 1; i >= 0; i--) {
                SmallVideoTypeModel typeModel = allItems.get(i);
                VideoItemModel model = typeModel.getVideoItemModel();
                if (model != null && videoId.equals(model.getId())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
