/*
 * Shows one home-menu category as a paged, refreshable list of video and small-video rows, fetched
 * over HTTP and fed to HomeTabAdapter, which calls back here for comment, like, play, more and
 * share actions. setMenu starts the first load, and onRefresh and onLoadMore both go through
 * requestVideoList. Its isResponseReady gate keeps a second list request from starting while one
 * is pending. onGetDiscoverListResponse filters the returned rows and either prepends them
 * (refresh) or appends them (load-more). currentPosition, currentLikeText and currentLikeIcon
 * remember the row last acted on, so that onThumbsResult and handleActivityResult can write
 * results back into dataList and the row's views. EventBus is registered in initArguments and
 * unregistered in onDestroyView, and delivers share, logout and small-video events on the main
 * thread.
 */
package com.lanmerio.veltezo.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.HomeTabAdapter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.stats.PlaybackStats;
import com.lanmerio.veltezo.util.ShareManager;
import com.lanmerio.veltezo.manager.PlaybackManager;
import com.lanmerio.veltezo.widgets.MarqueeView;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.ypbasemodule.report.ReportCmd101;
import com.lanmerio.ypbasemodule.report.ReportCmd110;
import com.lanmerio.ypbasemodule.report.ReportCmd128;
import com.lanmerio.ypbasemodule.report.ReportCmd131;
import com.lanmerio.ypbasemodule.push.ActivityStackManager;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.util.CommentHelper;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.JsonUtil;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.helper.SharePlatform;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.CommentReportEvent;
import com.lanmerio.ypcommondefinemodule.event.HomeSVideoItemClickEvent;
import com.lanmerio.ypcommondefinemodule.event.HomeSVideoMoreClickEvent;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;
import com.lanmerio.ypcommondefinemodule.event.ShareEvent;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.model.DailyNoticeModel;
import com.lanmerio.ypcommondefinemodule.model.HomeMenuModel;
import com.lanmerio.ypcommondefinemodule.model.ReportModel;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.ShareVideoStatusModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModelV3;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * @desc 首页tab
 */

public class NewHomeTabFragment extends BaseHomeFragment implements HomeTabAdapter.ItemActionListener, AdvancedRecyclerView.OnRefreshListener, AdvancedRecyclerView.OnLoadMoreListener, HttpRequest.HttpCallback {
    private static final String TAG = NewHomeTabFragment.class.getSimpleName();
    /**
     * Checked in onDestroyView, together with unbinder, before unbinding the ButterKnife views.
     */
    private View rootView;

    /**
     * Bound by ButterKnife in onCreateView; unbinding clears it, which is why the response
     * handlers check it for null before touching the list.
     */
    @BindView(R.id.adv_recy_hometab)
    AdvancedRecyclerView advRecy;
    /**
     * Marquee for the daily notice; hidden again by hideToastRunnable, by a notice click or by a
     * logout event.
     */
    @BindView(R.id.tv_hometab_toast)
    MarqueeView tvToast;

    /**
     * category_id 0 is the default tab: it is the fallback when no argument is given, it enables
     * the daily notice, and it leaves category_id out of the request.
     */
    private HomeMenuModel menuModel;   // 模块

    /**
     * Handed to the adapter when it is created and changed in place afterwards; rows added from
     * responses are VideoItemModelV3 objects, and updateVideoModel casts them as such.
     */
    private List<Object> dataList;
    private HomeTabAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set to "desc" by onRefresh and to "asc" by onLoadMore; sent to the server and also used to
     * choose between a full redraw and a ranged insert notification.
     */
    private String sortOrder = "desc";      // 升序 asc   降序  desc
    /**
     * Incremented before each list request and rolled back to prevPage when the response is an
     * error or empty, so the same page is asked for again next time.
     */
    private int currentPage;        // 当前页数
    private int prevPage;           //上一页
    private boolean isRefreshing;   // 是否在刷新
    /**
     * Size of dataList after the last successful add, used as the index where the next appended
     * block begins.
     */
    private int lastSize;   // 上次获取的数据大小
    private int currentPosition;    // 当前itemview的position
    /**
     * Row whose player was last started by a play click; -1 means nothing to stop when scrolling.
     */
    private int playingPosition;   // 正在播放的position
    /**
     * False while a list request is pending; requestVideoList refuses to start another one until a
     * response sets this back to true.
     */
    private boolean isResponseReady;  // 数据回来了
    /**
     * Sent as is_first; set from AppConfigManager before the first request only, then cleared for
     * good.
     */
    private boolean isFirstRequest = true;  // 是否是第一次请求接口
    /**
     * True until the first non-empty response has been shown; also limits the daily notice in
     * setMenu to the first load.
     */
    private boolean isFirstLoad;  // 是否是第一次上拉加载
    /**
     * shareFrom, shareVideoId, fileId and shareCategoryId are saved by onPlayerAction so the later
     * ShareEvent handler can report the same share.
     */
    int shareFrom;    //分享渠道
    /**
     * The like text and icon of the row last acted on, updated after a like request or after
     * returning from the share screen.
     */
    private TextView currentLikeText;
    private ImageView currentLikeIcon;
    private TextView errorRetryText;
    String shareVideoId;
    String fileId;
    String shareCategoryId;

    private List<DailyNoticeModel.DailyNoticeItem> dailyNoticeItems;

