/*
 * Shows a two-column staggered grid of videos under optional banner and sign-or-login header rows,
 * loaded by two HTTP requests that both answer through onResponse. A first load or a refresh
 * fetches banners first, and while isFirstPage is set the banner reply starts the video request,
 * so headers are in place before videos arrive. Load-more fetches further pages in ascending order
 * and appends only items not already shown. The page counter, refresh flags and touch block are
 * shared between the request methods and the response handlers, which roll the page back on
 * failure or empty replies. Item taps open detail screens whose results update or remove list
 * entries in place.
 */
package com.lanmerio.veltezo.view.fragment;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tendcloud.tenddata.TCAgent;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.FindAdapter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.event.user.CustomMobclickAgent;
import com.lanmerio.ypcommondefinemodule.model.FindBannerItemModel;
import com.lanmerio.ypcommondefinemodule.model.FindBannerListModel;
import com.lanmerio.ypcommondefinemodule.model.ReportModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoListModel;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.veltezo.view.activity.MainActivity;
import com.lanmerio.veltezo.view.activity.NewVideoDetailActivity;
import com.lanmerio.veltezo.view.activity.OtherCenterActivity;
import com.lanmerio.veltezo.view.activity.PushHistoryActivity;
import com.lanmerio.veltezo.view.activity.SearchActivity;
import com.lanmerio.veltezo.view.fragment.refresh.PersonFragmentListener;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter, recycler and HTTP callbacks itself, so most listeners registered in
 * setListeners point back to this instance.
 */
