/*
 * Shows the current user's own videos in a three-column staggered grid: an optional drafts row at
 * adapter position 0, then unfinished uploads, then server videos. HttpRequest results come back
 * through the single onResponse callback, which dispatches on the action code passed when the
 * request was made (19 video list, 54 edit detail, 24 delete, 35 upload limit). A refresh restarts
 * paging and puts new first-page videos in front of the ones already shown, while load-more
 * appends. EventBus events update upload progress and store the latest publish result, which one
 * share click then uses. Fields such as clickedPosition, currentVideo and pendingIndex must be set
 * before the matching response arrives, because the response handlers read them.
 */
package com.lanmerio.veltezo.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tendcloud.tenddata.TCAgent;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.MyVideoAdapter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.event.UploadSuccessEvent;
import com.lanmerio.ypcommondefinemodule.event.UploadVideoProgressEvent;
import com.lanmerio.veltezo.event.user.CustomMobclickAgent;
import com.lanmerio.ypcommondefinemodule.model.DraftModel;
import com.lanmerio.ypcommondefinemodule.model.EditDetailModel;
import com.lanmerio.ypcommondefinemodule.model.IsUploadLimitModel;
import com.lanmerio.ypcommondefinemodule.model.PublishModel;
import com.lanmerio.ypcommondefinemodule.model.ReportModel;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.UnfinishVideoUploadModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoListModel;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.veltezo.util.ShareManager;
import com.lanmerio.ypbasemodule.helper.SharePlatform;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.veltezo.view.activity.DraftActivity;
import com.lanmerio.veltezo.view.activity.EditCoverActivity;
import com.lanmerio.veltezo.view.activity.NewVideoDetailActivity;
import com.lanmerio.veltezo.view.activity.WebActivity;
import com.lanmerio.veltezo.view.dialog.AuditFailedDialog;
import com.lanmerio.veltezo.view.dialog.PublishFrequentlyDialog;
import com.lanmerio.veltezo.view.dialog.SecondaryConfirmationDialog;
import com.lanmerio.veltezo.widgets.CustomItemAnimator;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的视频
 */
