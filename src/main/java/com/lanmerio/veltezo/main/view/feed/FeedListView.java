package com.lanmerio.veltezo.main.view.feed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.follow.decoration.DividerDecoration;
import com.lanmerio.veltezo.main.view.feed.api.SuggestApi;
import com.lanmerio.ypbasemodule.push.JsonUtil;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.event.FeedRefreshEvent;
import com.lanmerio.ypcommondefinemodule.event.OnFeedListScrollStatus;
import com.lanmerio.ypcommondefinemodule.event.OnFeedParentVisibleChanged;
import com.lanmerio.ypcommondefinemodule.model.HomeAdvModel;
import com.lanmerio.ypcommondefinemodule.model.HomeSuggestModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Pull-to-refresh feed list. Subclasses change what is loaded through requestSuggests and whether
 * dividers are drawn through useItemDivider.
 */
public class FeedListView extends FrameLayout implements OnRefreshListener, OnRefreshLoadMoreListener {
    protected SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private FeedListAdapter adapter;
    private final List<VideoItemModel> items = new ArrayList<>();

    private final int pageSize = 10;
    private boolean firstLoad = true;

    private TipView tipView;
    boolean parentVisible = false;

    private boolean needHotSearch = false;
    private boolean fromRecommend = false;

    /**
     * Static and shared by every instance, keyed by the adapter's toString. Entries are never
     * removed.
     */
    private static final Map<String, Integer> scrollStates = new HashMap<>();


    public static int getScrollState(String key) {
        if (scrollStates.containsKey(key)) {
            // A key that has never been seen reads as idle.
            return scrollStates.get(key);
        } else {
            return RecyclerView.SCROLL_STATE_IDLE;
        }
    }

    public FeedListView(Context context) {
        super(context);
        initViews();
    }

    public FeedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LinearLayout rootView = (LinearLayout) inflate(getContext(), R.layout.feed_list_view, null);
        if (rootView == null) return;
        addView(rootView);
        tipView = rootView.findViewById(R.id.tip_view);
        refreshLayout = rootView.findViewById(R.id.srl_refresh);
        recyclerView = refreshLayout.findViewById(R.id.rv_feed_list);

        // A grid with one span lays items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // This runs during construction, so a subclass override must not rely on the subclass's
        // own fields, which are not yet set.
        if (useItemDivider()) {
            DividerDecoration dividerDecoration = new DividerDecoration(getContext(),
                    LinearLayoutManager.VERTICAL, (int) getResources().getDimension(R.dimen.feed_item_padding));
            dividerDecoration.setDrawable(getResources().getDrawable(R.drawable.feed_view_item_divider));
            recyclerView.addItemDecoration(dividerDecoration);
        }