public class FindFragment extends BaseFragment implements View.OnClickListener,
        FindAdapter.ItemClickListener, HttpRequest.HttpCallback, PersonFragmentListener,
        AdvancedRecyclerView.OnItemClickListener, AdvancedRecyclerView.OnRefreshListener,
        AdvancedRecyclerView.OnLoadMoreListener {
    private Unbinder unbinder;

    @BindView(R.id.ffind_recycler_view)
    AdvancedRecyclerView ffindRecyclerView;
    @BindView(R.id.ffind_img_msg_box)
    ImageView ffindImgMsgBox;
    @BindView(R.id.ffind_ll_msg_box)
    LinearLayout ffindLlMsgBox;
    @BindView(R.id.ffind_view_activity_dot)
    View ffindViewActivityDot;
    @BindView(R.id.ffind_img_logo)
    ImageView ffindImgLogo;
    @BindView(R.id.ffind_img_search)
    ImageView ffindImgSearch;
    @BindView(R.id.ffind_ll_search)
    LinearLayout ffindLlSearch;
    @BindView(R.id.ffind_rl)
    RelativeLayout ffindRl;

    private VideoListModel videoListModel;
    private List<VideoItemModel> videoItems;
    private TextView titleView;
    private FindAdapter adapter;
    /**
     * Count of video pages received so far; loadVideos asks for currentPage + 1, and a successful
     * reply increments it.
     */
    private int currentPage;
    /**
     * Value of currentPage when the last video request was sent; it is restored on an error or an
     * empty reply, so the same page is asked for again.
     */
    private int lastRequestPage;
    /**
     * Set by resetListState when a refresh starts; while it is true, the next video reply replaces
     * the list instead of appending to it.
     */
    private boolean isRefreshing;
    /**
     * desc for the first page of a refresh and asc for load-more; it is also reported as direct 2
     * or 1.
     */
    private String sortOrder = "desc";
    private int pendingPage;
    private List<FindBannerItemModel> bannerItems;
    private List<View> headerViews;

    private FindBannerListModel.SignOrLoginEntity signOrLoginEntry;
    /**
     * Adapter position of the last opened video, header rows included; used for the removal
     * animation when the detail screen reports a delete.
     */
    private int clickedPosition;

    /**
     * Time in ms of the last item click, whether accepted or ignored, used for the one-second
     * debounce.
     */
    private long lastClickTime;
    /**
     * Returned by the recycler's touch listener, so touches are consumed while it is true; set by
     * onRefresh and cleared by the response handlers.
     */
    private boolean touchBlocked = false;

    /**
     * Stays true until a video reply with items arrives; only after that does onResume reload
     * banners.
     */
    private boolean isFirstLoad = true;
    /**
     * True when a banner reply should chain into loading videos; onResume sets it false, so a
     * resume reload refreshes only the headers.
     */
    private boolean isFirstPage = true;
    /**
     * Set by a successful banner reply, and cleared by onResume after it redirects to the home
     * tab.
     */
    private boolean bannerLoaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, null);
        unbinder = ButterKnife.bind(this, view);

        // Order matters: the lists must exist before initViews hands them to the adapter, and
        // initViews creates the adapter and retry text that setListeners registers on.
        initLists();
        initViews();
        setListeners();
        initData();

        return view;
    }

    private void initLists() {
        bannerItems = new ArrayList<>();
        videoItems = new ArrayList<>();
    }

    public void setActivityDotVisible(boolean visible) {
        // The field is null once the views are unbound, so a call after onDestroyView does
        // nothing. Hiding uses INVISIBLE, which keeps the dot's space, while the message box click
        // uses GONE.
        if (ffindViewActivityDot != null) ffindViewActivityDot.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first non-empty video load, each resume reloads only the banners; clearing
        // isFirstPage stops the banner reply from chaining into a video request.
        if (!isFirstLoad) {
            isFirstPage = false;
            loadBanners();
        }
        // Because the block above clears isFirstPage, this redirect can fire only before the first
        // non-empty video load, when no token is stored and a banner reply has arrived. Clearing
        // bannerLoaded stops it from repeating on the next resume until banners load again.
        if (TextUtils.isEmpty(AppUtils.getToken(getContext()))&&bannerLoaded&&isFirstPage) {
            Bundle bundle = new Bundle();
            bundle.putInt("field_target_tab", MainActivity.TAB_HOME);
            openActivityWithExtras(MainActivity.class,bundle);
            bannerLoaded = false;
        }
    }

    private void initData() {
        prepareData();
        loadBanners();

    }

    private void loadBanners() {
        // Always asks for page 1 with up to 200 banners; request code 30 routes the reply to
        // handleBannerResponse.
        RequestParams params = RequestParams.create().append("token", AppUtils.getToken(getContext()))
                .append("page", 1).append("page_size", 200);
        HttpRequest.request(getContext(), 30, params.build(), this);
    }

    private void loadVideos() {
        // Saved so a failed or empty reply can roll currentPage back. Example: with currentPage 2
        // this requests page 3; success makes it 3, and an error restores 2.
        lastRequestPage = currentPage;
        RequestParams params = RequestParams.create().append("page", currentPage + 1).append("token", AppUtils.getToken(getContext()))
                .append("sort", sortOrder);
        // Falls back to the application context when getContext returns null, since
        // handleVideoResponse can call onLoadMore from a response callback. Code 6 routes the
        // reply to handleVideoResponse.
        HttpRequest.request(getContext() != null ? getContext() : YPApp.getInstance(), 6, params.build(), this);
    }

    private void setListeners() {
        ffindRecyclerView.setOnItemClickListener(this);
        ffindRecyclerView.setOnRefreshListener(this);
        ffindRecyclerView.setOnLoadMoreListener(this);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        };
        // Tapping the empty view or the retry text in the error view starts a full refresh.
        ffindRecyclerView.getViewEmpty().setOnClickListener(onClickListener);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        // Block list touches while a refresh is in progress
        ffindRecyclerView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchBlocked;
            }
        });

        adapter.setItemClickListener(this);
        ffindImgMsgBox.setOnClickListener(this);
        ffindImgSearch.setOnClickListener(this);
        ffindLlMsgBox.setOnClickListener(this);
    }

    private void initViews() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        ffindRecyclerView.setLayoutManager(layoutManager);
        // 0 is GAP_HANDLING_NONE, so the layout manager does not move items between spans to close
        // gaps.
        layoutManager.setGapStrategy(0);
        ffindRecyclerView.getRecyclerView().addItemDecoration(new SpacingItemDecoration(DensityUtils.dp2px(getContext(), 2.5f)));
        // The adapter receives videoItems, which is changed in place, so later changes show after
        // a notify call. bannerItems is replaced by each banner reply and passed on again through
        // setBannerItems.
        adapter = new FindAdapter(getContext(), videoItems, bannerItems);
        ffindRecyclerView.setAdapter(adapter);
        headerViews = new ArrayList<>();
        adapter.setLoadEnabled(true);

        // Inflates the retry layout into the recycler's error container; its retry text becomes
        // titleView.
        View errorView = LayoutInflater.from(getContext()).inflate(R.layout.view_news_error, ffindRecyclerView.getViewError());
        titleView = (TextView) errorView.findViewById(R.id.vne_text_retry);
    }

    @Override
    public void onResponse(boolean success, int resultCode, int requestCode, String resultMessage, Object responseObj) {
        // The request codes match those passed to HttpRequest.request: 6 for videos and 30 for
        // banners. Any other code is ignored.
        if (requestCode == 6) {
            handleVideoResponse(success, resultCode, (VideoListModel) responseObj);
        } else if (requestCode == 30) {
            handleBannerResponse(success, resultCode, (FindBannerListModel) responseObj);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3000 is the request code NewVideoDetailActivity is opened with in onItemClick(int, View).
        if (requestCode == 3000) {
            // Without a result intent there is nothing to apply, but super still receives the
            // result.
            if (null == data) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            try {
                boolean isDelete = data.getExtras().getBoolean("key_video_is_delete", false);
                // This is a list index, the header-adjusted value sent by onItemClick(int, View). It
                // falls back to 0 when the extra is missing.
                int videoPosition = data.getExtras().getInt("key_video_position", 0);
                if (isDelete) {
                    // The data list is indexed without headers while the recycler rows include
                    // them, so the removal uses videoPosition and the animation uses
                    // clickedPosition.
                    videoItems.remove(videoPosition);
                    ffindRecyclerView.notifyItemRemoved(clickedPosition);
                } else {
                    // Otherwise the detail screen's copy replaces the entry at the same list
                    // index.
                    VideoItemModel videoItem = (VideoItemModel) data.getExtras().getSerializable("field_video_item");
                    videoItems.set(videoPosition, videoItem);
                }
                ffindRecyclerView.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                super.onActivityResult(requestCode, resultCode, data);
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleVideoResponse(boolean success, int resultCode, VideoListModel model) {
        // The views may already be unbound when a late reply arrives; in that case the reply is
        // dropped.
        if (ffindRecyclerView != null) {
            // Clears the spinner, item disabling and touch block whether or not the request
            // succeeded.
            ffindRecyclerView.setRefreshing(false);
            adapter.setItemsEnabled(true);
            touchBlocked = false;
            if (success && resultCode == 0) {
                // Incremented before the items are checked; an empty reply rolls it back in
                // handleLoadEmpty.
                currentPage++;
                boolean isOriginEmpty = videoItems.isEmpty();
                videoListModel = model;
                List<VideoItemModel> items = videoListModel.getItems();

                ReportModel reportModel = new ReportModel();
                reportModel.setPv_id(AppInfoUtil.getPvId(getContext()));
                reportModel.setChannel(5);
                // The reported page is the server's current_page, or 1 when the reply has no
                // pager.
                reportModel.setPage(videoListModel.getPager() == null ? 1 : videoListModel.getPager().getCurrent_page());
                reportModel.setDirect(sortOrder.equals("desc") ? 2 : 1);
                reportModel.setVideo_ids(AppInfoUtil.getVideoIds(items));
                reportModel.setCmd(100);
                CustomMobclickAgent.onEvent(reportModel);

                if (items != null && !items.isEmpty()) {
                    // When appending, drops items already shown, which relies on VideoItemModel equality.
                    if (!isRefreshing) items.removeAll(videoItems);
                    if (isRefreshing) {
                        videoItems.clear();
                        videoItems.addAll(items);
                        ffindRecyclerView.onRefreshFinished();
                        isRefreshing = false;
                    } else {

                        // Every item was a duplicate, so fetch the next page
                        if (items != null && items.isEmpty()) {
                            // currentPage was already incremented, so this asks for the page after
                            // the all-duplicate one: a fully duplicated page 3 leads to a request
                            // for page 4.
                            onLoadMore();
                            return;
                        }
                        videoItems.addAll(items);
                    }

                    // Switches from the empty or error view to the list only when the list held
                    // nothing before this reply.
                    if (isOriginEmpty)
                        ffindRecyclerView.showContent();
                    isFirstLoad = false;
                    ffindRecyclerView.notifyDataSetChanged();
                } else {
                    // A null or empty item list counts as no more data.
                    handleLoadEmpty();
                }
            } else {
                // Shows the error view and rolls the page back; the list contents stay as they
                // were.
                ffindRecyclerView.showError();
                currentPage = lastRequestPage;
                isRefreshing = false;
            }
        }
    }

    private void handleBannerResponse(boolean success, int resultCode, FindBannerListModel model) {
        if (ffindRecyclerView != null) {
            // On the first page, the video reply that follows clears the refresh state. A resume
            // reload sends no video request, so the state is cleared here.
            if (!isFirstPage) {
                ffindRecyclerView.setRefreshing(false);
                adapter.setItemsEnabled(true);
                touchBlocked = false;
            }
            LogUtils.d("fyang", "dealBannerResponse");
            if (success && resultCode == 0) {
                bannerLoaded = true;
                bannerItems = model.getItems();
                signOrLoginEntry = model.getSign_or_login();
                // The banner row is shown only for a non-empty list; the sign-or-login row is
                // shown only when the entry and its type are both present.
                if (bannerItems == null || bannerItems.size() == 0) adapter.setShowBanner(false);
                else adapter.setShowBanner(true);
                if (signOrLoginEntry == null || signOrLoginEntry.getType() == null) {
                    adapter.setShowSignOrLogin(false);
                    adapter.setSignOrLoginEntity((FindBannerListModel.SignOrLoginEntity) null);
                } else {
                    adapter.setShowSignOrLogin(true);
                    adapter.setSignOrLoginEntity(signOrLoginEntry);
                }
                adapter.setBannerItems(bannerItems);
                // On the first page, the video reply's notifyDataSetChanged also covers these
                // header changes.
                if (!isFirstPage)
                    ffindRecyclerView.notifyDataSetChanged();
            } else {
                // A failed banner reply hides the banner but keeps the previous sign-or-login
                // setting; on the first page, videos still load.
                adapter.setShowBanner(false);
            }
            // This chaining is what orders banners before videos on the initial load and on
            // refresh.
            if (isFirstPage) {
                loadVideos();
            }
        }
    }

    private void handleLoadEmpty() {
        // With items already shown, a load-more that returns nothing shows the no-more footer,
        // while an empty refresh keeps the old items with no footer. With no items at all, the
        // empty view appears.
        if (!videoItems.isEmpty()) {
            if (!isRefreshing)
                ffindRecyclerView.showNoMore();
        } else {
            ffindRecyclerView.showEmpty();
        }
        // Undoes the increment made before the empty check, so the same page is requested next
        // time.
        currentPage = lastRequestPage;
        isRefreshing = false;
    }

    private void resetListState() {
        // Items stay disabled until the next video reply re-enables them; isRefreshing makes that
        // reply replace the list.
        adapter.setItemsEnabled(false);
        videoListModel = null;
        isRefreshing = true;
    }

    @Override
    public void refresh() {
        TCAgent.onEvent(getContext(), "首页按钮点击");
        if (ffindRecyclerView != null) {
            ffindRecyclerView.setRefreshing(true);
        }
        ffindRecyclerView.getRecyclerView().scrollToPosition(0);
        onRefresh();
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onVisibilityChanged(boolean onceOrSwitchTab) {
        super.onVisibilityChanged(onceOrSwitchTab);
        // When the fragment is shown again while the error view is up, the load is retried.
        if (onceOrSwitchTab) {
            if (ffindRecyclerView.getViewError().isShown())
                onRefresh();
        }
    }

    @Override
    public void onParentResume() {
        super.onParentResume();
        // On parent resume, retries only from the error state, and only when getNetworkState does
        // not return "0".
        if (ffindRecyclerView.getViewError().isShown())
            if (!"0".equals(AppUtils.getNetworkState(getContext()))) {
                onRefresh();
            }
    }


    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getContext(), OtherCenterActivity.class);
        intent.putExtra("key_other_center_member_id", adapter.getItem(position).getMember().getId());
        intent.putExtra("key_other_center_nickname", adapter.getItem(position).getMember().getNickname());
        intent.putExtra("key_other_center_header_img", adapter.getItem(position).getMember().getAvatar());
        intent.putExtra("key_other_sign", adapter.getItem(position).getMember().getIdiograph());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ffind_img_msg_box:
            case R.id.ffind_ll_msg_box:
                // Both message box views hide the dot with GONE and save the current time in whole
                // seconds, as a string, before opening the push history.
                if (ffindViewActivityDot != null)
                    ffindViewActivityDot.setVisibility(View.GONE);
                PreferenceUtil.put(getContext(), "key_last_everyday_goodtime", String.valueOf(System.currentTimeMillis() / 1000));
                openActivity(PushHistoryActivity.class);
                break;
            case R.id.ffind_img_search:
                openActivity(SearchActivity.class);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; the null checks in the response handlers and in
        // setActivityDotVisible rely on this.
        unbinder.unbind();
    }

    @Override
    public void onItemClick(int position, View view) {
        long currentTime = System.currentTimeMillis();
        long clickDelayTime = 1000;
        long duringTime = currentTime - lastClickTime;
        // lastClickTime is updated even for ignored clicks, so a burst stays ignored. Clicks at 0,
        // 600 and 1300 ms accept only the first, because 1300 - 600 = 700 is still under 1000.
        lastClickTime = currentTime;
        // Ignore clicks that come within a second of the previous one
        if (duringTime < clickDelayTime) {
            return;
        }
        VideoItemModel model = null;
        try {
            // A header row may give null or throw from getItem; either case ends the click without
            // action.
            if ((model = adapter.getItem(position)) == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        TCAgent.onEvent(getContext(), "发现页列表点击");

        ReportModel reportModel = new ReportModel();
        reportModel.setPv_id(AppInfoUtil.getPvId(getContext()));
        reportModel.setCmd(104);
        reportModel.setFrom(1);
        reportModel.setVideo_id(model.getId());
        CustomMobclickAgent.onEvent(reportModel);

        // Example: with both headers, adapter position 5 becomes list index 3 below, while
        // clickedPosition keeps 5.
        clickedPosition = position;
        // Convert the adapter position to a list index by skipping the header rows
        if (adapter.hasBannerHeader()) {
            if (adapter.hasSignOrLoginHeader()) {
                position -= 2;
            } else {
                position -= 1;
            }
        } else {
            if (adapter.hasSignOrLoginHeader()) {
                position -= 1;
            }
        }
        Intent intent = new Intent(getContext(), NewVideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_from_find", true);
        bundle.putInt("key_video_position", position);
        bundle.putSerializable("field_video_item", model);
        intent.putExtras(bundle);
        // The result arrives in onActivityResult under request code 3000, with the list index
        // echoed back.
        openActivityForResult(NewVideoDetailActivity.class, 3000, bundle);
    }

    @Override
    public void onRefresh() {
        TCAgent.onEvent(getContext(), "发现页下拉刷新");
        // Resets to newest-first order and the first-page path; the banner reply then starts the
        // video request that replaces the list.
        touchBlocked = true;
        isFirstPage = true;
        sortOrder = "desc";
        resetListState();
        loadBanners();
    }

    @Override
    public void onLoadMore() {
        TCAgent.onEvent(getContext(), "发现页上拉加载更多");
        // Later pages are requested in ascending order, and handleVideoResponse appends them.
        sortOrder = "asc";
        loadVideos();
    }

    @Override
    protected void onViewStateSaved(Bundle outState) {
        super.onViewStateSaved(outState);
    }

    @Override
    protected void onFragmentCreated(Bundle savedInstanceState) {
        super.onFragmentCreated(savedInstanceState);
    }

    /**
     * Gives every row a top gap; header rows get no side margins, and grid items get a wide outer
     * side and a narrow inner side.
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;
        private int position;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            position = parent.getChildAdapterPosition(view);
            // Example: if dp2px gives 5 px for 2.5 dp, each row gets 10 px on top, and each grid
            // item gets 10 px on its outer side and 5 px inside, so columns sit 10 px apart and 10
            // px from the edges.
            outRect.top = spacing * 2;

            // Header rows span the full width; grid items get a wider outer margin
            if (adapter.hasBannerHeader()) {
                if (position == 0) {
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    if (adapter.hasSignOrLoginHeader()) {
                        if (position == 1) {
                            outRect.left = 0;
                            outRect.right = 0;
                        } else {
                            // With two headers the first grid item is position 2, so even
                            // positions get the wide left margin and are treated as the left
                            // column.
                            if (position % 2 == 0) {
                                outRect.left = spacing * 2;
                                outRect.right = spacing;
                            }
                            if (position % 2 == 1) {
                                outRect.left = spacing;
                                outRect.right = spacing * 2;
                            }
                        }
                    } else {
                        // With one header the first grid item is position 1, so the parity flips
                        // and odd positions take the wide left margin.
                        if (position % 2 == 1) {
                            outRect.left = spacing * 2;
                            outRect.right = spacing;
                        }
                        if (position % 2 == 0) {
                            outRect.left = spacing;
                            outRect.right = spacing * 2;
                        }
                    }
                }
            } else {
                if (adapter.hasSignOrLoginHeader()) {
                    if (position == 0) {
                        outRect.left = 0;
                        outRect.right = 0;
                    } else {
                        if (position % 2 == 1) {
                            outRect.left = spacing * 2;
                            outRect.right = spacing;
                        }
                        if (position % 2 == 0) {
                            outRect.left = spacing;
                            outRect.right = spacing * 2;
                        }
                    }
                } else {
                    // With no headers, position 0 is the first grid item, so even positions take
                    // the wide left margin. A NO_POSITION value of -1 gives -1 % 2 == -1, which
                    // matches neither branch, so left and right keep their incoming values.
                    if (position % 2 == 0) {
                        outRect.left = spacing * 2;
                        outRect.right = spacing;
                    }
                    if (position % 2 == 1) {
                        outRect.left = spacing;
                        outRect.right = spacing * 2;
                    }
                }
            }

        }
    }
}
