/*
 * Shows one list that merges videos fetched page by page from the server with unfinished uploads
 * kept in local storage for userId, and drives the actions on each row. Every network call goes
 * through HttpRequest with this activity as callback, and onResponse routes the result by request
 * code. The code 19 list flow advances page, merges new items and prunes unfinished uploads that
 * the server already has. The other flows cover editing again (54), deleting (24) and the
 * upload-limit check (35) that comes before re-publishing a queued upload. The row handlers and
 * the async responses share currentPosition, uploadPosition and pendingVideo, so each handler sets
 * its field before the request that reads it.
 */
package com.lanmerio.veltezo.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.MyVideoAdapter2;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.view.activity.share.ShareActivity;
import com.lanmerio.veltezo.view.dialog.AuditFailedDialog;
import com.lanmerio.veltezo.view.dialog.PublishFrequentlyDialog;
import com.lanmerio.veltezo.view.dialog.SecondaryConfirmationDialog;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.ypbasemodule.push.ActivityStackManager;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.PublishRouter;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.enums.HandlerType;
import com.lanmerio.ypcommondefinemodule.event.UploadVideoProgressEvent;
import com.lanmerio.ypcommondefinemodule.contract.StatusProvider;
import com.lanmerio.ypcommondefinemodule.model.EditDetailModel;
import com.lanmerio.ypcommondefinemodule.model.IsUploadLimitModel;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.UnfinishVideoUploadModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoListModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The adapter puts unfinished uploads ahead of server videos. The row-click and more-button
 * handlers therefore subtract unfinishedUploads.size() to turn an adapter position into an index
 * in videoItems.
 */