        adapter = new FeedListAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);

        initListeners();

        refreshData();
    }

    protected boolean useItemDivider() {
        return true;
    }

    protected void refreshData() {
        refreshLayout.autoRefresh();
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setEnableLoadMore(false);


        adapter.setEnableLoadMore(true);
        // Load-more passes init and refresh as false, so results are appended and completion goes
        // to the adapter.
        adapter.setOnLoadMoreListener(() -> loadSuggests(1, pageSize, refreshLayout, false, false, false), recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged( RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The same adapter string keys scrollStates and the posted scroll and visibility
                // events, so listeners can match them to this list.
                String tag = FeedListView.this.adapter.toString();
                scrollStates.put(tag, newState);
                EventBus.getDefault().post(new OnFeedListScrollStatus(newState, tag));
                AppLogger.debug("onScrollStateChanged newState:" + newState);
            }

            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(FeedRefreshEvent event) {
        // Refresh events name their target by adapter instance, so other feed lists ignore them.
        if(event != null && event.getAdapter() == adapter) {
            this.refreshFeed();
        }
    }

    public void refreshFeed() {
        scrollToTop(false);
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
        // Detaching empties the list. firstLoad is not reset, so the next refresh shows the tip.
        clearItems();
    }

    private void clearItems() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore( RefreshLayout controller) {
    }

    @Override
    public void onRefresh( RefreshLayout controller) {
        // Passes init and refresh as true, so results are prepended and completion goes to the
        // controller.
        loadSuggests(1, pageSize, controller, true, false, true);
    }

    /**
     * Type 1 entries become video items. Any other type becomes an empty VideoItemModel that
     * carries the ad model. Null entries and entries that fail to convert are dropped without
     * notice. The server type is kept as the item type, so it drives the adapter's view type.
     */
    private List<VideoItemModel> parseSuggests(List<HomeSuggestModel> data) {
        List<VideoItemModel> dataList = new LinkedList<>();
        Gson jsonConverter = JsonUtil.getConverter();
        for (HomeSuggestModel model : data) {
            if (model == null) {
                continue;
            }
            try {
                VideoItemModel itemModel;
                if (model.getType() == 1) {
                    itemModel = jsonConverter.fromJson(jsonConverter.toJson(model.getData()), VideoItemModel.class);
                    itemModel.setHome_adv_model(null);
                } else {
                    //广告类型
                    itemModel = new VideoItemModel();
                    HomeAdvModel advModel = jsonConverter.fromJson(jsonConverter.toJson(model.getData()), HomeAdvModel.class);
                    itemModel.setHome_adv_model(advModel);
                }
                itemModel.setType(model.getType());
                dataList.add(itemModel);
            } catch (Exception ex) {
            }
        }
        return dataList;
    }

    //可扩展数据
    protected void requestSuggests(int page, int limit, ResponseCallback<List<HomeSuggestModel>> callback) {
            SuggestApi.getSuggests(page, limit, callback);
    }

    private void loadSuggests(final int page, final int pageSize, final RefreshLayout controller, final boolean init, final boolean addPage, final boolean refresh) {
        requestSuggests(page,pageSize, new ResponseCallback<List<HomeSuggestModel>>() {
            @Override
            public void onSuccess( List<HomeSuggestModel> response) {

                if (response != null) {
                    List<VideoItemModel> dataList = parseSuggests(response);
                    if (refresh) {
                        // The first refresh shows no tip. Later refreshes move the single tip row
                        // to the top and show the number of new items.
                        if (firstLoad) {
                            firstLoad = false;
                        } else {
                            replaceTipItem();
                            int tipCount = dataList != null? dataList.size() : 0;
                            if(tipCount != 0) {
                                tipView.show(String.format(getResources().getString(R.string.feed_tip_view_content_format), tipCount));
                            }
                        }
                        if (dataList != null) {
                            // Index 1 keeps slot 0 for the hot-search row. New items go in ahead
                            // of the tip. For example, with no hot search, old [A, B] and new [C,
                            // D] give [C, D, tip, A, B].
                            items.addAll(Math.min(needHotSearch ? 1 : 0, items.size()), dataList);
                            adapter.notifyDataSetChanged();
                        }
                        finishLoad(init);

                    } else {
                        if (firstLoad) {
                            firstLoad = false;
                        }
                        int oldSize = items.size();
                        items.addAll(dataList);
                        // parseSuggests never returns null, so dataList is safe to use here.
                        adapter.notifyItemRangeInserted(oldSize, dataList.size());

                        finishLoad(init);
                    }
                }
            }

            @Override
            public void onFailure( int errorCode,  String error) {
                // A failure still ends the matching loading indicator, so it never stays spinning.
                finishLoad(init);
            }

            private void finishLoad(boolean refresh) {
                if (refresh) {
                    controller.finishRefresh();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            private void replaceTipItem() {
                // Removes every existing tip row before adding one, so at most one is ever in the
                // list.
                Iterator<VideoItemModel> iterator = items.iterator();
                while (iterator.hasNext()) {
                    VideoItemModel model = iterator.next();
                    if (model != null && model.getType() == 3) {
                        iterator.remove();
                    }
                }
                VideoItemModel tipModel = new VideoItemModel();
                tipModel.setType(3);
                items.add(Math.min(needHotSearch ? 1 : 0, items.size()), tipModel);
            }
        });
    }

    public void scrollToTop(boolean smooth) {
        if (recyclerView != null) {
            if (smooth) {
                recyclerView.smoothScrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * 获取scroll高度
     */
    public int getFeedScrollY() {
         return recyclerView.computeVerticalScrollOffset();
    }

    public void setParentVisible(boolean parentVisible) {
        // Posts only when the value actually changes.
        if (this.parentVisible != parentVisible) {
            this.parentVisible = parentVisible;
            String tag = FeedListView.this.adapter.toString();
            EventBus.getDefault().post(new OnFeedParentVisibleChanged(parentVisible, tag));
        }
    }

    public void setNeedHotSearch(boolean needHotSearch) {
        this.needHotSearch = needHotSearch;
    }

    public void setFromRecommend(boolean fromRecommend) {
        this.fromRecommend = fromRecommend;
    }
}