public class MyVideoFragment extends BaseFragment implements View.OnClickListener,
        MyVideoAdapter.OnShareDismissListener, MyVideoAdapter.OnUploadActionListener,
        MyVideoAdapter.OnShareTargetListener, HttpRequest.HttpCallback,
        AdvancedRecyclerView.OnItemClickListener, AdvancedRecyclerView.OnRefreshListener,
        AdvancedRecyclerView.OnLoadMoreListener {
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; after unbind the
     * bound view field is null, which is why handlers check fmvRecycleView before using it.
     */
    private Unbinder unbinder;

    /**
     * Request codes for startActivityForResult, checked in onActivityResult; the drafts screen
     * uses the literal 101 instead.
     */
    public static final int REQUEST_VIDEO_DETAIL = 100;
    public static final int REQUEST_EDIT_AGAIN = 200;

    @BindView(R.id.fmv_recycle_view)
    AdvancedRecyclerView fmvRecycleView;

    private TextView retryText;
    private TextView shootText;

    private MyVideoAdapter adapter;

    /**
     * These three lists are handed to the adapter at construction. When loadDrafts or
     * removeUploadedFromCache replaces the drafts or unfinishedUploads object, the new list is
     * passed again through setDraftList or setUnfinishedList so the adapter is not left reading
     * the old one.
     */
    private List<VideoItemModel> videoItems;
    private List<UnfinishVideoUploadModel> unfinishedUploads;
    private List<DraftModel> drafts;
    /**
     * Holds the last successful list response and is cleared at the start of each refresh.
     */
    private VideoListModel videoListModel;
    /**
     * The unfinished upload being retried, taken from the adapter at pendingIndex in
     * handleUploadLimit.
     */
    private UnfinishVideoUploadModel currentUpload;
    /**
     * Set by onItemClick or requestEditDetail; openEditAgain reads its file id, because the
     * edit-detail response does not carry one.
     */
    private VideoItemModel currentVideo;
    /**
     * Stored from UploadSuccessEvent; each share click uses it once and then sets it to null.
     */
    private PublishModel publishModel;

    /**
     * page counts the pages loaded so far, and each request asks for page + 1. lastPage is a
     * snapshot taken before a request so that page can be rolled back when the request fails or
     * returns nothing.
     */
    private int lastPage;
    private int page;
    private long lastClickTime;
    /**
     * True from a refresh until the first page with videos arrives; that page is then inserted at
     * the front of videoItems instead of being appended.
     */
    private boolean isPrepending;
    /**
     * An index into videoItems, not an adapter position: it has the unfinished-upload count
     * already subtracted. Delete, detail-result and republish handling all use it.
     */
    private int clickedPosition;
    /**
     * Read from preferences on every onResume. It keys the per-user cache of unfinished uploads.
     */
    private String userId;

    private SecondaryConfirmationDialog deleteDialog;

    private IWXAPI wxApi;
    private Tencent tencentApi;
    private IWeiboShareAPI weiboApi;
    private AuditFailedDialog auditFailedDialog;
    private PublishFrequentlyDialog publishFrequentlyDialog;
    /**
     * Adapter index of the upload whose retry is waiting for the upload-limit response.
     */
    private int pendingIndex;
    /**
     * Stays true while a refresh is loading. The touch listener returns it, so touches on the list
     * are consumed and ignored until handleVideoList clears it.
     */
    private boolean loading = false;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout params are not applied.
        View contentView = inflater.inflate(R.layout.fragment_my_video, null);
        unbinder = ButterKnife.bind(this, contentView);
        // The order matters. The lists must exist before initViews builds the adapter on them, and
        // listeners need both the adapter and the state views. The first load runs last.
        initLists();
        initViews();
        bindListeners();
        registerAndLoad();
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initLists() {
        videoItems = new ArrayList<>();
        unfinishedUploads = new ArrayList<>();
        drafts = new ArrayList<>();
    }

    private void initViews() {
        // Because a non-null root is given, each layout is attached to the error or empty
        // container and the container itself is returned. The later findViewById calls therefore
        // search inside those containers.
        View retryView = LayoutInflater.from(getContext()).inflate(R.layout.view_person_error, fmvRecycleView.getViewError());
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_myvideo_empty, fmvRecycleView.getViewEmpty());
        retryText = (TextView) retryView.findViewById(R.id.vne_text_retry);
        shootText = (TextView) emptyView.findViewById(R.id.vme_text_shoot);
        // Three columns scrolling vertically; SpacingItemDecoration relies on this count of 3.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        fmvRecycleView.setLayoutManager(layoutManager);
        // With gap handling turned off, items are not moved between columns to fill gaps after
        // layout.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // One pixel gap converted from 1 dp, applied to the left and bottom of grid items.
        fmvRecycleView.getRecyclerView().addItemDecoration(new SpacingItemDecoration(DensityUtils.dp2px(getContext(), 1.0F)));
        adapter = new MyVideoAdapter(getContext(), videoItems, unfinishedUploads, drafts);
        fmvRecycleView.setAdapter(adapter);
        fmvRecycleView.setSwipeEnable(false);
        fmvRecycleView.getRecyclerView().setItemAnimator(new CustomItemAnimator());
    }

    private void bindListeners() {
        retryText.setOnClickListener(this);
        shootText.setOnClickListener(this);
        fmvRecycleView.setOnRefreshListener(this);
        fmvRecycleView.setOnItemClickListener(this);
        fmvRecycleView.setOnLoadMoreListener(this);
        // Returning true consumes the touch, so scrolling and taps are blocked while loading is
        // true.
        fmvRecycleView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return loading;
            }
        });
        // The adapter calls back into this fragment: onRetry and onDelete for unfinished uploads,
        // the share-target clicks, and onShareDismissed.
        adapter.setRetryListener(this);
        adapter.setShareListener(this);
        adapter.setDismissListener(this);
        /**
         * 视频操作回调
         */
        adapter.setActionListener(new MyVideoAdapter.OnVideoActionListener() {


            @Override
            public void onViewDetail(VideoItemModel model, int pos) {
                // Converts the adapter position into a videoItems index by skipping the unfinished
                // uploads. For example, with 2 unfinished uploads, position 5 becomes 3, while
                // position 1 is kept as is.
                pos = (unfinishedUploads != null && pos >= unfinishedUploads.size()) ?
                        pos - unfinishedUploads.size() : pos;
                clickedPosition = pos;
                // When republishing is allowed ("1"), the dialog's action button re-opens the
                // video for editing; otherwise the action button offers deletion.
                if (model.getCan_republish().equals("1")) {
                    showAuditFailedDialog(model.getRepublish_desc(), "查看规范", "重新发布", true, model);
                } else {
                    showAuditFailedDialog(model.getRepublish_desc(), "查看规范", "删除", false, model);
                }
            }

            @Override
            public void onDeleteVideo(final VideoItemModel model, final int pos) {
                // One dialog is reused. Its listener is replaced on every call, so confirming
                // deletes the model from the latest request.
                if (deleteDialog == null) deleteDialog = new SecondaryConfirmationDialog(getContext());
                deleteDialog.setMessage("确认删除此视频？");
                deleteDialog.setOnConfirmListener(new SecondaryConfirmationDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteVideo(model, pos);
                    }
                });
                deleteDialog.show();
            }
        });
    }

    /**
     * Records the videoItems index before the delete request is sent, because handleDeleteResult
     * removes the entry at clickedPosition.
     */
    private void deleteVideo(VideoItemModel model, int pos) {
        clickedPosition = (unfinishedUploads != null && pos >= unfinishedUploads.size()) ?
                pos - unfinishedUploads.size() : pos;
        requestDeleteVideo(model);
    }

    private void registerAndLoad() {
        // The check avoids registering twice when the view is recreated, since onCreateView can
        // run again for the same fragment while unregistering only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        loadVideoList();
    }

    /**
     * Saves page as lastPage, then asks for the next page (page + 1). No request is made without a
     * token.
     */
    private void loadVideoList() {
        lastPage = page;
        String token = AppUtils.getToken(getContext());
        if (!TextUtils.isEmpty(token)) {
            RequestParams params = RequestParams.create()
                    .put("page", page + 1)
                    .put("token", token);
            HttpRequest.get(getContext(), 19, params.build(), this, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The retry text on the error view loads the next page again; page was already rolled
            // back when the failure was handled.
            case R.id.vne_text_retry:
                loadVideoList();
                break;
            case R.id.vme_text_shoot://查看引导帖
                // Sends an operations analytics report, then opens the guide page in WebActivity
                // with the right-hand button hidden.
                ReportModel reportModel = new ReportModel();
                reportModel.setPv_id(AppInfoUtil.getPvId(getContext()));
                reportModel.setCmd(105);
                reportModel.setChannel(11);
                CustomMobclickAgent.onEvent(reportModel);//=======运营统计

                Bundle bundle = new Bundle();
                bundle.putString("field_url", UrlUtils.getUrl(getContext(), UrlUtils.UrlType.GUIDEBOOK));
                bundle.putBoolean("key_is_shown_right", false);
                openActivity(WebActivity.class, bundle);
                break;
        }
    }

    /**
     * Called on the main thread for each progress update. The adapter stores the progress by file
     * path, and every unfinished upload with a matching path is redrawn.
     */
    public void onEventMainThread(UploadVideoProgressEvent event) {
        if (fmvRecycleView == null) return;
        String progress = event.getProgress();
        String filePath = event.getFilePath();
        adapter.setUploadState(filePath, progress);
        for (int i = 0; i < unfinishedUploads.size(); i++) {
            if (unfinishedUploads.get(i).getFilePath().equals(filePath)) {
                // The drafts row occupies position 0, so when drafts exist, upload i is at adapter
                // position i + 1. For example, the upload at index 0 is redrawn at position 1.
                fmvRecycleView.notifyItemChanged(drafts.isEmpty() ? i : i + 1);
            }
        }
    }

    /**
     * Only stores the publish result here; one later share click builds its share content from it.
     */
    public void onEventMainThread(UploadSuccessEvent event) {
        publishModel = event.getPublishModel();
    }

    /**
     * Unlike onRefresh, this clears the videos and drafts shown so far and resets the list view
     * first, so the reload starts from an empty grid at the top.
     */
    public void clearAndReload() {
        if (fmvRecycleView != null) fmvRecycleView.getRecyclerView().scrollToPosition(0);
        videoItems.clear();
        drafts.clear();
        fmvRecycleView.reset();
        fmvRecycleView.notifyDataSetChanged();
        onRefresh();
    }

    /**
     * Sets loading, resets paging, redraws, then requests page 1. Videos already loaded stay in
     * place until handleVideoList prepends the new first page.
     */
    @Override
    public void onRefresh() {
        loading = true;
        resetForRefresh();
        fmvRecycleView.notifyDataSetChanged();
        loadVideoList();
    }

    /**
     * Setting page to 0 makes loadVideoList ask for page 1. The unfinished uploads are reloaded
     * from the per-user cache, using clear and addAll so the same list object stays shared with
     * the adapter.
     */
    private void resetForRefresh() {
        adapter.setLoadEnabled(false);
        videoListModel = null;
        lastPage = page;
        page = 0;
        isPrepending = true;
        unfinishedUploads.clear();
        unfinishedUploads.addAll(AppInfoUtil.getUnfinishedUploads(getContext(), userId));
    }

    @Override
    public void onLoadMore() {
        // Requests page + 1. handleVideoList appends the result because isPrepending is false
        // outside a refresh.
        loadVideoList();
    }

    /**
     * The parsed model for each action arrives in the last argument, whatever the name, and is
     * cast to the type that belongs to the action code.
     */
    @Override
    public void onResponse(boolean success, int code, int whatAction, String successJson, Object failureReponse) {
        if (whatAction == 19) {
            handleVideoList(success, code, (VideoListModel) failureReponse);
        } else if (whatAction == 54) {
            openEditAgain(success, code, (EditDetailModel) failureReponse);
        } else if (whatAction == 24) {
            handleDeleteResult(success, code, failureReponse);
        } else if (whatAction == 35) {
            handleUploadLimit(success, code, failureReponse);
        }
    }

    /**
     * Runs after requestUploadLimit (from onRetry). If the limit response has up == 1, a dialog is
     * shown and the pending upload is marked interrupted. Otherwise the upload restarts with its
     * cached metadata. Nothing happens on failure or on a non-zero code.
     */
    private void handleUploadLimit(boolean success, int code, Object failureReponse) {
        if (success && code == 0) {
            IsUploadLimitModel model = (IsUploadLimitModel) failureReponse;
            boolean limitHappend = model.getUp() == 1;
            String message = model.getMessage();
            if (limitHappend) {
                // A "number_limit" type gets a dialog whose button opens the level page; any other
                // limit type gets a dialog that shows the cancel option and does not open that
                // page.
                if (model.getType().equals("number_limit")) {
                    showPublishFrequentlyDialog(message, "看看怎么才能发更多视频",
                            "", "立即查看", false, true);
                } else {
                    showPublishFrequentlyDialog("上传冻结中", message, "如有疑问请联系客服",
                            "我知道了", true, false);
                }
                // Writes the interrupted status into both the list and the per-user cache, so the
                // status survives a reload of the cache.
                currentUpload = adapter.getUnfinishedVideo(pendingIndex);
                currentUpload.setStatus("网络中断");
                unfinishedUploads.set(pendingIndex, currentUpload);
                AppInfoUtil.saveUnfinishedUploads(getContext(), userId, unfinishedUploads);
                fmvRecycleView.notifyDataSetChanged();
            } else {
                // No limit applies, so the upload is restarted through the application with every
                // field saved for this unfinished upload.
                currentUpload = adapter.getUnfinishedVideo(pendingIndex);
                YPApp.getInstance().startUpload(getContext(),
                        currentUpload.getFilePath(), currentUpload.getTitle(),
                        currentUpload.getCoverUrl(), currentUpload.isOriginal(),
                        currentUpload.getVideoMd5(), currentUpload.getVideoCutMd5(),
                        currentUpload.getCategory(), currentUpload.getVideoTime(), currentUpload.getFileName());
            }
        }
    }

    /**
     * 发布太频繁dialog
     */
    private void showPublishFrequentlyDialog(String description, String test1,
                                             String test2, final String test3,
                                             boolean showBt, final boolean openLevelPage) {

        // One dialog is reused; every field and the listener are set again on each call, so
        // nothing from the previous call remains.
        if (publishFrequentlyDialog == null)
            publishFrequentlyDialog = new PublishFrequentlyDialog(getContext());

        publishFrequentlyDialog.setTitle(description);
        publishFrequentlyDialog.setShowCancel(showBt);
        publishFrequentlyDialog.setLeftText(test2);
        publishFrequentlyDialog.setContent(test1);
        publishFrequentlyDialog.setButtonText(test3);
        publishFrequentlyDialog.setShowLevel(openLevelPage);
        publishFrequentlyDialog.setPublishDialogListener(new PublishFrequentlyDialog.PublishDialogListener() {
            @Override
            public void onConfirm() {
                // Confirming only opens the level page when openLevelPage is true; otherwise this
                // listener does nothing.
                if (openLevelPage) {
                    Bundle bundle = new Bundle();
                    bundle.putString("field_url", UrlUtils.getUrl(getContext(), UrlUtils.UrlType.MY_LEVEL));
                    openActivity(WebActivity.class, bundle);
                }
            }
        });
        publishFrequentlyDialog.show();
    }

    /**
     * Removes the entry at clickedPosition, which deleteVideo or onViewDetail set before the
     * request. The empty view is shown only when uploads, videos and drafts are all empty.
     */
    private void handleDeleteResult(boolean success, int code, Object failureReponse) {
        if (success && code == 0) {
            videoItems.remove(clickedPosition);
            fmvRecycleView.notifyDataSetChanged();
            if (unfinishedUploads.isEmpty() && videoItems.isEmpty() && drafts.isEmpty())
                fmvRecycleView.showEmpty();
        }
    }

    /**
     * Opens the cover editor with the fields from the edit-detail response, plus the file id of
     * currentVideo, which requestEditDetail set.
     */
    private void openEditAgain(boolean success, int code, EditDetailModel failureReponse) {
        if (success && code == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("key_video_title", failureReponse.getTitle());
            bundle.putString("key_cover_id", failureReponse.getCover_image_id());
            bundle.putString("key_video_cover_path", failureReponse.getCover_image());
            bundle.putString("key_categor_id", failureReponse.getCategory());
            bundle.putString("key_video_file_id", currentVideo.getFile_id());
            // putParcelableArrayList needs an ArrayList, hence the raw cast of the cover list.
            bundle.putParcelableArrayList("key_cover_list", (ArrayList) failureReponse.getCover_images());
            openActivityForResult(EditCoverActivity.class, REQUEST_EDIT_AGAIN, bundle);
        }
    }

    /**
     * Clears the refresh state even on failure, so the spinner and the touch block never stay on.
     * Nothing runs once the view is unbound.
     */
    private void handleVideoList(boolean success, int code, VideoListModel failureReponse) {
        if (fmvRecycleView != null) {
            fmvRecycleView.setRefreshing(false);
            adapter.setLoadEnabled(true);
            loading = false;
            if (success && code == 0) {
                // page advances on every success. If the page turns out to be empty, finishLoading
                // rolls it back to lastPage.
                page++;
                boolean isEmpty = videoItems.isEmpty();
                videoListModel = failureReponse;
                List<VideoItemModel> videos = this.videoListModel.getItems();
                if (videos != null && !videos.isEmpty()) {
                    // Drops any video already in videoItems, judged by equals. This matters
                    // because a refresh keeps the old items and the new first page overlaps them.
                    videos.removeAll(videoItems);
                    // After a refresh, new videos go in front of the existing ones and load-more
                    // is re-enabled. For example, with [B, C] shown and page 1 returning [A, B],
                    // the list becomes [A, B, C].
                    if (isPrepending) {
                        videoItems.addAll(0, videos);
                        fmvRecycleView.resetLoadMore();
                        isPrepending = false;
                    } else {
                        videoItems.addAll(videos);
                    }
                    // With 7 or fewer videos the grid may not fill the screen, so the next page is
                    // requested right away.
                    if (videoItems.size() <= 7) onLoadMore();
                    if (isEmpty) fmvRecycleView.showContent();
                    // This step must run after the videos are merged: removeUploadedFromCache
                    // drops cached uploads whose file id now appears among the videos.
                    removeUploadedFromCache();
                    loadDrafts();
                    adapter.setDraftList(drafts);
                    adapter.setUnfinishedList(unfinishedUploads);
                    adapter.setHasDraft(!drafts.isEmpty());
                    adapter.setUnfinishedCount(!unfinishedUploads.isEmpty() ? unfinishedUploads.size() : 0);
                    adapter.setLoaded(true);
                    fmvRecycleView.notifyDataSetChanged();
                } else {
                    // An empty page with no videos at all still refreshes the draft and upload
                    // rows, so a user who only has drafts or uploads sees them.
                    if (videoItems.isEmpty()) {
                        removeUploadedFromCache();
                        loadDrafts();
                        adapter.setDraftList(drafts);
                        adapter.setUnfinishedList(unfinishedUploads);
                        adapter.setHasDraft(!drafts.isEmpty());
                        adapter.setUnfinishedCount(!unfinishedUploads.isEmpty() ? unfinishedUploads.size() : 0);
                        adapter.setLoaded(true);
                        fmvRecycleView.notifyDataSetChanged();
                    }
                    finishLoading();
                }
            } else {
                // On failure the error view is shown and page goes back to its value before the
                // request, so a retry asks for the same page again.
                fmvRecycleView.showError();
                page = lastPage;
                isPrepending = false;
            }
        }
    }

    /**
     * Reloads the cached uploads and removes each one whose non-empty file id matches a loaded
     * video, then saves the result. The i-- after a removal re-checks the entry that moved into
     * slot i. For example, with uploads [x, y] and y already published, index 1 is removed and the
     * loop ends.
     */
    private void removeUploadedFromCache() {
        unfinishedUploads = AppInfoUtil.getUnfinishedUploads(getContext(), userId);
        if (!unfinishedUploads.isEmpty()) {
            for (int i = 0; i < unfinishedUploads.size(); i++) {
                for (int j = 0; j < videoItems.size(); j++) {
                    if (!TextUtils.isEmpty(unfinishedUploads.get(i).getFileId()) &&
                            unfinishedUploads.get(i).getFileId().equals(videoItems.get(j).getFile_id())) {
                        unfinishedUploads.remove(i);
                        i--;
                        break;
                    }
                }
            }
            AppInfoUtil.saveUnfinishedUploads(getContext(), userId, unfinishedUploads);
        }
    }

    /**
     * An empty stored value leaves drafts unchanged, so drafts cleared elsewhere without emptying
     * this key stay as they are.
     */
    private void loadDrafts() {
        String json = (String) PreferenceUtil.get(getContext(), "key_user_draft_list", "");
        if (!TextUtils.isEmpty(json)) {
            drafts = JsonUtils.parseList(json, DraftModel.class);
        }
    }

    /**
     * On an empty page, page is reset to lastPage. For example, with lastPage 2, the page++ to 3
     * is undone, so the next load asks for page 3 again. The no-more footer is skipped when this
     * empty page answered a refresh while earlier videos are still shown.
     */
    private void finishLoading() {
        if (!videoItems.isEmpty()) {
            if (!isPrepending) fmvRecycleView.showNoMore();
        } else {
            if (unfinishedUploads.isEmpty() && drafts.isEmpty())
                fmvRecycleView.showEmpty();
            fmvRecycleView.showNoMore();
        }
        page = lastPage;
        isPrepending = false;
    }

    /**
     * Public so that an outside caller can return the grid to its first item.
     */
    public void scrollToTop() {
        fmvRecycleView.getRecyclerView().scrollToPosition(0);
    }

    /**
     * Rereads the user id and drafts each time the screen returns, since drafts can change on
     * other screens; the adapter's counts are then updated.
     */
    @Override
    public void onResume() {
        super.onResume();
        userId = (String) PreferenceUtil.get(getContext(), "key_user_id", "");
        loadDrafts();
        adapter.setDraftList(drafts);
        adapter.setUnfinishedList(unfinishedUploads);
        adapter.setHasDraft(!drafts.isEmpty());
        adapter.setUnfinishedCount(!unfinishedUploads.isEmpty() ? unfinishedUploads.size() : 0);
        fmvRecycleView.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the guarded register in registerAndLoad.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The drafts screen is handled before the null-data check because it may return no data.
        // Row 0 is redrawn when drafts remain and removed when none are left.
        if (requestCode == 101) {
            loadDrafts();
            adapter.setDraftList(drafts);
            if (!drafts.isEmpty()) {
                fmvRecycleView.notifyItemChanged(0);
            } else {
                fmvRecycleView.notifyItemRemoved(0);
                if (unfinishedUploads.isEmpty() && videoItems.isEmpty())
                    fmvRecycleView.showEmpty();
            }
        }

        // The detail and re-edit results below read extras, so without extras there is nothing
        // more to do.
        if (data == null || data.getExtras() == null)
            return;

        if (requestCode == REQUEST_VIDEO_DETAIL) {
            if (data.getExtras().getBoolean("key_video_is_delete", false)) {
                // clickedPosition was set by onItemClick before the detail screen opened.
                videoItems.remove(clickedPosition);
                if (unfinishedUploads.isEmpty() && videoItems.isEmpty() && drafts.isEmpty())
                    fmvRecycleView.showEmpty();
            }
            fmvRecycleView.notifyDataSetChanged();
        } else if (requestCode == REQUEST_EDIT_AGAIN) {
            if (data.getExtras().getBoolean("key_is_republish", false)) {
                // Sets status "0", one of the statuses for which onItemClick does not open the
                // detail screen.
                videoItems.get(clickedPosition).setStatus("0");
            }
            fmvRecycleView.notifyDataSetChanged();
        }
    }

    /**
     * Ignores a tap less than 1000 ms after the previous one. lastClickTime is updated even for
     * ignored taps, so with taps at 0, 600 and 1400 ms both later taps are dropped.
     */
    @Override
    public void onItemClick(int position, View view) {
        long currentTime = System.currentTimeMillis();
        long tempTime = currentTime - lastClickTime;
        lastClickTime = currentTime;
        if (tempTime < 1000) return;
        // When drafts exist, position 0 is the drafts row and every later position moves down by
        // one before the video lookup.
        if (!drafts.isEmpty()) {
            if (position == 0) {
                openActivityForResult(DraftActivity.class, 101);
                return;
            } else {
                position -= 1;
            }
        }
        // getVideoItem may throw for a position that is not a video; such taps are ignored.
        try {
            //防止因为视频列表位置0为草稿箱，导致的定位问题
            currentVideo = adapter.getVideoItem(position);
        } catch (Exception e) {
            return;
        }

        // 状态为0、8、9、2时不跳转详情
        if (currentVideo != null && !currentVideo.getStatus().equals("0") && !currentVideo.getStatus().equals("8") && !currentVideo.getStatus().equals("9") && !currentVideo.getStatus().equals("2")) {
            // Same mapping as in onViewDetail, from adapter position to videoItems index; this
            // index is also sent to the detail screen.
            position = (unfinishedUploads != null && position >= unfinishedUploads.size()) ?
                    position - unfinishedUploads.size() : position;
            clickedPosition = position;
            // Records the tap in both analytics channels before opening the detail screen.
            TCAgent.onEvent(getContext(), "我的视频点击");
            ReportModel reportModel = new ReportModel();
            reportModel.setPv_id(AppInfoUtil.getPvId(getContext()));
            reportModel.setCmd(105);
            reportModel.setChannel(13);
            reportModel.setVideo_ids(currentVideo.getId());
            CustomMobclickAgent.onEvent(reportModel);//=======运营统计
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_is_from_my_video", true);
            bundle.putInt("key_video_position", position);
            bundle.putSerializable("field_video_item", currentVideo);
            openActivityForResult(NewVideoDetailActivity.class, REQUEST_VIDEO_DETAIL, bundle);
        }
    }

    /**
     * Configures the reused audit dialog. Its left button always opens the rules page; the action
     * button either requests edit details for republishing or asks for confirmation and then
     * deletes.
     */
    private void showAuditFailedDialog(String description, String leftText,
                                       String rightText, final boolean canRepublish,
                                       final VideoItemModel model) {
        if (auditFailedDialog == null)
            auditFailedDialog = new AuditFailedDialog(getContext());
        auditFailedDialog.setMessage(description);
        auditFailedDialog.setButtonDesc(leftText);
        auditFailedDialog.setActionText(rightText);
        auditFailedDialog.setReasons(model.getReasons());
        auditFailedDialog.setListener(new AuditFailedDialog.OnAuditActionListener() {
            @Override
            public void onViewRuleClick() {
                Bundle bundle = new Bundle();
                bundle.putString("field_url", UrlUtils.getUrl(getContext(), UrlUtils.UrlType.SHOOT_GET_AMOUNT));
                openActivity(WebActivity.class, bundle);
            }

            @Override
            public void onActionClick() {
                if (canRepublish) {
                    requestEditDetail(model);
                } else {
                    if (deleteDialog == null) deleteDialog = new SecondaryConfirmationDialog(getContext());
                    deleteDialog.setMessage("确认删除此视频？");
                    deleteDialog.setOnConfirmListener(new SecondaryConfirmationDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Goes straight to the request; clickedPosition was already set in
                            // onViewDetail, which opened this dialog.
                            requestDeleteVideo(model);
                        }
                    });
                    deleteDialog.show();
                }
            }
        });
        auditFailedDialog.show();
    }

    /**
     * The response returns through onResponse with action 24 and is handled in handleDeleteResult.
     */
    private void requestDeleteVideo(VideoItemModel model) {
        RequestParams params = RequestParams.create();
        params.put("file_id", model.getFile_id())
                .put("token", AppUtils.getToken(getContext()));
        HttpRequest.post(getContext(), 24, params.build(), this, false);
    }

    /**
     * Sets currentVideo before the request because openEditAgain needs its file id. Without a
     * token no request is sent.
     */
    private void requestEditDetail(VideoItemModel model) {
        String token = AppUtils.getToken(getContext());
        currentVideo = model;
        if (!TextUtils.isEmpty(token)) {
            RequestParams params = RequestParams.create()
                    .put("file_id", model.getFile_id())
                    .put("token", token);
            HttpRequest.get(getContext(), 54, params.build(), this, true);
        }
    }

    /**
     * The adapter index is kept in pendingIndex so handleUploadLimit can find the upload to retry
     * once the limit response arrives.
     */
    @Override
    public void onRetry(int pos) {
        //先请求上传限制接口，再重试
        requestUploadLimit();
        pendingIndex = pos;
    }

    /**
     * 上传限制
     */
    private void requestUploadLimit() {
        RequestParams params = RequestParams.create()
                .put("token", AppUtils.getToken(getContext()));
        HttpRequest.get(getContext(), 35, params.build(), this, true);
    }

    @Override
    public void onDelete(int pos) {
        // Removes the upload, redraws using the drafts-row offset (pos + 1 when drafts exist), and
        // saves the shortened list to the per-user cache.
        unfinishedUploads.remove(pos);
        fmvRecycleView.notifyItemRemoved(!drafts.isEmpty() ? pos + 1 : pos);
        AppInfoUtil.saveUnfinishedUploads(getContext(), userId, unfinishedUploads);
    }

    @Override
    public void onShareDismissed() {
        // Refreshes only while the fragment is still attached, since onRefresh needs a context.
        if (getContext() != null) onRefresh();
    }

    @Override
    public void onWechatClick() {
        // Shares the stored publish result to a WeChat friend if WeChat is installed. publishModel
        // is then set to null, so one upload-success event allows only one share.
        if (publishModel != null && ShareManager.isWeChatInstalled(getContext())) {
            ShareModel shareModel = new ShareModel(
                    "", publishModel.getShare_config().getOther().getShare_title(),
                    publishModel.getShare_config().getOther().getShare_desc(),
                    publishModel.getShare_config().getOther().getCover(),
                    publishModel.getShare_config().getOther().getShare_url(),
                    "", "");
            ShareManager shareHelper2 = new ShareManager(getContext(), createWxApi(getContext()));
            shareHelper2.share(SharePlatform.WX_FRIEND, shareModel);
            publishModel = null;
        }
    }

    @Override
    public void onTimelineClick() {
        // Same as onWechatClick, but the target is the WeChat timeline.
        if (publishModel != null && ShareManager.isWeChatInstalled(getContext())) {
            ShareModel shareModel = new ShareModel(
                    "", publishModel.getShare_config().getOther().getShare_title(),
                    publishModel.getShare_config().getOther().getShare_desc(),
                    publishModel.getShare_config().getOther().getCover(),
                    publishModel.getShare_config().getOther().getShare_url(),
                    "", "");
            ShareManager shareHelper2 = new ShareManager(getContext(), createWxApi(getContext()));
            shareHelper2.share(SharePlatform.WX_CIRCLE, shareModel);
            publishModel = null;
        }
    }

    @Override
    public void onQqClick() {
        // Shares the stored publish result to a QQ friend when QQ is installed.
        if (publishModel != null && ShareManager.isQQInstalled(getContext())) {
            ShareModel shareModel = new ShareModel(
                    "", publishModel.getShare_config().getOther().getShare_title(),
                    publishModel.getShare_config().getOther().getShare_desc(),
                    publishModel.getShare_config().getOther().getCover(),
                    publishModel.getShare_config().getOther().getShare_url(),
                    "", "");
            ShareManager shareHelper2 = new ShareManager(getContext(), createTencentApi(getContext()));
            shareHelper2.share(SharePlatform.QQ_FRIEND, shareModel);
            publishModel = null;
        }
    }

    @Override
    public void onSinaClick() {
        // Unlike the other targets, no install check is made here, since the Weibo share goes to
        // SINA_WEB.
        if (publishModel != null) {
            ShareModel shareModel = new ShareModel(
                    "", publishModel.getShare_config().getOther().getShare_title(),
                    publishModel.getShare_config().getOther().getShare_desc(),
                    publishModel.getShare_config().getOther().getCover(),
                    publishModel.getShare_config().getOther().getShare_url(),
                    "", "");
            ShareManager shareHelper2 = new ShareManager(getContext(), createWeiboApi(getContext()));
            shareHelper2.share(SharePlatform.SINA_WEB, shareModel);
            publishModel = null;
        }
    }

    /**
     * A new API object is created and registered on each share; the field holds only the most
     * recent one.
     */
    private IWeiboShareAPI createWeiboApi(Context context) {
        weiboApi = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
        return weiboApi;
    }

    private IWXAPI createWxApi(Context context) {
        // The first configured WeChat app id is used both to create and to register the API.
        wxApi = WXAPIFactory.createWXAPI(context, AppInfoUtil.getWxAppIds(context)[0], true);
        wxApi.registerApp(AppInfoUtil.getWxAppIds(context)[0]);
        return wxApi;
    }

    private Tencent createTencentApi(Context context) {
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        return tencentApi;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Adds a gap to the left and bottom of each item, except that items in the first column get no
     * left gap. With 3 columns, positions 0, 3 and 6 get left 0 and positions 1 and 4 get the
     * spacing.
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.bottom = spacing;
            if ((parent.getChildAdapterPosition(view) % 3) == 0) {
                outRect.left = 0;
            }
        }
    }
}