public class MyVideoActivity2 extends BaseActivity implements View.OnClickListener, MyVideoAdapter2.VideoActionListener,
        AdvancedRecyclerView.OnRefreshListener, AdvancedRecyclerView.OnLoadMoreListener, HttpRequest.HttpCallback {

    /**
     * Tag for the debug logs of list loading, upload progress and the upload-limit check.
     */
    private static final String logTag = MyVideoActivity2.class.getSimpleName();
    @BindView(R.id.img_draft)
    ImageView imgDraft;
    @BindView(R.id.amv_my_video)
    AdvancedRecyclerView amvRecycleView;

    /**
     * Retry button inflated into the recycler's error view. A tap on it starts a full refresh.
     */
    private TextView retryText;
    private MyVideoAdapter2 videoAdapter;
    private VideoListModel videoListModel;
    /**
     * Server videos in display order. The same list object is handed to the adapter, so changing
     * it in place changes what the adapter shows.
     */
    private List<VideoItemModel> videoItems;
    /**
     * Local unfinished uploads for userId, mirrored to storage through AppInfoUtil after every
     * change. The list response swaps this reference for a freshly loaded list and passes it on
     * with setUnfinishedList. The refresh path refills it in place.
     */
    private List<UnfinishVideoUploadModel> unfinishedUploads;
    /**
     * page counts the server pages already loaded, and a request asks for page + 1. previousPage
     * holds the value from before the latest request so it can be restored. currentPosition is the
     * videoItems index that the delete and republish results act on.
     */
    private int previousPage, page, currentPosition;
    /**
     * Index into unfinishedUploads of the upload waiting for the upload-limit response.
     */
    private int uploadPosition;
    /**
     * Set by a refresh, so the next non-empty page replaces videoItems instead of adding to it.
     */
    private boolean reloadPending;
    /**
     * Video whose edit details were requested. The edit-detail response reads its file id.
     */
    private VideoItemModel pendingVideo;
    /**
     * Returned by the recycler's touch listener. While true, every touch is consumed and the list
     * cannot scroll or be tapped.
     */
    private boolean touchLocked = false;

    private AuditFailedDialog auditFailedDialog;
    private SecondaryConfirmationDialog secondaryDialog;
    private PublishFrequentlyDialog publishFrequentlyDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_video2;
    }

    @Override
    public void initData() {
        // These lists are the objects given to the adapter in initView, so they must exist before
        // it runs.
        videoItems = new ArrayList<>();
        unfinishedUploads = new ArrayList<>();
    }

    @Override
    public void initView() {
        // Inflates the error layout into the recycler's error container and keeps only its retry
        // text.
        retryText = (TextView) LayoutInflater.from(this).inflate(R.layout.view_news_error, amvRecycleView.getViewError())
                .findViewById(R.id.vne_text_retry);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setScrollEnabled(true);
        amvRecycleView.setLayoutManager(layoutManager);
        // Passes the live lists, not copies, so later changes to videoItems show up after a notify
        // call.
        videoAdapter = new MyVideoAdapter2(this, videoItems, unfinishedUploads);
        amvRecycleView.setAdapter(videoAdapter);
    }

    @Override
    public void initListeners() {
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        videoAdapter.setVideoActionListener(this);
        amvRecycleView.setOnRefreshListener(this);
        amvRecycleView.setOnLoadMoreListener(this);

        // Consumes all touches while touchLocked is true. onMyVideoListResponse clears the flag
        // once any list response arrives.
        amvRecycleView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return touchLocked;
            }
        });
    }

    @Override
    public void registerAndLoad() {
        // Paired with the unregister call in onDestroy. Without it, onEventMainThread would never
        // receive upload progress.
        EventBus.getDefault().register(this);
        requestVideoList();
    }

    /**
     * EventBus calls this on the main thread for each UploadVideoProgressEvent. The adapter gets
     * every progress value, but a row is redrawn here only when the progress string is "-100" and
     * the row's file path matches. The list index i is used as the row position, because
     * unfinished uploads are the leading rows.
     */
    public void onEventMainThread(UploadVideoProgressEvent event) {
        String progress = event.getProgress();
        String filePath = event.getFilePath();
        LogUtils.debug(logTag, "progress:" + progress);
        LogUtils.debug(logTag, "filePath:" + filePath);

        videoAdapter.setUploadingFile(filePath, progress);
        for (int i = 0; i < unfinishedUploads.size(); i++) {
            if (unfinishedUploads.get(i).getFilePath().equals(filePath) && progress.equals("-100")) {
                amvRecycleView.notifyItemChanged(i);
            }
        }

    }

    @Override
    public void onLoadMore() {
        // Loads the next page, since page already counts the pages loaded.
        requestVideoList();

    }

    @OnClick(R.id.img_draft)
    @Override
    public void onClick(View view) {
        // The draft image is the only view bound to this click handler, so every click opens the
        // draft screen.
        ARouter.getInstance().build("/activity/draft").navigation(this);

    }

    @Override
    public void onRefresh() {
        /* Block touches on the list while the refresh is loading */
        touchLocked = true;
        // Clears the lists and rewinds paging before the request, so the first page asked for is
        // page 1.
        resetForRefresh();
        requestVideoList();
    }

    /**
     * More menu for an unfinished upload. It has no share row, a retry row in the republish slot,
     * and a delete row. Retry follows the same steps as onItemClick for an unfinished upload.
     */
    @Override
    public void onMoreClick(UnfinishVideoUploadModel uVideo, final int position) {
        showMoreDialog(null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatusProvider publishProgressService = (StatusProvider) ActivityStackManager.getInstance()
                        .getHandler(HandlerType.kHLTPublishVideoProgress);
                // If the publish-progress handler reports ready, another upload is in progress and
                // the retry is refused with a toast. Status 1 gets the "saving" message; status 0
                // and any other status get the "uploading" message.
                if (publishProgressService != null && publishProgressService.isReady()) {
                    if (publishProgressService.getStatus() == 0) {
                        ToastUtils.show("有作品正在上传，请耐心等待");
                    } else if (publishProgressService.getStatus() == 1) {
                        ToastUtils.show("有作品正在保存，请耐心等待");
                    } else {
                        ToastUtils.show("有作品正在上传，请耐心等待");
                    }
                    return;
                }
                // The list may have changed since the menu opened, so an out-of-range position is
                // ignored.
                if (position < 0 || position >= unfinishedUploads.size()) {
                    return;
                }
                // Marks the entry as queued and saves it before the limit check. The record stays
                // changed even if the app stops before the response.
                uVideo.setStatus("排队中");
                unfinishedUploads.set(position, uVideo);
                AppInfoUtil.saveUnfinishedUploads(YPApp.getInstance(), userId, unfinishedUploads);
                // Remembered for onUploadLimitResponse, which marks the entry failed or starts the
                // publish.
                uploadPosition = position;
                requestUploadLimit();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showConfirmDialog("删除该视频将无法恢复", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The upload is removed from the shared list, the row at the same adapter
                        // position is removed, and the shortened list is saved.
                        unfinishedUploads.remove(position);
                        amvRecycleView.notifyItemRemoved(position);

                        AppInfoUtil.saveUnfinishedUploads(YPApp.getInstance(), userId, unfinishedUploads);
                    }
                });


            }
        });
    }

    /**
     * Tapping an unfinished upload retries it. The steps match the retry row of the more menu:
     * refuse while another upload runs, check the bounds, mark the entry queued and save it, then
     * ask the server about the upload limit.
     */
    @Override
    public void onItemClick(UnfinishVideoUploadModel uVideo, final int position) {
        StatusProvider publishProgressService = (StatusProvider) ActivityStackManager.getInstance()
                .getHandler(HandlerType.kHLTPublishVideoProgress);
        if (publishProgressService != null && publishProgressService.isReady()) {
            if (publishProgressService.getStatus() == 0) {
                ToastUtils.show("有作品正在上传，请耐心等待");
            } else if (publishProgressService.getStatus() == 1) {
                ToastUtils.show("有作品正在保存，请耐心等待");
            } else {
                ToastUtils.show("有作品正在上传，请耐心等待");
            }
            return;
        }
        if (position < 0 || position >= unfinishedUploads.size()) {
            return;
        }
        uVideo.setStatus("排队中");
        unfinishedUploads.set(position, uVideo);
        LogUtils.debug("dev_trace", "onUpFailStateClick activity id:" + uVideo.getActivityId());
        AppInfoUtil.saveUnfinishedUploads(YPApp.getInstance(), userId, unfinishedUploads);
        uploadPosition = position;
        requestUploadLimit();
    }

    /**
     * Builds the more menu from the video's status code. Delete is always offered. Codes 4 and 10
     * add share, and add edit when can_republish is "1". Codes 2 and 8 add the republish dialog
     * only when can_republish is "1". Any other code opens no menu.
     */
    @Override
    public void onMoreClick(final VideoItemModel videoItem, int _currentPosition) {
        if (videoItem == null) {
            return;
        }

        // Converts the adapter position to an index in videoItems for the delete and republish
        // results. For example, with 2 unfinished uploads, a tap at adapter position 5 gives
        // currentPosition 3.
        if (unfinishedUploads != null && _currentPosition >= unfinishedUploads.size()) {
            currentPosition = _currentPosition - unfinishedUploads.size();
        } else {
            currentPosition = _currentPosition;
        }

        if ("0".equals(videoItem.getStatus()) || "1".equals(videoItem.getStatus())
                || "3".equals(videoItem.getStatus()) || "9".equals(videoItem.getStatus())) {
            // With both share and republish null, the menu shows only delete and cancel.
            showMoreDialog(null, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showConfirmDialog("删除该视频将无法恢复", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteVideo(videoItem.getFile_id());
                        }
                    });

                }
            });
        } else if ("4".equals(videoItem.getStatus()) || "10".equals(videoItem.getStatus())) {
            if ("1".equals(videoItem.getCan_republish())) { // 可重发
                showMoreDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareVideo(videoItem, false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The republish slot here edits the video again: the details are fetched
                        // first, and onEditDetailResponse opens the edit screen.
                        requestEditDetail(videoItem);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        showConfirmDialog("确认删除该视频", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteVideo(videoItem.getFile_id());
                            }
                        });


                    }
                });
            } else {
                showMoreDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareVideo(videoItem, false);
                    }
                }, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showConfirmDialog("确认删除该视频", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteVideo(videoItem.getFile_id());
                            }
                        });


                    }
                });
            }
        } else if ("2".equals(videoItem.getStatus()) || "8".equals(videoItem.getStatus())) {
            if ("1".equals(videoItem.getCan_republish())) { // 可重发
                showMoreDialog(null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showRepublishDialog(videoItem);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showConfirmDialog("确认删除该视频", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteVideo(videoItem.getFile_id());
                            }
                        });
                    }
                });
            } else {
                showMoreDialog(null, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showConfirmDialog("确认删除该视频", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteVideo(videoItem.getFile_id());
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Row tap on a server video. Codes 4 and 10 open the video through PublishRouter. Codes 2 and
     * 8 show the audit-failed dialog. Codes 0, 1, 3 and 9 are ignored.
     */
    @Override
    public void onItemClick(VideoItemModel videoItem, int position) {
        // Drops taps that ClickUtils counts as too close together, using the 500 ms window passed
        // here.
        if (ClickUtils.isFastClick(0, 500L)) { // 防连点
            return;
        }
        if (videoItem == null) {
            return;
        }
        if ("0".equals(videoItem.getStatus()) || "1".equals(videoItem.getStatus())
                || "3".equals(videoItem.getStatus()) || "9".equals(videoItem.getStatus())) {
            // 这些状态不响应点击
        } else if ("4".equals(videoItem.getStatus()) || "10".equals(videoItem.getStatus())) {
            PublishRouter.open(this, videoItem, false, "5");
        } else if ("2".equals(videoItem.getStatus()) || "8".equals(videoItem.getStatus())) {
            // Stored because the republish dialog can end in a delete or an edit, and both results
            // act on currentPosition. Here it is always the raw position minus the number of
            // unfinished uploads.
            currentPosition = position - unfinishedUploads.size();
            showRepublishDialog(videoItem);
        }
    }

    /**
     * Each code matches the one passed to HttpRequest by the sender: 19 by requestVideoList, 54 by
     * requestEditDetail, 24 by deleteVideo, 35 by requestUploadLimit. data is cast to the model
     * type for that code.
     */
    @Override
    public void onResponse(boolean s, int resultCode, int requestCode, String message, Object data) {
        if (requestCode == 19) { // 获取视频列表
            onMyVideoListResponse(s, resultCode, (VideoListModel) data);
        } else if (requestCode == 54) { // 调取视频编辑详情接口
            onEditDetailResponse(s, resultCode, (EditDetailModel) data);
        } else if (requestCode == 24) {
            onDeleteResponse(s, resultCode, data);
        } else if (requestCode == 35) {
            onUploadLimitResponse(s, resultCode, data);
        }
    }

    /**
     * Request code shared by the edit-again navigation and onActivityResult, so the result can be
     * matched to the republish flow.
     */
    private static final int TO_IMAGE_EDIT_FOR_REPUBLISH = 200;

    @Override
    protected void initExtras() {
    }

    /**
     * 请求视频列表
     */
    private void requestVideoList() {
        // Saved so a failed or empty response can set page back to this value.
        previousPage = page;
        String token = NetworkUtils.getToken(YPApp.getInstance());
        try {
            JSONObject params = new JSONObject();
            // The server pages start at 1 while page starts at 0. For example, with 2 pages loaded
            // this asks for page 3.
            params.put("page", page + 1);
            params.put("tab_id", 0);
            // The page parameters are sent as an encrypted string under "data", with the token
            // sent separately. If building or encrypting them throws, no request is sent.
            String encrypt = AppInfoUtil.encrypt(ActivityStackManager.getInstance().getTopActivity().getApplicationContext(), params.toString());
            HttpRequest.get(this, 19, RequestParams.create().put("token", token).put("data", encrypt).build(), this, false);
        } catch (Exception e) {
        }
    }

    /**
     * 删除视频请求返回
     *
     * @param s
     * @param resultCode
     * @param data
     */
    private void onDeleteResponse(boolean s, int resultCode, Object data) {
        if (s && resultCode == 0) {
            // currentPosition was set by the menu or row tap that led to this delete.
            if (!isPositionInvalid(currentPosition)) {
                videoItems.remove(currentPosition);
                // The whole list is redrawn, because the removed index is in videoItems and not an
                // adapter position.
                amvRecycleView.notifyDataSetChanged();
                if (unfinishedUploads.isEmpty() && videoItems.isEmpty()) {
                    amvRecycleView.showEmpty();
                }
            }
        }
    }

    /**
     * 视频列表请求返回
     *
     * @param s
     * @param resultCode
     * @param data
     */
    private void onMyVideoListResponse(boolean s, int resultCode, VideoListModel data) {
        // Every response first stops the refresh spinner, re-enables the rows and unlocks touches,
        // whatever the outcome.
        if (amvRecycleView != null) {
            try {
                amvRecycleView.setRefreshing(false);
                videoAdapter.setItemsEnabled(true);
                touchLocked = false;
                if (s && resultCode == 0) {
                    // page moves forward on every successful response. If the page turns out
                    // empty, finishLoading sets it back.
                    page += 1;
                    // Read before any items are added, so the footer is created only when the
                    // first page lands in an empty list.
                    boolean isEmptyList = videoItems.isEmpty();
                    videoListModel = data;
                    List<VideoItemModel> responseData = videoListModel.getItems();
                    if (responseData != null && !responseData.isEmpty()) {
                        // Drops items equal to ones already held, as judged by
                        // VideoItemModel.equals, so overlapping pages do not add duplicates.
                        responseData.removeAll(videoItems);
                        // After a refresh, the first non-empty page replaces the list and re-arms
                        // load-more.
                        if (reloadPending) {
                            videoItems.clear();
                            videoItems.addAll(responseData);
                            amvRecycleView.resetLoadMore();
                            reloadPending = false;
                        } else {
                            videoItems.addAll(responseData);
                        }
                        // Keeps loading while 7 or fewer videos are held. For example, a first
                        // page of 5 starts another request at once, and the chain stops at more
                        // than 7 videos or at an empty page.
                        if (videoItems.size() <= 7) {
                            onLoadMore();
                        }
                        if (isEmptyList) { // 生成footerView
                            amvRecycleView.showFooter();
                        }
                        // Reloads the saved unfinished uploads and drops each one whose fileId
                        // matches a loaded video's file_id. An entry with an empty fileId is never
                        // dropped.
                        unfinishedUploads = AppInfoUtil.getUnfinishedUploads(YPApp.getInstance(), userId);
                        if (!unfinishedUploads.isEmpty()) {
                            for (int i = 0; i < unfinishedUploads.size(); i++) {
                                for (int j = 0; j < videoItems.size(); j++) {
                                    if (!TextUtils.isEmpty(unfinishedUploads.get(i).getFileId()) && unfinishedUploads.get(i).getFileId().equals(videoItems.get(j).getFile_id())) {
                                        unfinishedUploads.remove(i);
                                        // Steps back after a removal so the element that moved
                                        // into index i is checked too.
                                        i--;
                                        break;
                                    }
                                }
                            }
                        }
                        videoAdapter.setUnfinishedList(unfinishedUploads);
                        amvRecycleView.notifyDataSetChanged();
                    } else {
                        // With no videos at all, only the saved unfinished uploads can fill the
                        // list.
                        if (videoItems.isEmpty()) { // 空白页
                            unfinishedUploads = AppInfoUtil.getUnfinishedUploads(YPApp.getInstance(), userId);
                            if (!unfinishedUploads.isEmpty()) {
                                for (int i = 0; i < unfinishedUploads.size(); i++) {
                                    for (int j = 0; j < videoItems.size(); j++) {
                                        if (!TextUtils.isEmpty(unfinishedUploads.get(i).getFileId()) && unfinishedUploads.get(i).getFileId().equals(videoItems.get(j).getFile_id())) {
                                            unfinishedUploads.remove(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            videoAdapter.setUnfinishedList(unfinishedUploads);
                            amvRecycleView.notifyDataSetChanged();
                        }

                        // An empty page ends paging: finishLoading shows the empty or complete
                        // state and sets page back.
                        finishLoading();
                    }
                } else {
                    amvRecycleView.showError(); // 请求异常状态,显示错误布局
                    // A failed request undoes the page advance and cancels any pending reload. The
                    // error layout with its retry button replaces the list.
                    page = previousPage;
                    reloadPending = false;
                }
            } catch (Exception e) {
                LogUtils.debug(logTag, "onMyVideoListResponse exception:" + e.toString());
            }
        }
    }

    /**
     * Called after an empty page. The empty view appears only when both lists are empty.
     * Load-complete is shown if there are no videos, or if no refresh is pending. page then goes
     * back to previousPage. For example, with page 2, the request for page 3 comes back empty,
     * page becomes 3, and here it returns to 2.
     */
    private void finishLoading() {
        if (videoItems.isEmpty()) {
            if (unfinishedUploads.isEmpty()) {
                amvRecycleView.showEmpty(); // 空页面状态
            }
            amvRecycleView.showLoadComplete(); // 加载完状态
        } else if (!reloadPending) {
            amvRecycleView.showLoadComplete();
        }
        page = previousPage;
        reloadPending = false;
    }

    /**
     * Disables the rows and empties the videos so the first page replaces them. page goes back to
     * 0, and the unfinished list is refilled in place from storage so the adapter keeps the same
     * list object.
     */
    private void resetForRefresh() {
        videoAdapter.setItemsEnabled(false);
        videoItems.clear();
        videoListModel = null;
        previousPage = page;
        page = 0;
        reloadPending = true;

        unfinishedUploads.clear();
        unfinishedUploads.addAll(AppInfoUtil.getUnfinishedUploads(YPApp.getInstance(), userId));
    }

    /**
     * 检测position下标是否越界
     *
     * @param position
     * @return
     */
    private boolean isPositionInvalid(int position) {
        // Only the upper bound and empty or null lists are checked here.
        return (videoItems == null || videoItems.isEmpty() || position >= videoItems.size());
    }

    /**
     * 删除视频
     *
     * @param fileId
     */
    private void deleteVideo(String fileId) {
        // Only file_id and token are sent. The response comes back under code 24 and removes
        // videoItems[currentPosition].
        RequestParams params = RequestParams.create();
        params.put("file_id", fileId).put("token", NetworkUtils.getToken(YPApp.getInstance()));
        HttpRequest.post(this, 24, params.build(), this, true);
    }

    /**
     * 编辑详情请求返回(重新编辑视频)
     *
     * @param s
     * @param resultCode
     * @param data
     */
    private void onEditDetailResponse(boolean s, int resultCode, EditDetailModel data) {
        // Copies the server's edit details into the bundle keys read by the edit-again screen. The
        // file id comes from pendingVideo, which requestEditDetail set.
        if (s && resultCode == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("key_video_title", data.getTitle());
            bundle.putString("key_cover_id", data.getCover_image_id());
            bundle.putString("key_video_cover_path", data.getCover_image());
            bundle.putString("key_categor_id", data.getCategory());
            bundle.putString("key_video_file_id", pendingVideo.getFile_id());
            bundle.putString("key_video_tag", data.getTag());
            bundle.putParcelableArrayList("key_cover_list", (ArrayList) data.getCover_images());

            // Started for a result under TO_IMAGE_EDIT_FOR_REPUBLISH, so onActivityResult learns
            // whether the video was republished.
            ARouter.getInstance().build("/activity/editagain").with(bundle).navigation(this, TO_IMAGE_EDIT_FOR_REPUBLISH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() != null) {
            // On a republish, the video at currentPosition gets status "0" locally so its row
            // updates without a reload. Any exception, such as an out-of-range index, is logged
            // and ignored.
            if (requestCode == TO_IMAGE_EDIT_FOR_REPUBLISH) {
                try {
                    boolean republish = data.getExtras().getBoolean("key_is_republish", false);
                    if (republish) {
                        videoItems.get(currentPosition).setStatus("0");
                        amvRecycleView.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    LogUtils.error(e.getMessage());
                }
            }
        }
    }

    /**
     * Sends only the token. The answer arrives under code 35 and uses uploadPosition to find the
     * upload.
     */
    private void requestUploadLimit() {

        RequestParams params = RequestParams.create()
                .put("token", NetworkUtils.getToken(YPApp.getInstance()));
        HttpRequest.get(this, 35, params.build(), this, true);
    }

    /**
     * 视频发送前判断发布数量是否超标返回结果
     *
     * @param success
     * @param result
     * @param data
     */
    private void onUploadLimitResponse(boolean success, int result, Object data) {
        // A failed check marks the queued upload as failed again, saves it and redraws, so the
        // user can tap it to retry.
        if (!success || result != 0) {
            // 请求失败
            LogUtils.debug(logTag, "onIsUpperLimitResponse fail");
            // The list may have changed while the request was pending, so a stale index stops the
            // handler.
            if (uploadPosition < 0 || uploadPosition >= unfinishedUploads.size()) return;
            UnfinishVideoUploadModel currentPublishVideo = unfinishedUploads.get(uploadPosition);
            currentPublishVideo.setStatus("上传失败,点击重新上传");
            unfinishedUploads.set(uploadPosition, currentPublishVideo);
            AppInfoUtil.saveUnfinishedUploads(YPApp.getInstance(), userId, unfinishedUploads);
            videoAdapter.notifyDataSetChanged();
            return;
        }

        LogUtils.debug(logTag, "onIsUpperLimitResponse success");
        if (uploadPosition < 0 || uploadPosition >= unfinishedUploads.size()) return;
        UnfinishVideoUploadModel currentPublishVideo = unfinishedUploads.get(uploadPosition);
        LogUtils.debug("dev_trace", "onIsUpperLimitResponse activity id:" + currentPublishVideo.getActivityId());
        IsUploadLimitModel model = (IsUploadLimitModel) data;
        // up == 1 means publishing is blocked. A number_limit block shows a dialog with a contact
        // link to the level page. Any other type shows the upload-frozen dialog, whose link text
        // is not routed anywhere.
        boolean isLimit = model.getUp() == 1;
        String message = model.getMessage();
        if (isLimit) {
            if (model.getType().equals("number_limit"))
                showPublishFrequentlyDialog(message, "看看怎么才能发更多视频", "", "立即查看", false, true);
            else
                showPublishFrequentlyDialog("上传冻结中", message, "如有疑问请联系客服", "我知道了", true, false);
            // A blocked upload goes back to the failed state and is saved, like a failed request.
            currentPublishVideo.setStatus("上传失败,点击重新上传");
            if (uploadPosition < 0 || uploadPosition >= unfinishedUploads.size()) return;
            unfinishedUploads.set(uploadPosition, currentPublishVideo);
            AppInfoUtil.saveUnfinishedUploads(YPApp.getInstance(), userId, unfinishedUploads);
            videoAdapter.notifyDataSetChanged();
        } else {
            videoAdapter.notifyDataSetChanged();
            // Hands the stored draft to the publisher. An empty music id is sent as -999, and any
            // other value is parsed as an int, which throws on a non-numeric id.
            ActivityStackManager.getInstance().publishVideo(this,currentPublishVideo.getFilePath(), currentPublishVideo.getTitle(), currentPublishVideo.getCoverUrl(),
                    currentPublishVideo.isOriginal(), currentPublishVideo.getVideoMd5(), currentPublishVideo.getVideoCutMd5(),
                    currentPublishVideo.getCategory(),currentPublishVideo.getVideoTime(),currentPublishVideo.getFileName(),
                    currentPublishVideo.getMusicName(),TextUtils.isEmpty(currentPublishVideo.getMusicId()) ? -999 : Integer.parseInt(currentPublishVideo.getMusicId()),currentPublishVideo.getActivityId());
        }
    }

    /**
     * 展示更多弹窗
     *
     * @param shareListener
     * @param republishListener
     * @param deleteListener
     */
    private void showMoreDialog(View.OnClickListener shareListener, final View.OnClickListener republishListener, final View.OnClickListener deleteListener) {
        // Each row appears only when its listener is non-null. The republish slot also serves as
        // edit or retry, depending on the caller. Each row runs its action first and then closes
        // the sheet.
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_mv2_more, null);
        final TextView shareText = (TextView) dialogView.findViewById(R.id.tv_mv2_more_share);
        TextView republishText = (TextView) dialogView.findViewById(R.id.tv_mv2_more_republish);
        TextView deleteText = (TextView) dialogView.findViewById(R.id.tv_mv2_more_delete);
        TextView cancelText = (TextView) dialogView.findViewById(R.id.tv_mv2_more_cancel);

        View lineShare = dialogView.findViewById(R.id.line_mv2_more_share);
        View lineRepublish = dialogView.findViewById(R.id.line_mv2_more_republish);

        final Dialog dialog = createBottomDialog(this, dialogView);

        if (shareListener == null) {
            // The share and republish rows have divider lines that are hidden with them. The
            // delete row has none.
            shareText.setVisibility(View.GONE);
            lineShare.setVisibility(View.GONE);
        } else {
            shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shareListener != null) {
                        shareListener.onClick(view);
                    }
                    dialog.cancel();
                }
            });
        }

        if (republishListener == null) {
            republishText.setVisibility(View.GONE);
            lineRepublish.setVisibility(View.GONE);
        } else {
            republishText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (republishListener != null) {
                        republishListener.onClick(view);
                    }
                    dialog.cancel();
                }
            });
        }

        if (deleteListener == null) {
            deleteText.setVisibility(View.GONE);
        } else {
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteListener != null) {
                        deleteListener.onClick(view);
                    }
                    dialog.cancel();
                }
            });
        }

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // The sheet is built anew on each call, so listeners from an earlier menu do not carry
        // over.
        dialog.show();
    }


    /**
     * context must be an Activity because of the cast below. The window is full width and as tall
     * as its content, and its y offset is set to the display height to push it to the bottom edge.
     * A tap outside closes it.
     */
    private Dialog createBottomDialog(Context context, View v) {
        final Dialog mDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        mDialog.setContentView(
                v,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.o_center_show_more);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.x = 0;
        params.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.onWindowAttributesChanged(params);
        mDialog.setCanceledOnTouchOutside(true);
        return mDialog;
    }

    /**
     * 分享视频
     */
    public void shareVideo(VideoItemModel videoItem, boolean isLandScape) {
        // A null video does nothing.
        if (videoItem == null) {
            return;
        }
        Intent nextAct = new Intent(this, ShareActivity.class);
        // A missing member or a null nickname becomes "", so the formatted share text never
        // contains "null".
        String nickName = videoItem.getMember() != null ? videoItem.getMember().getNickname() : "";
        if (nickName == null) {
            nickName = "";
        }
        ShareModel shareModel = new ShareModel(videoItem.getFile_id(), videoItem.getTitle(),
                getString(R.string.share_dersc, nickName, ActivityStackManager.getInstance().getAppName()),
                videoItem.getCover_image(), videoItem.getShare_url(), videoItem.getInform_url(),
                videoItem.getId(), videoItem.getShare_config());
        nextAct.putExtra("key_share", shareModel);
        // The share screen is opened through the router, with the model passed as a Serializable
        // under key_share.
        ARouter.getInstance().build("/activity/share_activity_1").withSerializable("key_share", shareModel).navigation();
    }

    /**
     * 根据是否可重发显示审核失败弹窗
     */
    private void showRepublishDialog(final VideoItemModel videoItem) {
        // When can_republish is "1", the action button reads "republish" and leads to
        // requestEditDetail. Otherwise it reads "delete" and leads to a confirmed delete.
        if ("1".equals(videoItem.getCan_republish())) { // 可重发
            showAuditFailedDialog(videoItem.getRepublish_desc(), "查看规范", "重新发布", true, videoItem);
        } else { // 不可重发
            showAuditFailedDialog(videoItem.getRepublish_desc(), "查看规范", "删除", false, videoItem);
        }
    }

    /**
     * 审核失败弹窗
     *
     * @param message
     * @param btnDesc
     * @param republish
     * @param canRepublish
     * @param videoItem
     */
    private void showAuditFailedDialog(String message, String btnDesc, final String republish, final boolean canRepublish, final VideoItemModel videoItem) {
        // One dialog is created lazily and reused. Each call sets its message, button texts,
        // reasons and listener again, so the current video's data replaces the previous video's.
        if (auditFailedDialog == null) {
            auditFailedDialog = new AuditFailedDialog(this);
        }

        auditFailedDialog.setMessage(message);
        auditFailedDialog.setButtonDesc(btnDesc);
        auditFailedDialog.setActionText(republish);
        auditFailedDialog.setReasons(videoItem.getReasons());
        auditFailedDialog.setListener(new AuditFailedDialog.OnAuditActionListener() {
            @Override
            public void onViewRuleClick() {
                // The rules button opens the SHOOT_GET_AMOUNT page in the web view.
                ARouter.getInstance().build("/activity/webview")
                        .withString("field_url", UrlUtils.getUrl(MyVideoActivity2.this, UrlUtils.UrlType.SHOOT_GET_AMOUNT)).navigation(MyVideoActivity2.this);
            }

            @Override
            public void onActionClick() {
                if (!canRepublish) {
                    showConfirmDialog("确认删除该视频", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The audit dialog is closed only after the user confirms. Cancelling
                            // the confirmation leaves it open.
                            auditFailedDialog.cancel();
                            deleteVideo(videoItem.getFile_id());
                        }
                    });
                } else {
                    requestEditDetail(videoItem);
                }
            }
        });
        auditFailedDialog.show();
    }

    /**
     * 二次确认框
     *
     * @param message
     * @param listener
     */
    private void showConfirmDialog(String message, final View.OnClickListener listener) {
        // Reused like the audit dialog. The confirm listener is replaced on every call.
        if (secondaryDialog == null) {
            secondaryDialog = new SecondaryConfirmationDialog(this);
        }

        secondaryDialog.setMessage(message);
        secondaryDialog.setOnConfirmListener(new SecondaryConfirmationDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    // The listener is called with a null View, so callers must not read the view
                    // argument.
                    listener.onClick(null);
                }
            }
        });
        secondaryDialog.show();

    }

    /**
     * 调取视频编辑详情接口
     *
     * @param videoItem
     */
    private void requestEditDetail(final VideoItemModel videoItem) {
        final String token = NetworkUtils.getToken(YPApp.getInstance());
        // Stored before the request because onEditDetailResponse reads the file id from this
        // field, not from the response.
        this.pendingVideo = videoItem;
        // With no token, no request is sent and nothing happens.
        if (!TextUtils.isEmpty(token)) {
            RequestParams params = RequestParams.create();
            params.put("file_id", videoItem.getFile_id()).put("token", token);
            HttpRequest.get(this, 54, params.build(), this, true);
        }
    }

    /**
     * 发布次数超标
     *
     * @param title
     * @param message
     * @param linkContent
     * @param loginBtnStr
     * @param clickable
     * @param isShowContact
     */
    private void showPublishFrequentlyDialog(String title, String message, String linkContent, String loginBtnStr, boolean clickable, final boolean isShowContact) {
        // Created lazily and reused. Every call sets all of its fields, so the number-limit and
        // frozen variants do not mix.
        if (publishFrequentlyDialog == null) {
            publishFrequentlyDialog = new PublishFrequentlyDialog(this);
        }
        publishFrequentlyDialog.setTitle(title);
        publishFrequentlyDialog.setClickable(clickable);
        publishFrequentlyDialog.setLinkContent(linkContent);
        publishFrequentlyDialog.setMessage(message);
        publishFrequentlyDialog.setButtonText(loginBtnStr);
        publishFrequentlyDialog.setShowContact(isShowContact);
        publishFrequentlyDialog.setListener(new PublishFrequentlyDialog.OnBindPhoneListener() {
            @Override
            public void onLinkClick() {
                // The link opens the level page only for the variant that shows the contact link.
                if (isShowContact) {
                    ARouter.getInstance().build("/activity/webview")
                            .withString("field_url", UrlUtils.getUrl(MyVideoActivity2.this, UrlUtils.UrlType.MY_LEVEL)).navigation(MyVideoActivity2.this);

                }
            }
        });
        publishFrequentlyDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops upload-progress events, which would otherwise keep reaching a destroyed activity.
        EventBus.getDefault().unregister(this);

        // Any dialog still showing is closed so its window is not left attached to the destroyed
        // activity.
        if (auditFailedDialog != null && auditFailedDialog.isShowing()) {
            auditFailedDialog.cancel();
        }

        if (secondaryDialog != null && secondaryDialog.isShowing()) {
            secondaryDialog.cancel();
        }

        if (publishFrequentlyDialog != null && publishFrequentlyDialog.isShowing()) {
            publishFrequentlyDialog.cancel();
        }
    }

}