    private IWXAPI wxApi;   // 微信分享接口
    /**
     * Adapter index of the first row of the latest appended block, passed to notifyItemsAddedFrom.
     */
    private int loadMoreStartPosition;
    Unbinder unbinder;

    /**
     * True from onRefresh until the list response arrives; while set, the touch listener swallows
     * every touch on the list.
     */
    private boolean touchBlocked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before initView, since the adapter is built with menuModel.category_id and
        // EventBus must be registered before events can arrive.
        initArguments();

        rootView = inflater.inflate(R.layout.fragment_new_hometab, container, false);
        // Binding must happen before initView and initListeners, which use advRecy.
        unbinder = ButterKnife.bind(this, rootView);

        initView();
        initListeners();
        return rootView;
    }

    /**
     * 初始化参数
     */
    private void initArguments() {
        EventBus.getDefault().register(this);
        // getArguments() returns null when the fragment was created without a Bundle, so a Bundle
        // must always be supplied even if it has no menu.
        menuModel = getArguments().getParcelable("key_home_menu");
        // With no menu passed, the tab falls back to the default category 0.
        if (menuModel == null) {
            menuModel = new HomeMenuModel();
            menuModel.category_id = 0;
            menuModel.name = "推荐";
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Returning true consumes the event, so the user can neither scroll nor tap rows while a
        // refresh is loading; returning false lets normal handling continue.
        advRecy.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchBlocked) {
                    return true;
                }

                return false;
            }
        });
        dataList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getContext());
        advRecy.setLayoutManager(layoutManager);

        // The category id is fixed here; a later setMenu with another category does not reach the
        // adapter.
        adapter = new HomeTabAdapter(getContext(), dataList, menuModel.category_id);
        adapter.setItemActionListener(this);

        advRecy.setAdapter(adapter);

        isFirstLoad = true;

        // The error layout is inflated straight into the list's error container, and its retry
        // text reuses the refresh path.
        View errorView = LayoutInflater.from(getContext()).inflate(R.layout.view_news_error, advRecy.getViewError());
        errorRetryText = (TextView) errorView.findViewById(R.id.vne_text_retry);

    }

    /**
     * 初始化
     */
    private void initListeners() {
        advRecy.setOnRefreshListener(this);
        advRecy.setOnLoadMoreListener(this);

        errorRetryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry behaves exactly like pull-to-refresh: stop playback, block touches,
                // request newest-first.
                onRefresh();
            }
        });

        advRecy.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.d(TAG, "onScrollStateChanged");
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the first and last visible positions matter for deciding whether the
                // playing row has left the screen.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                LogUtils.d(TAG, "onScrolled firstVisibleItemPosition:" + firstVisibleItemPosition + "lastVisibleItemPosition:" + lastVisibleItemPosition + "  dy:" + dy);
                // For example, with playingPosition 3, scrolling until the first visible row is 4
                // means row 3 went off the top, so playback stops and the position is cleared.
                if (dy > 0) {  // 向下滚动，正在播放的条目移出屏幕时停止播放

                    if (playingPosition != -1 && firstVisibleItemPosition > playingPosition) {
                        playingPosition = -1;
                        PlaybackManager.getInstance().stop();
                    }
                } else if (dy < 0) {
                    // Scrolling the other way, the playing row has left through the bottom once
                    // the last visible position drops below it.
                    if (playingPosition != -1 && lastVisibleItemPosition < playingPosition) {
                        playingPosition = -1;
                        PlaybackManager.getInstance().stop();
                    }

                } else if (dy == 0) {
                    LogUtils.d(TAG, "dy == 0 暂时不处理 看看会有什么影响");
                }

                if (Math.abs(dy) > 0) {

                }
            }
        });
    }


    /**
     * 请求每日通知接口
     */
    private void requestDailyNotice() {
        // The notice is only requested for a logged-in user, that is when a token is stored.
        String token = NetworkUtils.getToken(YPApp.getInstance());
        if (!TextUtils.isEmpty(token)) {
            RequestParams requestParams = RequestParams.create().put("token", token);
            // Falls back to the top activity when the fragment has no context, for example after
            // being detached.
            HttpRequest.get(getContext() != null ? getContext() : ActivityStackManager.getInstance().getTopActivity(),
                    80, requestParams.build(), new HttpRequest.HttpCallback() {
                        @Override
                        public void onResponse(boolean isSuccess, int requestId, int errorCode, String msg, Object model) {

                            if (isSuccess && requestId == 0 && model != null) {
                                // isDate becomes 1 when no date is stored or the stored one
                                // differs from the server's getToday(), so the notice shows at
                                // most once for each value the server sends.
                                int isDate = 0;
                                DailyNoticeModel dailyNoticeModel = (DailyNoticeModel) model;
                                String date = NetworkUtils.getDailyNoticeDate(getContext());
                                if (TextUtils.isEmpty(date)) {
                                    isDate = 1;
                                } else {
                                    if (!date.equals(dailyNoticeModel.getToday())) {
                                        isDate = 1;
                                    }
                                }

                                if (dailyNoticeModel.is_display() && dailyNoticeModel.getItems() != null && dailyNoticeModel.getItems().size() > 0 && isDate == 1) {
                                    try {
                                        // The date is saved before showing, so a later request
                                        // with the same getToday() will not show the notice again.
                                        NetworkUtils.saveDailyNoticeDate(getContext(), dailyNoticeModel.getToday());
                                        dailyNoticeItems = dailyNoticeModel.getItems();
                                        tvToast.setVisibility(View.VISIBLE);

                                        new ReportCmd131("1").reportImmediatelly();

                                        tvToast.setInterval(2000);

                                        // Items without colors get defaults before the list is
                                        // handed to the marquee, which changes the server model
                                        // objects in place.
                                        for (DailyNoticeModel.DailyNoticeItem modelItem : dailyNoticeModel.getItems()) {
                                            if (TextUtils.isEmpty(modelItem.getBg_color())) {
                                                modelItem.setBg_color("#fffaae");
                                            }
                                            if (TextUtils.isEmpty(modelItem.getText_color())) {
                                                modelItem.setText_color("#222222");

                                            }

                                        }

                                        tvToast.startWithList(dailyNoticeModel.getItems());

                                        tvToast.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(final int position, View textView) {
                                                // Guards against a marquee position beyond the
                                                // stored items; items without a URL ignore the
                                                // click.
                                                if (position < dailyNoticeItems.size()) {
                                                    DailyNoticeModel.DailyNoticeItem modelItem1 = dailyNoticeItems.get(position);
                                                    if (!TextUtils.isEmpty(modelItem1.getUrl())) {
                                                        tvToast.post(hideToastRunnable);
                                                        ARouter.getInstance().build("/activity/webview")
                                                                .withString("field_url",
                                                                        UrlUtils.buildUrl(getContext(), modelItem1.getUrl()))
                                                                .navigation(getContext());

                                                        tvToast.setVisibility(View.GONE);
                                                        new ReportCmd131("2").reportImmediatelly();
                                                    }
                                                }
                                            }
                                        });

                                        // getDuration() is taken as seconds and turned into the
                                        // millisecond delay that postDelayed expects, for example
                                        // 5 gives 5000.
                                        tvToast.postDelayed(hideToastRunnable, dailyNoticeModel.getDuration() * 1000);
                                    } catch (Exception e) {
                                        LogUtils.d(TAG, "getDailyNotice response excetion:" + e.toString());
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 获取数据列表
     */
    private void requestVideoList() {
        // For example, the first call sees currentPage 0 and asks for page 1; a second call before
        // the response sees page 1 with isResponseReady false and does nothing.
        if (currentPage <= 0 || isResponseReady) {
            isResponseReady = false;
            // prevPage keeps the page to roll back to if this request fails or comes back empty.
            prevPage = currentPage;
            currentPage++;
            RequestParams requestParams = RequestParams.create().put("token", NetworkUtils.getToken(YPApp.getInstance()));
            // The paging fields go into one encrypted JSON string under "data", built by
            // buildRequestParams.
            requestParams.put("data", buildRequestParams(currentPage, sortOrder, menuModel.category_id));
            HttpRequest.get(getContext() != null ? getContext() : ActivityStackManager.getInstance().getTopActivity(),
                    84, requestParams.build(), this);
        }
    }

    /**
     * 构造请求参数
     */
    private String buildRequestParams(int page, String sortOrder, int categoryId) {
        // On any exception the empty string is returned, and the request still goes out with that
        // as its data.
        String data = "";
        try {
            // While the flag is still set, the start manager's first-launch answer can change it
            // before the very first request is built.
            if (isFirstRequest) {
                AppConfigManager startManager = (AppConfigManager) ActivityStackManager.getInstance().getManager(ManagerType.kMTStartManager);
                if (startManager != null) {
                    isFirstRequest = startManager.isFirstLaunch();
                }
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", page);
            jsonObject.put("sort", sortOrder);
            jsonObject.put("is_first", isFirstRequest ? "1" : "0");
            // The default category 0 sends no category_id field at all.
            if (categoryId != 0) {
                jsonObject.put("category_id", categoryId);
            }

            // Cleared whatever happened above, so every later page is sent with is_first "0".
            isFirstRequest = false;

            data = AppInfoUtil.encrypt(getContext() != null ? getContext() : ActivityStackManager.getInstance().getTopActivity(), jsonObject.toString());
        } catch (Exception e) {
        }

        return data;
    }

    @Override
    public void onResponse(boolean isSuccess, int code, int requestType, String msg, Object model) {
        // The base class sees every response first; only the list response is handled below.
        super.onResponse(isSuccess, code, requestType, msg, model);
        // Only responses with 84 as the third argument, the id requestVideoList sends, are treated
        // as the video list, and the model is cast to List<VideoItemModelV3>.
        if (requestType != 6 && requestType == 84) {
            onGetDiscoverListResponse(isSuccess, code, (List<VideoItemModelV3>) model);
        }
    }

    /**
     * 接收到请求数据
     */
    private void onGetDiscoverListResponse(boolean isSuccess, int code, List<VideoItemModelV3> data) {
        try {
            // After the views are unbound advRecy is null, and a late response is then ignored.
            if (null != advRecy) {
                // These resets run on success and on error alike, so refresh, load-more and
                // touches work again after any response.
                isResponseReady = true;
                touchBlocked = false;
                advRecy.setRefreshing(false);
                adapter.setItemsEnabled(true);

                LogUtils.d(TAG, "mMenu name:" + menuModel.name + "      onGetDiscoverListResponse");
                if (isSuccess && code == 0) {
                    // Captured before adding so showContent is called only when the list goes from
                    // empty to filled.
                    boolean isEmpty = dataList.isEmpty();  ///获取添加之前的列表是否为空
                    if (data == null || data.isEmpty()) {
                        LogUtils.d(TAG, "data == null || data.isEmpty()");
                        handleEmptyList();
                    } else {

                        // An explicit iterator is used so that rows can be removed from the
                        // response while walking it.
                        for (Iterator<VideoItemModelV3> iterator = data.iterator(); iterator.hasNext(); ) {

                            VideoItemModelV3 videoItemModelV3 = iterator.next();
                            if (videoItemModelV3.isSmallVideoList()) {
                                if (videoItemModelV3.getData_array() != null) {

                                    // Small-video groups with fewer than 2 entries are dropped.
                                    if (videoItemModelV3.getData_array().size() < 2) {
                                        iterator.remove();
                                    }
                                    // Larger groups keep only their last 10 entries; a group of 13
                                    // loses its first 3.
                                    while (videoItemModelV3.getData_array().size() > 10) {
                                        videoItemModelV3.getData_array().remove(0);
                                    }
                                }
                            }

                            // Only rows of type 1 or 2 stay in the response.
                            if (videoItemModelV3.getType() != 1 && videoItemModelV3.getType() != 2) {
                                iterator.remove();
                            }
                        }

                        // A refresh puts the new rows above the existing ones; load-more adds them
                        // at the end.
                        if (isRefreshing) { // 刷新
                            dataList.addAll(0, data);
                            advRecy.onRefreshComplete();
                            isRefreshing = false;   //停止刷新
                        } else { // 到底部的回调 加载更多
                            // For example, with 20 rows already shown and 10 arriving, the new
                            // block starts at 20 and lastSize becomes 30.
                            loadMoreStartPosition = lastSize;
                            dataList.addAll(data);
                        }
                        lastSize = dataList.size();

                        if (isEmpty) {
                            advRecy.showContent();
                        }

                        // Appended rows leave earlier positions unchanged, so after the first load
                        // only the new range is announced; prepended rows shift every position, so
                        // a refresh redraws all.
                        if (sortOrder.equals("asc")) {
                            if (isFirstLoad) {
                                advRecy.notifyDataSetChanged();
                                isFirstLoad = false;
                            } else {
                                advRecy.notifyItemsAddedFrom(loadMoreStartPosition);
                            }
                        } else {
                            isFirstLoad = false;
                            advRecy.notifyDataSetChanged();
                        }
                    }
                } else {
                    // For example, a failed request for page 3 with prevPage 2 resets currentPage
                    // to 2, so the next request asks for page 3 again.
                    advRecy.showError();
                    currentPage = prevPage;
                    isRefreshing = false;

                }
            }
        } catch (Exception e) {
            // Exceptions while handling the response release the same gates, so the list is not
            // left blocked or spinning.
            if (null != advRecy) {
                isResponseReady = true;
                touchBlocked = false;
                advRecy.setRefreshing(false);
                adapter.setItemsEnabled(true);
                LogUtils.d(TAG, "v3 exception:" + e.toString());
            }
        }


    }

    private void handleEmptyList() {
        // An empty page after rows were already loaded beyond page 1 means the end was reached;
        // "no more" is shown only for load-more, while an empty first page shows the empty view.
        if (!dataList.isEmpty() && currentPage > 1) {
            if (!isRefreshing) {
                advRecy.showNoMore();
            }
        } else {
            advRecy.showEmpty();
        }
        // Roll back the page number, just as on an error, and end any refresh.
        currentPage = prevPage;
        isRefreshing = false;
    }

    /**
     * 页面销毁的时候
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending hide and the marquee are cleaned up before unbinding, which clears tvToast.
        if (tvToast != null) {
            tvToast.removeCallbacks(hideToastRunnable);
            tvToast.release();
        }

        if (null != rootView && null != unbinder) {
            unbinder.unbind();
            unbinder = null;

        }
        // Pairs with the registration in initArguments.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置Menu
     *
     * @param menuModel
     */
    public void setMenu(HomeMenuModel menuModel) {
        this.menuModel = menuModel;
        // For the default tab's first load the request is marked as a refresh (rows are prepended
        // and refresh completion is signalled) and the daily notice is fetched.
        if (this.menuModel.category_id == 0 && isFirstLoad) {
            isRefreshing = true;
            requestDailyNotice();
        }
        requestVideoList();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Load-more asks for ascending order, which also makes the response handler announce only
        // the newly appended range.
        sortOrder = "asc";
        requestVideoList();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        try {
            // Playback stops and items and touches are disabled until the response arrives; any
            // exception here is swallowed.
            PlaybackManager.getInstance().stop();
            adapter.setItemsEnabled(false);
            touchBlocked = true;
            isRefreshing = true;
            sortOrder = "desc";
            requestVideoList();
        } catch (Exception e) {
        }
    }

    /**
     * Puts a video changed on another screen (likes, comments) in place of the entry with the
     * same file id, so this list shows it as it now is.
     */
    public void syncVideo(VideoItemModel model) {
        if (model == null || dataList == null || adapter == null) {
            return;
        }
        // Only the first row with a matching file id is replaced; rows that are not videos yield
        // null and are skipped.
        for (int i = 0; i < dataList.size(); i++) {
            VideoItemModel item = getVideoModel(i);
            if (item != null && model.getFile_id() != null && model.getFile_id().equals(item.getFile_id())) {
                ((VideoItemModelV3) dataList.get(i)).setData(model);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    private boolean isInvalidPosition(int position) {
        // True for a missing or empty list or a position at or past its end.
        if (dataList == null || dataList.isEmpty() || position >= dataList.size()) {
            return true;
        }

        return false;
    }

    /**
     * 评论
     *
     * @param position
     */
    @Override
    public void onCommentClick(int position) {
        // Taps that ClickUtils rates as too fast are ignored.
        if (ClickUtils.isFastClick(0, 500) || isInvalidPosition(position)) {
            return;
        }
        currentPosition = position;

        VideoItemModel videoItemModel = getVideoModel(position);

        if (videoItemModel != null) {

            if (layoutManager != null) {
                // The tapped row is scrolled to the top before comments open and its player
                // starts.
                layoutManager.scrollToPositionWithOffset(position, 0);
            }

            CommentHelper.handleCommentClick(AppInfoUtil.getPvId(getContext()), videoItemModel.getId(), String.valueOf(menuModel.category_id));
            playForCommentShow(position);
        }
    }

    /**
     * 获得视频的实体类 Model
     *
     * @param position
     */
    private VideoItemModel getVideoModel(int position) {
        // Returns the inner model only for VideoItemModelV3 rows marked as video, and null
        // otherwise; the position must be in range, which is why callers check isInvalidPosition
        // first.
        if (dataList.get(position) instanceof VideoItemModelV3) {
            VideoItemModelV3 itemModelV3 = (VideoItemModelV3) dataList.get(position);
            if (itemModelV3.isVideo()) {
                VideoItemModel videoItemModel = itemModelV3.getData();
                return videoItemModel;
            }
        }

        return null;
    }


    /**
     * 更多
     *
     * @param position
     * @param tvDz
     * @param ivDz
     */
    @Override
    public void onMoreClick(int position, TextView tvDz, ImageView ivDz) {
        if (ClickUtils.isFastClick(0, 500) || isInvalidPosition(position)) {
            return;
        }

        // The like views are remembered so that the result from the share screen can update this
        // row's icon and count.
        currentPosition = position;
        currentLikeText = tvDz;
        currentLikeIcon = ivDz;

        VideoItemModel videoItemModel = getVideoModel(position);

        if (videoItemModel != null) {
            goToShareVideo(videoItemModel);
        }

    }

    /**
     * 点赞
     *
     * @param position
     * @param tvDz
     * @param ivDz
     */
    @Override
    public void onLikeClick(int position, TextView tvDz, ImageView ivDz) {
        if (isInvalidPosition(position) || ClickUtils.isFastClick(0, 500)) {
            return;
        }

        // Without a token, playback is paused and marked interrupted before the login screen
        // opens; handleActivityResult clears the flag later.
        if (TextUtils.isEmpty(NetworkUtils.getToken(YPApp.getInstance()))) {
            PlaybackManager.getInstance().setInterrupted(true);
            PlaybackManager.getInstance().pause();
            AppInfoUtil.goLogin(getContext());
        } else {
            currentPosition = position;
            currentLikeText = tvDz;
            currentLikeIcon = ivDz;
            VideoItemModel videoItemModel = getVideoModel(position);
            if (videoItemModel != null) {
                // Requests the opposite of the current like state; the outcome arrives in
                // onThumbsResult, which reads the saved position and views.
                requestThumbs(!videoItemModel.hasThumbs(), videoItemModel.getId());
            }
        }


    }

    /**
     * 点击播放
     *
     * @param position
     * @param lastPlayerPos
     * @param homePlayerPos
     * @param isWifiPlay
     */
    @Override
    public void onCommentReply(int position, int lastPlayerPos, int homePlayerPos, String isWifiPlay) {

        // Recorded first, so the scroll listener can stop this row later and reportPlayClick
        // reports this position.
        playingPosition = position;
        try {
            VideoItemModel videoItemModel = getVideoModel(position);

            if (videoItemModel != null) {

                reportPlayClick(videoItemModel);
                // Another row's player, given by homePlayerPos, is stopped and reset outright.
                if (homePlayerPos != -1) {
                    HomeTabAdapter.ViewHolder viewHolder = (HomeTabAdapter.ViewHolder) advRecy.getRecyclerView().findViewHolderForAdapterPosition(homePlayerPos);

                    if (viewHolder != null) {
                        viewHolder.homeItemPlayer.stopAndReset();
                        viewHolder.homeItemPlayer.reset();
                    }
                }
                // For lastPlayerPos, isWifiPlay "0" leaves the player alone, "wifi" resets and
                // stops it, and any other value only pauses it.
                if (lastPlayerPos != -1) {
                    HomeTabAdapter.ViewHolder viewHolderPaused = (HomeTabAdapter.ViewHolder) advRecy.getRecyclerView().findViewHolderForAdapterPosition(lastPlayerPos);
                    if (viewHolderPaused != null) {
                        if (!isWifiPlay.equals("0")) {     ///不处理

                            if (isWifiPlay.equals("wifi")) {     ///wfiAuto 播放状态

                                viewHolderPaused.homeItemPlayer.reset();
                                viewHolderPaused.homeItemPlayer.stopAndReset();
                            } else {      //非wifi自动播放状态
                                viewHolderPaused.homeItemPlayer.pause();

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "onHomePlayClick exception:" + e.toString());
        }
    }

    /**
     * Reports playingPosition as it stands; onCommentReply sets it before calling, goToSmallVideo
     * leaves it unchanged.
     */
    private void reportPlayClick(VideoItemModel videoItemModel) {
        ///上报 点击播放按钮 cmd 110
        new ReportCmd110(AppInfoUtil.getPvId(getContext()), videoItemModel.getId(), videoItemModel.getMember().getId(),
                "2", "" + videoItemModel.getCategory_id(), playingPosition, videoItemModel.getFile_id()).reportImmediatelly();
    }

    /***
     * 神评点击
     *
     * @param position
     */
    @Override
    public void onGodCommentClick(int position) {
        if (ClickUtils.isFastClick(0, 500) || isInvalidPosition(position)) {
            return;
        }

        currentPosition = position;

        VideoItemModel videoItemModel = getVideoModel(position);
        if (videoItemModel != null) {
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            }

            playForCommentShow(position);
        }

    }

    /***
     * 神评长按
     *
     * @param position
     */
    @Override
    public void onGodCommentLongClick(int position) {
        // The report event carries the id and inform URL of the first entry in getGod_comments().
        if (isInvalidPosition(position)) {
            return;
        }

        VideoItemModel videoItemModel = getVideoModel(position);
        if (videoItemModel != null) {
            EventBus.getDefault().post(new CommentReportEvent(1, videoItemModel.getGod_comments().get(0).getId(), videoItemModel.getGod_comments().get(0).getInform_url()));   //发送事件
        }
    }


    /**
     * 播放 视频 并显示评论框
     *
     * @param position
     */
    private void playForCommentShow(int position) {
        try {
            // The view holder exists only if the row is laid out; any failure here is only logged.
            HomeTabAdapter.ViewHolder viewHolder = (HomeTabAdapter.ViewHolder) advRecy.getRecyclerView().findViewHolderForAdapterPosition(position);
            viewHolder.homeItemPlayer.autoPlayIfReady();
        } catch (Exception e) {
            LogUtils.d(TAG, "onPlayForCommentShow exception:" + e.toString());
        }
    }

    /**
     * 创建微信分享接口
     */
    private IWXAPI createWxApi(Context context) {
        // Uses the first app id from getWxAppIds both to create and to register the WeChat API,
        // and keeps the new instance in wxApi.
        wxApi = WXAPIFactory.createWXAPI(context, AppInfoUtil.getWxAppIds(context)[0], true);
        wxApi.registerApp(AppInfoUtil.getWxAppIds(context)[0]);

        return wxApi;
    }

    /**
     * @desc 分享到微信好友或朋友圈
     */
    @Override
    public void onPlayerAction(int position, int page) {
        try {
            // Page 2 shares to a WeChat friend and page 3 to the timeline; any other page does
            // nothing.
            if (page == 2 || page == 3) {
                VideoItemModel videoItemModel = getVideoModel(position);
                if (videoItemModel == null) {
                    return;
                }

                String nickname = "";
                if (videoItemModel.getMember() != null && videoItemModel.getMember().getNickname() != null) {
                    nickname = videoItemModel.getMember().getNickname();
                }

                ShareModel shareModel = new ShareModel(videoItemModel.getFile_id(), videoItemModel.getTitle(), getString(R.string.share_dersc, nickname, ActivityStackManager.getInstance().getAppName()),
                        videoItemModel.getCover_image(), videoItemModel.getShare_url(), videoItemModel.getInform_url(), videoItemModel.getId(), videoItemModel.getShare_config());
                // When the share config has an "other" section, its title, description and cover
                // replace the video's own.
                if (videoItemModel.getShare_config() != null && videoItemModel.getShare_config().getOther() != null) {
                    shareModel.setTitle(videoItemModel.getShare_config().getOther().getShare_title());
                    shareModel.setDesc(videoItemModel.getShare_config().getOther().getShare_desc());
                    shareModel.setCoverImageUrl(videoItemModel.getShare_config().getOther().getCover());
                }
                // Saved so the ShareEvent handler can report success for this same video.
                shareFrom = page;
                shareVideoId = videoItemModel.getId();
                fileId = videoItemModel.getFile_id();
                shareCategoryId = "" + videoItemModel.getCategory_id();
                new ShareManager(getContext(), createWxApi(getContext())).share(page == 2 ? SharePlatform.WX_FRIEND : SharePlatform.WX_CIRCLE, shareModel);
                // The attempt is reported as not yet successful and recorded as "wx_share" right
                // away, without waiting for the share to finish.
                reportShare(shareFrom, false, shareVideoId, shareCategoryId);
                sendShareRecord("wx_share", fileId);
            }
        } catch (Exception e) {
        }
    }

    // 微博分享结果
    public void onEventMainThread(ShareEvent event) {
        // On a successful share event, a "wb_share" record is sent and success is reported using
        // the values saved by the last onPlayerAction.
        if (event != null && event.isSuccess()) {
            sendShareRecord("wb_share", fileId);
            reportShare(shareFrom, true, shareVideoId, shareCategoryId);
        }
    }

    /**
     * 登出
     *
     * @param logoutEvent
     */
    public void onEventMainThread(LogoutEvent logoutEvent) {
        // The daily notice is hidden when the user logs out.
        if (tvToast != null && tvToast.getVisibility() == View.VISIBLE) {
            tvToast.setVisibility(View.GONE);
        }
    }

    /**
     * 小视频里面的更多 按钮点击
     *
     * @param event
     */
    public void onEventMainThread(HomeSVideoMoreClickEvent event) {

        if (ClickUtils.isFastClick(0, 500) || event == null || event.getVideoItemModel() == null) {
            return;
        }

        goToShareVideo(event.getVideoItemModel());
    }

    public void onEventMainThread(HomeSVideoItemClickEvent event) {
        if (ClickUtils.isFastClick(0, 500) || event == null) {
            return;
        }


        goToSmallVideo(event);
    }


    /**
     * 上报播放页面的分享操作
     */
    private void reportShare(int shareFrom, boolean isSuccess, String videoId, String categoryId) {
        try {
            // Builds a cmd 101 report with channel 1; is_success is set only for a success,
            // otherwise it is left unset.
            ReportModel reportModel = new ReportModel();
            reportModel.setPv_id(AppInfoUtil.getPvId(getContext()));
            reportModel.setCmd(101);
            reportModel.setVideo_id(videoId);
            reportModel.setChannel(1);
            reportModel.setFrom(shareFrom);
            reportModel.setCategoryId(categoryId);
            if (isSuccess) {
                reportModel.setIs_success("1");
            }
            String data = JsonUtil.toJson(reportModel, ReportCmd101.class);
            JsonUtil.upload(data);
        } catch (Exception e) {
        }
    }

    /**
     * 发送分享记录
     *
     * @param type
     */
    private void sendShareRecord(String type, String fileId) {
        try {
            // An empty type sends nothing; the server's answer is ignored.
            if (!TextUtils.isEmpty(type)) {
                RequestParams params = RequestParams.create().put("token",
                        NetworkUtils.getToken(YPApp.getInstance())).put("type", type);
                params.put("file_id", fileId);
                HttpRequest.post(getContext(),
                        36, params.build(), new HttpRequest.HttpCallback() {
                            @Override
                            public void onResponse(boolean isSuccess, int requestId, int errorCodeEnum, String msg, Object model) {
                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////下面为跳转操作

    /**
     * @desc 跳转分享界面
     */
    public void goToShareVideo(VideoItemModel model) {
        if (model == null) {
            return;
        }

        try {
            // Marked interrupted before leaving for the share screen; handleActivityResult clears
            // it on return.
            PlaybackManager.getInstance().setInterrupted(true);
            String nickName = "";
            if (model.getMember() != null && model.getMember().getNickname() != null) {
                nickName = model.getMember().getNickname();

            }

            ShareVideoStatusModel shareVideoStatusModel = new ShareVideoStatusModel(model.hasThumbs(), model.hasLike(),
                    model.hasFollow(), model.getThumbs_num());
            // Any exception while building the model lands in the catch, which clears the
            // interrupted flag since no screen was opened.
            ShareModel shareModel = new ShareModel(model.getFile_id(), model.getTitle(), getString(R.string.share_dersc, nickName, ActivityStackManager.getInstance().getAppName()),
                    model.getCover_image(), model.getShare_url(), model.getInform_url(), model.getId(), model.getMember().getId(),
                    model.getShare_config(), shareVideoStatusModel, String.valueOf(menuModel.category_id));

            // Request code 133 is matched in handleActivityResult, together with result code 134,
            // to apply the share screen's changes.
            ARouter.getInstance().build("/activity/share_activity_2").withInt("key_share_from", 1).withSerializable("key_share", shareModel).navigation(getActivity(), 133);
        } catch (Exception e) {
            LogUtils.d(TAG, "goToShareVideo Exception:" + e.toString());
            PlaybackManager.getInstance().setInterrupted(false);
        }

    }

    public void goToSmallVideo(HomeSVideoItemClickEvent event) {
        if (event == null) {
            return;
        }
        try {
            Bundle bundle = new Bundle();
            // The event's list is cast to Serializable, so it must be a serializable list type to
            // go into the Bundle.
            bundle.putSerializable("key_discover_list", (Serializable) event.getList());
            bundle.putInt("key_video_position", event.getPosition());
            bundle.putString("key_video_cover_image", event.getCoverImageUrl());
            ActivityOptionsCompat compat;
            // On API 21 and later the tapped view is used for a shared-element transition; older
            // versions get a zoom animation instead.
            if (Build.VERSION.SDK_INT >= 21) {
                compat = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(getActivity(), event.getView(), getString(R.string.small_video_transname));
                ARouter.getInstance().build("/activity/smallvideodetail")
                        .with(bundle).withOptionsCompat(compat)
                        .navigation(getActivity());
            } else {
                ARouter.getInstance().build("/activity/smallvideodetail")
                        .withTransition(R.anim.zoom_enter, 0)
                        .with(bundle).navigation(getActivity());
            }

            VideoItemModel videoItemModel = event.getVideoItemModel();
            if (videoItemModel != null) {
                // Reports category, tapped position, video id and list size as strings.
                new ReportCmd128("" + videoItemModel.getCategory_id(), "" + event.getPosition(),
                        videoItemModel.getId(), "" + event.getList().size()).reportImmediatelly();

                reportPlayClick(videoItemModel);

            }
        } catch (Exception e) {
            LogUtils.d(TAG, "goToSVideo Exception:" + e.toString());
        }
    }

    ///////////////////////////////////////////////////end跳转操作/////////////////////////////////////////////////////////////////////

    /**
     * 点赞操作 后 回调
     *
     * @param isSuccess
     * @param errorCode
     * @param requestType
     */
    @Override
    protected void onThumbsResult(boolean isSuccess, int errorCode, int requestType) {
        if (isSuccess && errorCode == 0) {
            try {
                // requestType 68 marks the row as liked; any other successful type marks it as not
                // liked.
                currentLikeIcon.setSelected(requestType == 68);
                VideoItemModel videoItemModel = getVideoModel(currentPosition);
                if (videoItemModel != null) {
                    videoItemModel.setHas_thumbs(currentLikeIcon.isSelected());

                    // For example, with 12 likes a type 68 result gives 12 - (-1) = 13, and any
                    // other type gives 11.
                    videoItemModel.setThumbs_num(videoItemModel.getThumbs_num() - (requestType == 68 ? -1 : 1));
                    currentLikeText.setText(formatCount(videoItemModel.getThumbs_num()));
                    updateVideoModel(currentPosition, videoItemModel);

                    syncVideoItem(videoItemModel);
                }
            } catch (Exception e) {
                LogUtils.d(TAG, "dealDz exception:" + e.toString());
            }
        }

    }

    /**
     * 页面返回回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "requestCode:" + requestCode + "    resultCode:" + resultCode);
        try {
            // Cleared on every return, undoing the flag set before the share or login screen.
            PlaybackManager.getInstance().setInterrupted(false);
            if (data != null) {
                // The share screen's like, favourite and follow state is copied into the current
                // row.
                if (requestCode == 133 && resultCode == 134) {
                    ShareVideoStatusModel shareVideoStatusModel = (ShareVideoStatusModel) data.getSerializableExtra("key_share_result");
                    if (shareVideoStatusModel != null) {
                        VideoItemModel videoItemModel = getVideoModel(currentPosition);
                        if (videoItemModel != null) {
                            currentLikeIcon.setSelected(shareVideoStatusModel.isDz());
                            currentLikeText.setText(formatCount(shareVideoStatusModel.getDzNum()));
                            videoItemModel.setThumbs_num(shareVideoStatusModel.getDzNum());
                            videoItemModel.setHas_thumbs(shareVideoStatusModel.isDz());
                            videoItemModel.setHasLike(shareVideoStatusModel.isFav());
                            videoItemModel.setHasFollow(shareVideoStatusModel.isAttentionAuthor());
                            updateVideoModel(currentPosition, videoItemModel);

                            // The follow state belongs to the author, so every other video row by
                            // the same member gets the same value.
                            String memberId = videoItemModel.getMember().getId();
                            for (int i = 0; i < dataList.size(); i++) {
                                if (i == currentPosition) {
                                    continue;
                                }
                                VideoItemModel videoItem = getVideoModel(i);
                                // 非视频条目没有 VideoItemModel，跳过
                                if (videoItem != null && memberId.equals(videoItem.getMember().getId())) {
                                    videoItem.setHasFollow(shareVideoStatusModel.isAttentionAuthor());
                                    updateVideoModel(i, videoItem);
                                }

                            }
                        }
                    }

                } else if (requestCode == 3000) {
                    // Request 3000 does not check the result code: a delete flag removes the
                    // current row, otherwise the returned model replaces it and PlaybackStats is
                    // refreshed.
                    boolean isDelete = data.getExtras().getBoolean("key_video_is_delete", false);
                    if (isDelete) {
                        dataList.remove(currentPosition);
                        advRecy.notifyItemRemoved(currentPosition);
                    } else {
                        // The returned model is stored as is; updateVideoModel only stores it if
                        // the row is a video row.
                        VideoItemModel videoItemModel = (VideoItemModel) data.getExtras().getSerializable("field_video_item");
                        updateVideoModel(currentPosition, videoItemModel);
                        PlaybackStats.getInstance().refresh(NetworkUtils.getToken(YPApp.getInstance()));

                    }
                } else if (requestCode == 66 && resultCode == 67) {
                    // Request 66 with result 67 carries the follow choice for the current row's
                    // author.
                    boolean isFollow = data.getExtras().getBoolean("key_other_result_selected");
                    VideoItemModel videoItemModel = getVideoModel(currentPosition);
                    if (videoItemModel != null) {
                        videoItemModel.setHasFollow(isFollow);
                        updateVideoModel(currentPosition, videoItemModel);
                        syncVideoItem(videoItemModel);

                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "onParentResult exception:" + e.toString());
        }


    }

    private void updateVideoModel(int position, VideoItemModel videoItemModel) {
        // The row must be a VideoItemModelV3; non-video rows are left unchanged, and the same row
        // object is written back into its slot.
        if (((VideoItemModelV3) dataList.get(position)).isVideo()) {
            ((VideoItemModelV3) dataList.get(position)).setData(videoItemModel);
            dataList.set(position, ((VideoItemModelV3) dataList.get(position)));
        }

    }


    /**
     * @desc 隐藏每日通知的runnable
     */
    private Runnable hideToastRunnable = new Runnable() {
        @Override
        public void run() {
            if (tvToast != null) {
                tvToast.setVisibility(View.GONE);
            }
        }
    };

};
