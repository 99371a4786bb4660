/*
 * Lists the user's uploaded videos in a vertical list together with unfinished uploads taken from
 * AppInfoUtil. Pages are loaded with request code 19, and replies with code 24 are handled as
 * deletions. Refresh, load-more, retry and upload-progress events all end in loadVideos.
 * handleVideoList merges each page and removes unfinished uploads whose file id already matches a
 * loaded video. It then chooses the error, empty, no-more or content state. The EventBus
 * subscription runs from onViewReady to onDestroy and drives progress updates and refreshes. A
 * one-time tip is faded in and slid away, and the preference flag stops it from showing again.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.MyVideoAdapter;
import com.lanmerio.ypcommondefinemodule.event.UploadVideoProgressEvent;
import com.lanmerio.ypcommondefinemodule.model.DraftModel;
import com.lanmerio.ypcommondefinemodule.model.UnfinishVideoUploadModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoListModel;
import com.lanmerio.ypbasemodule.service.UploadVideoService;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyVideoActivity extends BaseActivity implements View.OnClickListener, HttpRequest.HttpCallback, AdvancedRecyclerView.OnRefreshListener, AdvancedRecyclerView.OnLoadMoreListener {


    @BindView(R.id.amv_recycle_view)
    AdvancedRecyclerView amvRecycleView;
    @BindView(R.id.amv_text_confirm)
    TextView amvTextConfirm;
    @BindView(R.id.amv_text_top)
    TextView amvTextTop;
    private MyVideoAdapter adapter;


    private VideoListModel videoListModel;//视频列表模型（用于取值）
    private TextView errorRetryText;//点击重试
    private List<VideoItemModel> videoItems;
    /**
     * This field is replaced with a fresh list from AppInfoUtil in several places, and each time
     * the adapter is given it through setUnfinishedList. resetList fills it in place instead.
     */
    private List<UnfinishVideoUploadModel> unfinishedUploads;
    /**
     * Same paging scheme as the favourites screen: currentPage counts the pages loaded, and
     * lastPage is the value to roll back to.
     */
    private int currentPage,lastPage;
    /**
     * Set by resetList so that the next successful page replaces the list instead of being
     * appended.
     */
    private boolean needRefresh;//是否需要重置
    private boolean touchBlocked = false;//是否屏蔽手指触摸事件（下拉刷新时要屏蔽）
    private TextView emptyShootText;
    private UnfinishVideoUploadModel unfinishedUploadModel;
    private VideoItemModel videoItem;
    private long lastRequestTime;

    /**
     * Loaded from preferences with a default of true, so the tip appears until its animation has
     * started once.
     */
    private boolean showTips = false;//是否显示tips

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    public void initData() {
        videoItems = new ArrayList<VideoItemModel>();
        unfinishedUploads = new ArrayList<UnfinishVideoUploadModel>();
        showTips = (boolean) PreferenceUtil.get(this, "key_show_my_video_tips", true);
    }

    @Override
    public void initViews() {
        // Both layouts are inflated straight into the recycler's error and empty containers, which
        // provide the retry and shoot buttons.
        View errorView = LayoutInflater.from(this).inflate(R.layout.view_news_error, amvRecycleView.getViewError());
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_myvideo_empty, amvRecycleView.getViewEmpty());
        errorRetryText = (TextView) errorView.findViewById(R.id.vne_text_retry);
        emptyShootText = (TextView) emptyView.findViewById(R.id.vme_text_shoot);
        LinearLayoutManager layoutmanger = new LinearLayoutManager(this);
        layoutmanger.setAutoMeasureEnabled(true);
        amvRecycleView.setLayoutManager(layoutmanger);
        // The adapter shares videoItems by reference and gets an empty draft list.
        adapter = new MyVideoAdapter(this, videoItems, unfinishedUploads, new ArrayList<DraftModel>());
        amvRecycleView.setAdapter(adapter);
    }

    @Override
    public void onViewReady() {
        // Registers before the first load so that progress events can arrive from the start.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        loadVideos();
    }

    private void loadVideos() {
        lastPage = currentPage;
        String token = AppUtils.getToken(this);
        // Request code 19 must match the check in onResponse. The page sent is currentPage + 1.
        HttpRequest.get(this, 19,
                RequestParams.create()
                        .put("page", currentPage + 1)
                        .put("token", token)
                        .build(), this, false);
    }

    @Override
    public void bindListeners() {
        errorRetryText.setOnClickListener(this);
        emptyShootText.setOnClickListener(this);
        amvRecycleView.setOnRefreshListener(this);
        amvRecycleView.setOnLoadMoreListener(this);

        amvRecycleView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchBlocked;
            }
        });
    }

    @Override
    public void onResponse(boolean isSuccess, int errorCode, int requestCode, String msg, Object object) {
        if (requestCode == 19) {
            handleVideoList(isSuccess, errorCode, (VideoListModel) object);
        } else if (requestCode == 24) {
            handleDeleteResponse(isSuccess, errorCode, object);
        }
    }


    /**
     * 处理视频列表请求数据
     */
    private void handleVideoList(boolean isSuccess, int errorCode, VideoListModel videoListModel) {
        // Each reply ends the spinner, enables load-more again and unblocks touches, whatever the
        // outcome.
        if (amvRecycleView != null) {
            amvRecycleView.setRefreshing(false);
        }
        adapter.setLoadEnabled(true);
        touchBlocked = false;
        if (!isSuccess || errorCode != 0) {
            amvRecycleView.showError();
            // On failure the page counter rolls back, so a retry requests the same page.
            currentPage = lastPage;
            needRefresh = false;
            return;
        }
        currentPage++;
        boolean isEmpty = videoItems.isEmpty();

        this.videoListModel = videoListModel;
        List<VideoItemModel> items = this.videoListModel.getItems();
        if (items == null || items.isEmpty()) {
            // With nothing loaded, the unfinished uploads are reloaded. Because videoItems is
            // empty here, the nested loop removes nothing and the full list goes to the adapter.
            if (videoItems.isEmpty()) {
                unfinishedUploads = AppInfoUtil.getUnfinishedUploads(this, draftKey);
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
                adapter.setUnfinishedList(unfinishedUploads);
                amvRecycleView.notifyDataSetChanged();
            }
            // Rolls paging back and picks the empty or no-more state.
            handleEmptyState();
            return;
        }
        // Drops fetched items equal to ones already shown, changing the response model's own list.
        items.removeAll(videoItems);
        if (needRefresh) {
            videoItems.clear();
            videoItems.addAll(items);
            amvRecycleView.refreshComplete();
            needRefresh = false;
        } else {
            videoItems.addAll(items);
        }
        // If 7 or fewer items are loaded, the next page is requested at once.
        if (videoItems.size() <= 7) {
            onLoadMore();
        }

        if (isEmpty) {
            amvRecycleView.showContent();
        }

        // Unfinished uploads with a non-empty file id that matches a loaded video are removed, so
        // finished uploads aren't listed twice. For example, with uploads [A, B] where A's id is
        // loaded, A is removed at i = 0. i becomes -1 and the loop goes on at 0 to check B.
        unfinishedUploads = AppInfoUtil.getUnfinishedUploads(this, draftKey);
        if (!unfinishedUploads.isEmpty()) {
            for (int i = 0; i < unfinishedUploads.size(); i++) {
                for (int j = 0; j < videoItems.size(); j++) {
                    if (!TextUtils.isEmpty(unfinishedUploads.get(i).getFileId()) && unfinishedUploads.get(i).getFileId().equals(videoItems.get(j).getFile_id())) {
                        unfinishedUploads.remove(i);
                        // 移除后下一项移到当前位置，需重新检查
                        i--;
                        break;
                    }
                }
            }
        }
        adapter.setUnfinishedList(unfinishedUploads);
        amvRecycleView.notifyDataSetChanged();
        // The tip appears only when there is something in the list: it becomes visible after 1
        // second and starts sliding away after 3 seconds.
        if (showTips && (!videoItems.isEmpty() || !unfinishedUploads.isEmpty())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    amvTextTop.setVisibility(View.VISIBLE);
                }
            },1000);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTipsAnimation();
                }
            }, 3000);

        }
    }

    private void showTipsAnimation() {
        // Slides the tip up by 40dp over 1 second. When the animation starts, the flag is saved as
        // false in preferences and in the field, so the tip won't show again. When it ends, the
        // tip is hidden.
        Animation animation = new TranslateAnimation(0, 0, 0,DensityUtils.dip2px(this,-40f));
        animation.setDuration(1000); //时间在1秒
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                PreferenceUtil.put(MyVideoActivity.this, "key_show_my_video_tips", false);
                showTips = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                amvTextTop.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setRepeatCount(0);//动画的重复次数
        amvTextTop.startAnimation(animation);//开始动画
    }

    /**
     * 无更过数据状态
     */
    private void handleEmptyState() {
        if (!videoItems.isEmpty()) {
            if (!needRefresh) {
                amvRecycleView.showNoMore();
            }
        } else {
            // Without braces, only showEmpty depends on there being no unfinished uploads;
            // showNoMore runs in either case.
            if (unfinishedUploads.isEmpty())
                amvRecycleView.showEmpty();
            amvRecycleView.showNoMore();
        }
        // Rolls paging back so that the empty page is requested again next time.
        currentPage = lastPage;
        needRefresh = false;
    }

    /**
     * 重置列表（刷新时）
     */
    private void resetList() {
        // Besides resetting paging to page 1, the unfinished list is refilled in place, so the
        // adapter's reference stays valid.
        adapter.setLoadEnabled(false);
        videoItems.clear();
        videoListModel = null;
        lastPage = currentPage;
        currentPage = 0;
        needRefresh = true;
        unfinishedUploads.clear();
        unfinishedUploads.addAll(AppInfoUtil.getUnfinishedUploads(this, draftKey));
    }


    //从草稿箱跳转后需要重新加载数据
    private boolean uploadPending = false;
    @Override
    protected void onResume() {
        super.onResume();
        if (uploadPending//从草稿跳转上传才刷新列表
                && AppUtils.isServiceRunning(this, UploadVideoService.class.getName())) { //上传同时加载数据
            unfinishedUploads = AppInfoUtil.getUnfinishedUploads(MyVideoActivity.this, draftKey);
            adapter.setUnfinishedList(unfinishedUploads);
            amvRecycleView.notifyDataSetChanged();
            onRefresh();
            uploadPending = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vne_text_retry: // 重试
                // Retry calls loadVideos without resetting, so it asks for page currentPage + 1.
                loadVideos();
                break;
            case R.id.vme_text_shoot://去拍摄

                // Starts shooting, then closes this screen.
                AppInfoUtil.startShoot(this);
                finish();
                break;
        }
    }

    /**
     * Called by EventBus on the main thread. The progress string is parsed as an int, so a
     * non-numeric value throws NumberFormatException. Values from 0 to 99 update the matching row
     * by file path. 100 refreshes after 1 second and -100 refreshes at once, and any other value
     * is ignored.
     */
    public void onEventMainThread(UploadVideoProgressEvent mMainProgressEvent) {
        String progress = mMainProgressEvent.getProgress();
        String filePath = mMainProgressEvent.getFilePath();
        if (Integer.valueOf(progress) >= 0 && Integer.valueOf(progress) < 100) {
            adapter.setUploadState(filePath, progress);
            amvRecycleView.notifyDataSetChanged();
        }
        if (Integer.valueOf(progress) == 100) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, 1000);
        }
        if (Integer.valueOf(progress) == -100) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Blocks touches and resets paging, then fetches page 1.
        touchBlocked = true;
        resetList();
        loadVideos();
    }

    @Override
    public void onLoadMore() {
        loadVideos();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so that no progress events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.amv_text_confirm)
    public void onClick() {
        uploadPending = true;
        openActivity(DraftActivity.class);
    }

    /**
     * handleDeleteResponse removes the item at this index.
     */
    private int deletePosition;//待删除的位置
    /**
     * Runs only when isSuccess is true and status is 0. Any exception from the removal, such as an
     * index out of range, is caught and logged.
     */
    private void handleDeleteResponse(boolean isSuccess, int status, Object object) {
        if (isSuccess && status == 0) {
            try {
                videoItems.remove(deletePosition); //移除已删除视频
                amvRecycleView.notifyItemRemoved(deletePosition);

                //草稿列表和视频列表都为空时显示空白界面
                if(unfinishedUploads.isEmpty() && videoItems.isEmpty()){
                    amvRecycleView.showEmpty();
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "onDeleteMyVideoResponse Exception:" + e.toString());
            }

        }
    }


    private static final String TAG = MyVideoActivity.class.getSimpleName();

    /**
     * 用于更新Ui中，对应被删除的视频item的状态
     */
    public static final int REQUEST_CODE_VIDEO_DELETE = 100;//视频删除

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results without data or extras return early, skipping the super call.
        if(null == data || data.getExtras() == null) return;

        switch (requestCode) {
            case REQUEST_CODE_VIDEO_DELETE://处理视频删除
                //视频已删除，删
                if (data.getExtras().getBoolean("key_video_is_delete", false)) {

                    int currentPosition = data.getExtras().getInt("key_current_position");
                    videoItems.remove(currentPosition);
                    amvRecycleView.notifyItemRemoved(currentPosition);

                    //草稿列表和视频列表都为空时显示空白界面
                    if(unfinishedUploads.isEmpty() && videoItems.isEmpty()){
                        amvRecycleView.showEmpty();
                    }

                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled;
        switch (keyCode) {
            // Back is routed through onBack to goBack and reported as handled. All other keys go
            // to the superclass.
            case KeyEvent.KEYCODE_BACK:
                onBack(null);
                isHandled = true;
                break;
            default:
                isHandled = super.onKeyDown(keyCode, event);
                break;
        }
        return isHandled;
    }

    @Override
    public void onBack(View view) {
        goBack();
    }
}
