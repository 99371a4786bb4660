/*
 * Pages through the user's favourite videos and lets the user open, share or un-favourite them,
 * keeping the list in step with the share screen's results. initViews wires WatchHistoryAdapter,
 * with sticky headers, into AdvancedRecyclerView. onResume, pull-to-refresh and the retry views
 * call onRefresh, which resets paging and blocks touches until handleVideoListResult runs. page
 * counts the loaded pages, and requestPage holds the value to restore when a load fails or returns
 * nothing. Un-favouriting goes through requestLike (code 13) with pendingPosition, and share
 * results return through onActivityResult using sharePosition.
 */
package com.lanmerio.veltezo.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.BaseWatchHistoryAdapter;
import com.lanmerio.veltezo.adapter.WatchHistoryAdapter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.ypbasemodule.push.ActivityStackManager;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.PublishRouter;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypcommondefinemodule.event.SyncVideoEvent;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.ShareVideoStatusModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoListModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MyFavActivity2 extends BaseActivity implements View.OnClickListener,
        BaseWatchHistoryAdapter.BaseWatchHistoryActionListener,
        AdvancedRecyclerView.OnRefreshListener,
        AdvancedRecyclerView.OnLoadMoreListener,
        HttpRequest.HttpCallback {

    private static final String TAG = MyFavActivity2.class.toString();

    @BindView(R.id.awh_recycle_fav2)
    AdvancedRecyclerView amfRecycleView;
    @BindView(R.id.img_fav2_edit)
    ImageView imgEdit;
    @BindView(R.id.tv_fav2_complete)
    TextView tvComplete;

    private WatchHistoryAdapter adapter;

    private List<VideoItemModel> videoItems;

    private VideoListModel listModel;
    private Dialog dialog;
    private TextView retryView;

    /**
     * Number of pages loaded so far; each request asks the server for page + 1.
     */
    private int page;
    /**
     * Snapshot of page taken when a request starts, written back on failure or on an empty result
     * so the same page is asked for again.
     */
    private int requestPage;
    private int lastSize;
    /**
     * Item count before the latest append; notifyFrom uses it so only the newly added rows are
     * notified.
     */
    private int previousSize;
    private boolean refreshing;
    /**
     * Position of the item whose un-favourite request is in flight; handleLikeResult reads it.
     */
    private int pendingPosition;
    private int sharePosition; // 分享状态的位置

    /**
     * Returned by the RecyclerView touch listener, so while it is true every touch is consumed;
     * set by onRefresh and cleared when a list result arrives.
     */
    private boolean touchBlocked = false;//消费刷新时滑动事件

    /**
     * "desc" after a refresh and "asc" after a load-more; partial notification is used only for
     * "asc" with more than 7 items.
     */
    private String sortOrder = "desc";

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_fav2;
    }

    @Override
    public void initList() {
        videoItems = new ArrayList<>();
    }

    @Override
    public void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        amfRecycleView.setLayoutManager(manager);
        adapter = new WatchHistoryAdapter(this, videoItems);
        adapter.setListener(this);
        // The decoration caches header views, so every full data change must invalidate them, or
        // headers from the old grouping stay on screen.
        final StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        amfRecycleView.getRecyclerView().addItemDecoration(headersDecoration);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecoration.invalidateHeaders();
            }
        });
        amfRecycleView.setAdapter(adapter);

        // The retry text is inflated into the error container of the recycler view, so it is
        // visible only when showError is active.
        retryView = (TextView) LayoutInflater.from(this).inflate(R.layout.view_news_error, amfRecycleView.getViewError()).findViewById(R.id.vne_text_retry);
    }

    @Override
    public void initListeners() {
        // 设置下拉刷新监听
        amfRecycleView.setOnRefreshListener(this);
        amfRecycleView.setOnLoadMoreListener(this);
        View.OnClickListener errorListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        };
        amfRecycleView.getViewEmpty().setOnClickListener(errorListener);

        amfRecycleView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchBlocked;
            }
        });

        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    @Override
    public void loadData() {
        requestVideoList();
    }

    @Override
    protected void onPreInit() {

    }

    private void requestVideoList() {
        // Records the current page before sending, so a failed or empty response can roll page
        // back.
        requestPage = page;
        String token = NetworkUtils.getToken(YPApp.getAppContext2());
        JSONObject jsonObject = new JSONObject();
        try {
            // The server page is 1-based. After resetPaging, page is 0 and page 1 is requested;
            // after one successful load, page is 1 and page 2 is requested.
            jsonObject.put("page", (page + 1));
            String data = AppInfoUtil.encodeData(ActivityStackManager.getInstance().getCurrentActivity().getApplicationContext(), jsonObject.toString());


            HttpRequest.get(this, 25, RequestParams.create()
                    .put("token", token)
                    .put("data", data)
                    .build(), this, false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResponse(boolean isSuccess, int resCode, int requestCode, String rspString, Object data) {
        // Responses are routed by request code; codes other than 25 and 13 are ignored.
        if (requestCode == 25) {
            handleVideoListResult(isSuccess, resCode, (VideoListModel) data);
        } else if (requestCode == 13) {
            handleLikeResult(isSuccess, resCode);
        }
    }

    private void handleLikeResult(boolean isSuccess, int resCode) {
        // The position is checked again because the list may have changed while the request was in
        // flight.
        if (isSuccess && resCode == 0 && !isInvalidPosition(pendingPosition)) {
            VideoItemModel item = videoItems.get(pendingPosition);
            item.setHasLike(false);
            videoItems.remove(pendingPosition);
            // The adapter regroups the shortened list. An emptied list triggers a refresh, and the
            // change is broadcast by SyncVideoEvent and notifyVideoChanged so other screens can
            // update the same video.
            adapter.splitItems(videoItems, false);
            adapter.notifyDataSetChanged();
            if (videoItems.isEmpty()) {
                onRefresh();
            }
            EventBus.getDefault().post(new SyncVideoEvent(item));
            notifyVideoChanged(item);
        }
    }

    private void handleVideoListResult(boolean isSuccess, int resCode, VideoListModel videoListModel) {
        // A response that arrives after the activity is gone is dropped before it touches any
        // views.
        if (!AppInfoUtil.isActivityAlive(this)) {
            return;
        }
        if (amfRecycleView != null) {
            // The spinner, the loading state and the touch block are all reset whether or not the
            // request succeeded.
            amfRecycleView.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.setLoadFinished(true);
        }
        touchBlocked = false;
        if (isSuccess && resCode == 0) {
            // page advances only on success; the failure and empty paths restore it from
            // requestPage.
            page++;
            // Captured before the list changes, so showContent runs only when the list was empty
            // before this response.
            boolean update = videoItems.isEmpty();
            listModel = videoListModel;
            List<VideoItemModel> data = listModel.getItems();
            LogUtils.log(TAG, "data.size:" + (data == null || data.isEmpty() ? "0" : data.size()));
            if (data != null && !data.isEmpty()) {
                // Drops items already shown, based on VideoItemModel equality, so overlapping
                // pages do not add duplicates.
                data.removeAll(videoItems);
                if (refreshing) {
                    videoItems.clear();
                    videoItems.addAll(data);
                    amfRecycleView.resetLoadMore();
                    refreshing = false;
                } else {
                    previousSize = lastSize;
                    videoItems.addAll(data);
                }
                // A short list pulls the next page at once. For example, if the first page returns
                // 5 items, page is now 1 and onLoadMore requests server page 2.
                if (videoItems.size() <= 7) {
                    onLoadMore();
                }
                lastSize = videoItems.size();
                if (update) {
                    amfRecycleView.showContent();
                }
                adapter.splitItems(videoItems, false);

                // For a load-more on a list longer than 7 items, only rows from previousSize
                // onward are notified; every other case rebinds the whole list.
                if (sortOrder.equals("asc") && videoItems.size() > 7) {
                    amfRecycleView.notifyFrom(previousSize);
                } else {
                    amfRecycleView.notifyDataChanged();
                }
            } else {
                handleEmptyResult();
            }
        } else {
            // On failure the error view is shown and page rolls back, so retrying asks for the
            // same page.
            amfRecycleView.showError();
            page = requestPage;
            refreshing = false;
        }

    }

    /**
     * 处理空数据
     */
    private void handleEmptyResult() {
        // With items already shown and no refresh in progress, "no more" is shown. With an empty
        // list, the empty view is shown and both edit controls are hidden.
        if (!videoItems.isEmpty()) {
            if (!refreshing) {
                amfRecycleView.showNoMore();
            }
        } else {
            amfRecycleView.showEmpty();
            imgEdit.setVisibility(View.GONE);
            tvComplete.setVisibility(View.GONE);
        }

        page = requestPage;
        refreshing = false;
    }

    /**
     * 重置分页参数
     */
    private void resetPaging() {
        // Empties the list and sets refreshing, so the next successful result replaces the
        // content; page goes back to 0, which maps to server page 1.
        adapter.setLoadFinished(false);
        videoItems.clear();
        listModel = null;
        requestPage = page;
        page = 0;
        refreshing = true;
    }

    @Override
    public void onLoadMore() {
        sortOrder = "asc";
        requestVideoList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground reloads from the first page, which picks up changes made
        // on other screens.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Touches stay blocked until handleVideoListResult clears the flag.
        touchBlocked = true;
        sortOrder = "desc";
        resetPaging();
        requestVideoList();
    }

    @Override
    public void onItemClick(int position) {
        // Clicks are ignored in edit mode, where rows act as delete targets instead.
        if (!adapter.isEditMode() && !isInvalidPosition(position)) {
            VideoItemModel item = videoItems.get(position);
            if (item != null) {
                PublishRouter.openVideo(this, item, false, "6");
            }
        }
    }

    @Override
    public void onMoreClick(int position) {
        if (!isInvalidPosition(position)) {
            VideoItemModel item = videoItems.get(position);
            goToShareVideo(item);
            // Remembered so onActivityResult can find the item the share screen reports on.
            sharePosition = position;
        }
    }

    /**
     * Builds a ShareModel from the item, using an empty nickname when the member or its nickname
     * is null. Any exception while building or navigating is logged, and nothing opens.
     */
    public void goToShareVideo(VideoItemModel videoItem) {
        if (videoItem == null) {
            return;
        }
        try {
            String username = "";
            if (videoItem.getMember() != null && videoItem.getMember().getNickname() != null) {
                username = videoItem.getMember().getNickname();
            }
            ShareVideoStatusModel shareVideoStatus = new ShareVideoStatusModel(videoItem.hasThumbs(), videoItem.hasLike(), videoItem.hasFollow());
            ShareModel shareModel = new ShareModel(videoItem.getFile_id(),
                    videoItem.getTitle(),
                    getString(R.string.share_dersc, username, ActivityStackManager.getInstance().getAppName()),
                    videoItem.getCover_image(),
                    videoItem.getShare_url(),
                    videoItem.getInform_url(),
                    videoItem.getId(),
                    videoItem.getMember().getId(),
                    videoItem.getShare_config(),
                    shareVideoStatus);
            // Opened for result with code 133; onActivityResult accepts it only together with
            // result code 134.
            ARouter.getInstance().build("/activity/share_activity_2")
                    .withSerializable("key_share", shareModel).navigation(this, 133);
        } catch (Exception e) {
            LogUtils.log(TAG, "goToShareVideo Exception:" + e.toString());
        }
    }

    @Override
    public void onDeleteClick(int position) {
        if (!isInvalidPosition(position)) {
            VideoItemModel item = videoItems.get(position);
            if (item != null) {
                // Saved for handleLikeResult, which removes this row once the server confirms.
                pendingPosition = position;
                requestLike(item.getFile_id());
            }
        }
    }

    @Override
    @OnClick({R.id.img_fav2_edit, R.id.tv_fav2_complete})
    public void onClick(View v) {
        // Swaps which of the two controls is visible, toggles the adapter's edit mode, and rebinds
        // all rows so each row redraws for the new mode.
        switch (v.getId()) {
            case R.id.img_fav2_edit:
                imgEdit.setVisibility(View.GONE);
                tvComplete.setVisibility(View.VISIBLE);
                adapter.setEditMode(true);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_fav2_complete:
                tvComplete.setVisibility(View.GONE);
                imgEdit.setVisibility(View.VISIBLE);
                adapter.setEditMode(false);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 请求取消收藏
     */
    private void requestLike(String fid) {
        String token = NetworkUtils.getToken(YPApp.getAppContext2());
        HttpRequest.post(this, 13, RequestParams.create()
                .put("token", token)
                .put("file_id", fid)
                .build(), this,true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored, whatever their codes.
        if (data == null) {
            return;
        }
        try {
            if (requestCode == 133 && resultCode == 134) {
                ShareVideoStatusModel shareVideoStatusModel = (ShareVideoStatusModel) data.getSerializableExtra("key_share_result");
                if (shareVideoStatusModel != null) {
                    VideoItemModel itemModel = videoItems.get(sharePosition);
                    // If the video is still a favourite, its flags and counts are copied from the
                    // result, and the follow state is applied to every other item by the same
                    // member id. Otherwise the item is removed, and an empty list triggers a
                    // refresh.
                    if (shareVideoStatusModel.isFav()) {
                        itemModel.setHas_thumbs(shareVideoStatusModel.isDz());
                        itemModel.setHasLike(shareVideoStatusModel.isFav());
                        itemModel.setHasFollow(shareVideoStatusModel.isAttentionAuthor());
                        itemModel.setThumbs_num(shareVideoStatusModel.getDzNum());
                        videoItems.set(sharePosition, itemModel);
                        // 匹配可能存在的其他关注状态
                        String userId = itemModel.getMember().getId();
                        for (int i = 0; i < videoItems.size(); i++) {
                            if (i != sharePosition) {
                                VideoItemModel interestItem = videoItems.get(i);
                                if (userId.equals(interestItem.getMember().getId())) {
                                    interestItem.setHasFollow(shareVideoStatusModel.isAttentionAuthor());
                                    videoItems.set(i, interestItem);
                                }
                            }
                        }
                    } else {
                        itemModel.setHasLike(false);
                        videoItems.remove(sharePosition);
                        amfRecycleView.notifyDataChanged();
                        if (videoItems.isEmpty()) {
                            onRefresh();
                        }
                    }
                    EventBus.getDefault().post(new SyncVideoEvent(itemModel));
                    notifyVideoChanged(itemModel);
                }
            } else if (requestCode == 101 && data.getBooleanExtra("cancel_fav", false)) {
                videoItems.remove(sharePosition);
                amfRecycleView.notifyDataChanged();
                if (videoItems.isEmpty()) {
                    amfRecycleView.showEmpty();
                }
            }
        } catch (Exception e) {
            LogUtils.log(TAG, "onActivityResult exception:" + e.toString());
        }
    }

    /**
     * 判断是否为无效操作的位置
     */
    private boolean isInvalidPosition(int position) {
        // True for a null or empty list or a position past the last index.
        return videoItems == null || videoItems.isEmpty() || position >= videoItems.size();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the dialog only if it exists and is still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

}
