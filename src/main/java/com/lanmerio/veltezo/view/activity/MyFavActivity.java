/*
 * Shows the user's favourite videos in a two-column staggered grid, fetched page by page with
 * request code 25. Pull-to-refresh clears the list and starts again from page 1, and load-more
 * asks for the next page. Every response goes through handleVideoList, which moves currentPage
 * forward or rolls it back to lastPage. It merges the new items and picks the error, empty,
 * no-more or content state. Tapping an item opens the detail screen for a result, and
 * onActivityResult then drops deleted or unfavourited items. Touches on the list are swallowed
 * while a refresh is pending.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.FindAdapter;
import com.lanmerio.ypcommondefinemodule.model.FindBannerItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoListModel;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyFavActivity extends BaseActivity implements HttpRequest.HttpCallback, AdvancedRecyclerView.OnItemClickListener, AdvancedRecyclerView.OnRefreshListener, AdvancedRecyclerView.OnLoadMoreListener {

    @BindView(R.id.amf_recycle_view)
    AdvancedRecyclerView amfRecycleView;
    private FindAdapter adapter;//首页发现列表适配器
    private List<FindBannerItemModel> bannerItems;//首页banner
    private List<VideoItemModel> videoItems;
    /**
     * currentPage counts the pages loaded so far, and lastPage keeps its value from before each
     * request. A failed or empty response can then roll currentPage back, so a retry asks for the
     * same page again.
     */
    private int currentPage;//当前页
    private int lastPage;//最后一页
    private VideoListModel videoListModel;//视频列表模型（用于取值）
    /**
     * Set by resetList so that the next successful page replaces the list instead of being
     * appended to it.
     */
    private boolean needReset;//是否需要重置
    /**
     * Returned by the recycler's touch listener, so while it is true every touch on the list is
     * consumed.
     */
    private boolean touchBlocked = false;//是否屏蔽手指触摸事件（下拉刷新时要屏蔽）
    /**
     * This value is not sent to the server; handleVideoList uses it only to choose between
     * notifyFrom and notifyDataSetChanged.
     */
    private String sortOrder = "desc";//asc：加载更多，desc：刷新
    /**
     * previousCount holds the list size after the last successful load. scrollPosition copies it
     * just before a page is appended, so notifyFrom starts at the first new item. For example,
     * with 10 items and a page of 8, scrollPosition becomes 10 and the size becomes 18.
     */
    private int previousCount;//上次总数
    private int scrollPosition;//加载更多前的总数
    private TextView errorRetryText;//点击重试
    public static final int REQUEST_CODE_VIDEO_DETAIL = 1;
    private VideoItemModel selectedVideo;//当前点击视频
    private int selectedPosition;//当前点击位置

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_fav;
    }

    @Override
    public void initData() {
        bannerItems = new ArrayList<FindBannerItemModel>();
        videoItems = new ArrayList<VideoItemModel>();
    }

    @Override
    public void onViewReady() {
        loadVideos();
    }

    /**
     * 获取视频列表
     */
    private void loadVideos() {
        // Saves the current page for rollback. The requested page is currentPage + 1, so after a
        // reset (currentPage 0) page 1 is fetched.
        lastPage = currentPage;
        String token = AppUtils.getToken(this);
        // Request code 25 must match the check in onResponse, or the reply is ignored.
        HttpRequest.get(this, 25,
                RequestParams.create()
                        .put("page", currentPage + 1)
                        .put("token", token)
                        .build(), this);
    }

    @Override
    public void bindListeners() {
        amfRecycleView.setOnItemClickListener(this);
        amfRecycleView.setOnRefreshListener(this);
        amfRecycleView.setOnLoadMoreListener(this);

        View.OnClickListener emptyListenner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view runs a full refresh, which resets paging to page 1.
                onRefresh();
            }
        };

        amfRecycleView.getViewEmpty().setOnClickListener(emptyListenner);

        amfRecycleView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list can't be scrolled or tapped while
                // touchBlocked is set.
                return touchBlocked;
            }
        });
        // errorRetryText is assigned in initViews, so that method must have run before this line.
        errorRetryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    @Override
    public void initViews() {
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        amfRecycleView.setLayoutManager(layoutManager);
        // With GAP_HANDLING_NONE the layout manager does not move items between the two columns to
        // close gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // The 0.5dp spacing is converted to pixels for SpacingItemDecoration.
        amfRecycleView.getRecyclerView().addItemDecoration(new SpacingItemDecoration(DensityUtils.dip2px(this,0.5f)));
        // The adapter is given the same list objects that this activity mutates, so each change
        // below must be followed by a notify call.
        adapter = new FindAdapter(this, videoItems, bannerItems);
        amfRecycleView.setAdapter(adapter);
        // Inflates the error layout straight into the recycler's error container, which holds the
        // retry text.
        View errorView = LayoutInflater.from(this).inflate(R.layout.view_news_error, amfRecycleView.getViewError());
        errorRetryText = (TextView) errorView.findViewById(R.id.vne_text_retry);
    }

    @Override
    public void onResponse(boolean isSuccess, int errorCode, int requestCode, String msg, Object object) {
        // Only the video list reply is handled here; other request codes are ignored.
        if (requestCode == 25) {
            handleVideoList(isSuccess, errorCode, (VideoListModel) object);
        }
    }

    /**
     * 取消收藏
     */
    private void cancelFavorite() {
        String token = AppUtils.getToken(this);
        HttpRequest.post(this, 13, RequestParams.create()
                .put("token", token)
                .put("file_id", selectedVideo.getFile_id())
                .build(), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_VIDEO_DETAIL) {
            // A result without data returns at once, skipping both removals and the super call.
            if (data == null) {
                return;
            }
            // getBoolean without a default gives false when the detail screen did not set the
            // flag.
            boolean restofavorite = data.getExtras().getBoolean("cancel_fav");

            if (data.getExtras().getBoolean("key_video_is_delete", false)) {
                // The position comes from the detail screen's extras, not from selectedPosition.
                int currentPosition = data.getExtras().getInt("key_current_position");
                videoItems.remove(currentPosition);
                amfRecycleView.notifyItemRemoved(currentPosition);
            }

            //处理取消收藏
            if (restofavorite) {
                // Removes the row saved in onItemClick. If the delete flag was also set, a second
                // item has already been removed above.
                videoItems.remove(selectedPosition);
                amfRecycleView.notifyItemRemoved(selectedPosition);
                if (videoItems.isEmpty()) {
                    amfRecycleView.showEmpty();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理视频列表请求数据
     */
    private void handleVideoList(boolean isSuccess, int errorCode, VideoListModel videoListModel) {
        // Whatever the outcome, the spinner stops, load-more is enabled again and touches are
        // unblocked.
        amfRecycleView.setRefreshing(false);
        adapter.setLoadEnabled(true);
        touchBlocked = false;
        if (!isSuccess || errorCode != 0) {
            amfRecycleView.showError();
            // On failure the page counter rolls back, so a retry requests the same page.
            currentPage = lastPage;
            needReset = false;
            return;
        }
        currentPage++;
        // When the banner list is empty, the adapter is told not to show a banner.
        if (bannerItems.isEmpty() || bannerItems.size() == 0) {
            adapter.setShowBanner(false);
        }
        // Captured before merging, so showContent runs only when the list goes from empty to
        // filled.
        boolean isEmpty = videoItems.isEmpty();

        this.videoListModel = videoListModel;
        List<VideoItemModel> items = this.videoListModel.getItems();
        if (items == null || items.isEmpty()) {
            // An empty page doesn't advance paging; handleEmptyState restores currentPage to
            // lastPage.
            handleEmptyState();
            return;
        }
        // Drops fetched items equal to ones already shown; this changes the response model's own
        // list.
        items.removeAll(videoItems);
        if (needReset) {
            videoItems.clear();
            videoItems.addAll(items);
            amfRecycleView.refreshComplete();
            needReset = false;
        }else {
            // Records where the new items start, for notifyFrom below.
            scrollPosition = previousCount;
            videoItems.addAll(items);
        }

        // If 7 or fewer items are loaded, the next page is requested at once. onLoadMore also sets
        // sortOrder to "asc" before the check below. For example, a refresh that returns 5 items
        // triggers page 2, but with 5 items the whole list is redrawn.
        if (videoItems.size() <= 7) {
            onLoadMore();
        }
        // 当前总数
        previousCount = videoItems.size();
        if (isEmpty) {
            amfRecycleView.showContent();
        }

        // Only a load-more that leaves more than 7 items updates from scrollPosition onward, which
        // keeps the scroll place. Refreshes and short lists redraw everything.
        if (sortOrder.equals("asc") && videoItems.size()>7) { //加载更多时停留在当前位置
            amfRecycleView.notifyFrom(scrollPosition);
        }else {
            amfRecycleView.notifyDataSetChanged();
        }
    }

    /**
     * 无更过数据状态
     */
    private void handleEmptyState() {
        // With items still shown, an empty page means the end of the list. During a reset the list
        // was cleared, so the empty view is shown instead.
        if (!videoItems.isEmpty()) {
            if (!needReset) {
                amfRecycleView.showNoMore();
            }
        } else {
            amfRecycleView.showEmpty();
        }
        // Rolls paging back so that the empty page is requested again next time.
        currentPage = lastPage;
        needReset = false;
    }

    /**
     * 重置列表（刷新时）
     */
    private void resetList() {
        // Load-more is disabled until the refresh reply arrives. Setting currentPage to 0 makes
        // loadVideos ask for page 1, and loadVideos overwrites lastPage with 0.
        adapter.setLoadEnabled(false);
        videoItems.clear();
        videoListModel = null;
        lastPage = currentPage;
        currentPage = 0;
        needReset = true;

    }

    @Override
    public void onItemClick(int position, View view) {
        // ClickUtils.isRepeatedClick filters repeated taps on the same position.
        if (!ClickUtils.isRepeatedClick(position)) {
            // getItem failures are logged, and the finally block ends the click whenever
            // selectedVideo is null.
            try {
                selectedVideo = adapter.getItem(position);
            } catch (Exception e) {
                LogUtils.e(MyFavActivity.class.getSimpleName(), "onItemClick Exception:" + e.toString());
            } finally {
                if (selectedVideo == null) {
                    return;
                }
            }
            // Saved so that onActivityResult can remove this row when the video is unfavourited.
            selectedPosition = position;
            Bundle extras = new Bundle();
            extras.putBoolean("key_is_from_my_fav", true);
            extras.putInt("key_video_position", position);
            extras.putSerializable("field_video_item", selectedVideo);
            // The result comes back to onActivityResult with REQUEST_CODE_VIDEO_DETAIL.
            openActivityForResult(NewVideoDetailActivity.class, REQUEST_CODE_VIDEO_DETAIL, extras);
        }
    }

    @Override
    public void onRefresh() {
        // Blocks touches and resets paging, then fetches page 1.
        touchBlocked = true;
        sortOrder = "desc";
        resetList();
        loadVideos();
    }

    @Override
    public void onLoadMore() {
        // Marks the load as a load-more so that handleVideoList keeps the scroll place.
        sortOrder = "asc";
        loadVideos();
    }

    /**
     * 空白填充
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;
        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each item gets the spacing on the left and right, twice the spacing on top and none
            // below. For example, if dip2px gives 1px, the offsets are 1, 2, 1 and 0.
            outRect.set(spacing, spacing*2, spacing, 0);
        }
    }

}
