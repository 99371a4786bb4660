/*
 * A FrameLayout that stacks a RecyclerView inside a SwipeRefreshLayout under empty, error and
 * loading overlays; showState keeps exactly one of list, empty or error visible. The caller's
 * adapter is wrapped in a FooterAdapter, which mirrors its changes through a registered observer.
 * For plain adapters the wrapper adds a footer row drawn from footerState. Reaching the end sets
 * loadingMore and calls the load-more listener, and no further page is asked for until a notify,
 * finish, hide or reset method ends that. Item taps come from a gesture detector watching the
 * list, not from the rows.
 */
package com.lanmerio.veltezo.widgets.recycleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmerio.veltezo.R;

import java.util.List;

/**
 * List with pull-to-refresh, load-more on reaching the end, and empty / error / loading states.
 * The adapter given to setAdapter is wrapped so one footer row (loading, no more) follows the
 * content rows; adapters that bring their own load-more row (LoadMoreAdapter) get no second one.
 */
public class AdvancedRecyclerView extends FrameLayout {

    /**
     * Receives the position in the caller's adapter; taps on the footer never reach it.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Footer states; setLoadState takes the same numbers.
     */
    private static final int FOOTER_NONE = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_NO_MORE = 2;
    /**
     * View type of the footer row; a content view type equal to it would be built as a footer by
     * onCreateViewHolder.
     */
    private static final int TYPE_FOOTER = 0x7ffffff0;

    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private FrameLayout viewEmpty;
    private FrameLayout viewError;
    private ProgressBar viewLoading;

    /**
     * The caller's adapter; positions passed to listeners and notify methods are its positions.
     */
    private RecyclerView.Adapter adapter;
    /**
     * The wrapper actually set on recyclerView, rebuilt on every setAdapter.
     */
    private FooterAdapter footerAdapter;
    private OnItemClickListener onItemClickListener;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * True from the load-more call until endLoadMore, showNoMore or resetLoadMore; it blocks
     * repeated calls while the user keeps scrolling at the end.
     */
    private boolean loadingMore;
    /**
     * Set by showNoMore; it stops load-more calls until resetLoadMore, which a swipe refresh also
     * runs.
     */
    private boolean noMore;
    /**
     * What the footer row draws; it is changed only through setFooterState, so the row is redrawn
     * each time.
     */
    private int footerState = FOOTER_NONE;

    public AdvancedRecyclerView(Context context) {
        this(context, null);
    }

    public AdvancedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvancedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipeLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        // Default vertical list; setLayoutManager or setGridItemCount replace it.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the refresh layout, so when shown it draws over the list area.
        viewEmpty = new FrameLayout(context);
        viewEmpty.addView(newTipsView(context));
        viewEmpty.setVisibility(GONE);
        addView(viewEmpty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // a layout given in XML (app:empty_layout) takes the tips view's place
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdvancedRecyclerView);
        int emptyLayout = a.getResourceId(R.styleable.AdvancedRecyclerView_empty_layout, 0);
        a.recycle();
        // 0 means the attribute was not given, and the default tips view stays.
        if (emptyLayout != 0) {
            setEmptyLayout(emptyLayout);
        }
        // Built like the empty view, but the XML attribute never replaces it; callers reach its
        // tvTips through getViewError.
        viewError = new FrameLayout(context);
        viewError.addView(newTipsView(context));
        viewError.setVisibility(GONE);
        addView(viewError, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The loading spinner is centred and added last, so it draws above everything else.
        viewLoading = new ProgressBar(context);
        viewLoading.setVisibility(GONE);
        addView(viewLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onRefreshListener != null) {
                    // A refresh starts from the first page again, so a finished list may page again.
                    resetLoadMore();
                    onRefreshListener.onRefresh();
                } else {
                    // With no refresh listener, the swipe spinner is stopped at once so it never
                    // keeps spinning.
                    swipeLayout.setRefreshing(false);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only forward scrolling checks, since scrolling back cannot bring a new end into
                // view.
                if (dy > 0 || dx > 0) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Checking again when scrolling stops catches an end reached while earlier checks
                // were blocked, for example by a refresh that finished during the fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });
        // Taps are found by a gesture detector, so rows need no listeners of their own; the row
        // under the finger is looked up when it lifts.
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && onItemClickListener != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    // Positions at or past the inner count are the footer and are not reported;
                    // with 10 rows, a tap on the footer at position 10 is skipped.
                    if (position != RecyclerView.NO_POSITION && adapter != null && position < adapter.getItemCount()) {
                        onItemClickListener.onItemClick(position, child);
                    }
                }
                return false;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                // Never intercepting lets rows and scrolling receive every event; the detector
                // only watches them.
                return false;
            }
        });
    }

    /**
     * Inside a scroll view (no height given) the list takes the height of its rows; the refresh
     * layout alone would give it none.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Worked example: inside a ScrollView with rows adding up to 600 px, the list is measured
        // unbounded to 600, and the frame is then measured exactly at the larger of its own height
        // and 600.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The list is measured at the frame's width, so its rows lay out at the width they
            // will really get.
            recyclerView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(getMeasuredHeight(), recyclerView.getMeasuredHeight()), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The default empty / error view: one centred text, R.id.tvTips, for the caller's tip. */
    private static TextView newTipsView(Context context) {
        TextView tips = new TextView(context);
        tips.setId(R.id.tvTips);
        tips.setGravity(Gravity.CENTER);
        tips.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return tips;
    }

    /**
     * Asks for the next page once the last row shows, unless a page or a refresh is already on
     * its way or the list said it has no more.
     */
    private void checkLoadMore() {
        // Also skipped with no rows, so an empty list never asks for a page by itself.
        if (onLoadMoreListener == null || loadingMore || noMore || swipeLayout.isRefreshing()
                || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int last = findLastVisiblePosition();
        // Worked example: 20 rows plus the footer make 21 items, so the call fires once index 19
        // (the last row) or the footer is on screen; for a LoadMoreAdapter the count is its own
        // total.
        if (last >= footerAdapter.getItemCount() - 2) {
            // loadingMore is set before calling out, so a listener that ends the load
            // synchronously is not overridden afterwards.
            loadingMore = true;
            setFooterState(FOOTER_LOADING);
            onLoadMoreListener.onLoadMore();
        }
    }

    private int findLastVisiblePosition() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // GridLayoutManager is a LinearLayoutManager, so grid managers take this branch; any other
        // manager gives NO_POSITION (-1).
        if (lm instanceof android.support.v7.widget.LinearLayoutManager) {
            return ((android.support.v7.widget.LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int last = RecyclerView.NO_POSITION;
            // A staggered grid reports one last position per span, and the largest one is the
            // list's last.
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return RecyclerView.NO_POSITION;
    }

    private void setFooterState(int state) {
        // Only a real change redraws, and only the footer row; a LoadMoreAdapter draws its own
        // row, so in that case nothing is redrawn here.
        if (footerState != state) {
            footerState = state;
            if (footerAdapter != null && footerAdapter.hasFooter()) {
                // The footer is always the last wrapper position, index 20 with 20 rows.
                footerAdapter.notifyItemChanged(footerAdapter.getItemCount() - 1);
            }
        }
    }

    /** Ends a page load; the no-more footer stays. */
    private void endLoadMore() {
        // loadingMore is cleared even when no load was running, so extra calls change nothing
        // else.
        loadingMore = false;
        if (footerState == FOOTER_LOADING) {
            setFooterState(FOOTER_NONE);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Unregistering the old observer stops a replaced adapter's changes from running
        // showRowsIfAny, which could switch this view back to the list.
        if (this.adapter != null && footerAdapter != null) {
            this.adapter.unregisterAdapterDataObserver(footerAdapter.observer);
        }
        this.adapter = adapter;
        // A null adapter empties the list, and checkLoadMore then stops at adapter == null.
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        recyclerView.setAdapter(footerAdapter);
        if (footerAdapter != null) {
            // An adapter that already holds rows brings the list back, even if the empty or error
            // view was on screen.
            footerAdapter.showRowsIfAny();
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    /** Lays the rows out in a grid of count columns; the footer row takes the whole width. */
    public void setGridItemCount(int count) {
        final MyGridLayoutManager layoutManager = new MyGridLayoutManager(getContext(), count);
        // Full-width footer: with 3 columns, the footer's span size is 3 and every content row's
        // is 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Content rows always take one column each.
                return footerAdapter != null && footerAdapter.isFooter(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ViewGroup getViewEmpty() {
        return viewEmpty;
    }

    public ViewGroup getViewError() {
        return viewError;
    }

    /**
     * Replaces everything the empty view held, including the default tips text and its tvTips id.
     */
    public void setEmptyLayout(int layoutId) {
        viewEmpty.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, viewEmpty, true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * Both adders register on the inner RecyclerView, and the view's own load-more scroll listener
     * stays registered alongside.
     */
    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void setSwipeEnable(boolean enable) {
        swipeLayout.setEnabled(enable);
    }

    public void setSwipeColor(int color) {
        swipeLayout.setColorSchemeColors(color);
    }

    public void setRefreshing(boolean refreshing) {
        swipeLayout.setRefreshing(refreshing);
        // Turning refresh off also ends a page load, so every finish call below clears loadingMore
        // and a loading footer.
        if (!refreshing) {
            endLoadMore();
        }
    }

    public boolean isRefreshing() {
        return swipeLayout.isRefreshing();
    }

    /**
     * Alias of setRefreshing(false), as are the four methods after it.
     */
    public void refreshComplete() {
        setRefreshing(false);
    }

    public void completeRefresh() {
        setRefreshing(false);
    }

    public void onRefreshComplete() {
        setRefreshing(false);
    }

    public void onRefreshFinished() {
        setRefreshing(false);
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    /** Ends both a refresh and a page load. */
    public void finishLoading() {
        setRefreshing(false);
        // hideLoading also hides the centre spinner; endLoadMore then runs a second time and
        // changes nothing.
        hideLoading();
    }

    /**
     * Aliases of finishLoading.
     */
    public void finishLoad() {
        finishLoading();
    }

    public void completeLoading() {
        finishLoading();
    }

    /**
     * This group only ends a page load; the refresh state is left as it is.
     */
    public void finishLoadMore() {
        endLoadMore();
    }

    public void stopLoadMore() {
        endLoadMore();
    }

    public void setLoadComplete() {
        endLoadMore();
    }

    public void showLoadComplete() {
        endLoadMore();
    }

    public void hideLoadMore() {
        endLoadMore();
    }

    public void showLoadMore() {
        // Shows the loading footer without setting loadingMore, so scrolling can still ask for a
        // page.
        setFooterState(FOOTER_LOADING);
    }

    public void showFooter() {
        // Shows the no-more footer after showNoMore, and the loading footer otherwise.
        setFooterState(noMore ? FOOTER_NO_MORE : FOOTER_LOADING);
    }

    /** 0 none, 1 loading, 2 no more. */
    public void setLoadState(int state) {
        // Any value other than 1 or 2, such as 0 or -1, ends loading.
        if (state == FOOTER_NO_MORE) {
            showNoMore();
        } else if (state == FOOTER_LOADING) {
            showLoadMore();
        } else {
            endLoadMore();
        }
    }

    /** The last page arrived: no more load-more calls until resetLoadMore or a refresh. */
    public void showNoMore() {
        noMore = true;
        // loadingMore is cleared too, since this ends the page load that was running.
        loadingMore = false;
        setFooterState(FOOTER_NO_MORE);
    }

    public void setNoMoreData() {
        showNoMore();
    }

    /**
     * Clears both flags and hides the footer, whatever state it was in.
     */
    public void resetLoadMore() {
        noMore = false;
        loadingMore = false;
        setFooterState(FOOTER_NONE);
    }

    public void resetNoMoreData() {
        resetLoadMore();
    }

    public void reset() {
        // Leaves the list showing with no footer and with paging allowed again; showContent stops
        // the refresh as well.
        resetLoadMore();
        setRefreshing(false);
        showContent();
    }

    public void showLoading() {
        // Only the centre spinner appears; the list, empty or error view beneath it stays visible.
        viewLoading.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        viewLoading.setVisibility(GONE);
        endLoadMore();
    }

    /**
     * Whatever is passed, the spinner is hidden and both refresh and page load end; recyclerView
     * is hidden for empty or error, while the refresh layout around it stays.
     */
    private void showState(View shown) {
        viewLoading.setVisibility(GONE);
        viewEmpty.setVisibility(shown == viewEmpty ? VISIBLE : GONE);
        viewError.setVisibility(shown == viewError ? VISIBLE : GONE);
        recyclerView.setVisibility(shown == recyclerView ? VISIBLE : GONE);
        setRefreshing(false);
    }

    public void showContent() {
        showState(recyclerView);
    }

    public void showContentView() {
        showContent();
    }

    public void showEmpty() {
        showState(viewEmpty);
    }

    public void showEmptyView() {
        showEmpty();
    }

    public void showError() {
        showState(viewError);
    }

    public void showErrorView() {
        showError();
    }

    public void notifyDataSetChanged() {
        // The page load ends first; the inner adapter's notice then reaches the wrapper through
        // its observer.
        endLoadMore();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyItemChanged(int position) {
        // Positions are the caller's, and the observer passes them through unchanged because the
        // footer comes after all rows.
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    public void notifyItemRemoved(int position) {
        if (adapter != null) {
            adapter.notifyItemRemoved(position);
        }
    }

    public void notifyItemRangeInserted(int start, int count) {
        // The rows go in first, so the footer row is redrawn at its new position.
        if (adapter != null) {
            adapter.notifyItemRangeInserted(start, count);
        }
        endLoadMore();
    }

    /** Rows from start to the end were appended, as after a page load. */
    public void notifyFrom(int start) {
        // Worked example: with 18 rows before and 36 now, notifyFrom(18) reports 18 rows inserted
        // at 18.
        if (adapter != null) {
            notifyItemRangeInserted(start, adapter.getItemCount() - start);
        }
    }

    /**
     * Aliases of notifyFrom.
     */
    public void notifyItemRangeInserted(int start) {
        notifyFrom(start);
    }

    public void notifyItemsInsertedFrom(int start) {
        notifyFrom(start);
    }

    public void notifyItemsAddedFrom(int start) {
        notifyFrom(start);
    }

    /** Puts the caller's adapter before one footer row and passes its changes on. */
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The caller's adapter; every content call goes to it with the same position.
         */
        private final RecyclerView.Adapter inner;
        /**
         * Content positions are the same in both adapters, so each change is passed on without
         * shifting.
         */
        final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                // Rows that arrive by a full change or an insert switch the view back from empty
                // or error to the list.
                showRowsIfAny();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start, count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start, count);
                showRowsIfAny();
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                // Removals never switch views, so a list emptied this way stays on screen until
                // showEmpty.
                notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyItemMoved(from, to);
            }
        };

        /** Rows handed over after the empty or error view showed are what is seen. */
        void showRowsIfAny() {
            // For a plain adapter, its whole count is content; a LoadMoreAdapter reports its
            // content count without its own load-more row.
            int rows = hasFooter() ? inner.getItemCount() : ((LoadMoreAdapter) inner).getContentItemCount();
            if (rows > 0 && recyclerView.getVisibility() != VISIBLE) {
                showContent();
            }
        }

        FooterAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            // Stable ids follow the inner adapter, and the footer reports NO_ID.
            setHasStableIds(inner.hasStableIds());
            // A new wrapper starts listening at once; setAdapter removes this registration when
            // the adapter is replaced.
            inner.registerAdapterDataObserver(observer);
        }

        boolean hasFooter() {
            // A LoadMoreAdapter draws its own load-more row, so no second footer is added.
            return !(inner instanceof LoadMoreAdapter);
        }

        boolean isFooter(int position) {
            // The footer sits just after the last content row, at position 10 with 10 rows.
            return hasFooter() && position == inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return isFooter(position) ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return isFooter(position) ? RecyclerView.NO_ID : inner.getItemId(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new FooterHolder(parent.getContext());
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Routes to the payload form, so both bind paths share one body.
            onBindViewHolder(holder, position, null);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (holder instanceof FooterHolder) {
                ((FooterHolder) holder).bind(footerState);
            } else {
                // A null payload list becomes an empty one, which a RecyclerView adapter treats as
                // a full bind.
                inner.onBindViewHolder(holder, position, payloads == null ? java.util.Collections.emptyList() : payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (holder instanceof FooterHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                // In a staggered grid the footer spans all columns; other managers keep its layout
                // params as they are.
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            // Footer holders belong to the wrapper, so inner never receives them in these
            // callbacks.
            if (!(holder instanceof FooterHolder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof FooterHolder)) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView rv) {
            // Inner is told about the real RecyclerView it is shown in.
            inner.onAttachedToRecyclerView(rv);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView rv) {
            inner.onDetachedFromRecyclerView(rv);
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        final ProgressBar progressBar;
        final TextView textView;

        FooterHolder(Context context) {
            // The footer is a centred row holding a small spinner and a text, full width and as
            // tall as its content.
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            layout.addView(progressBar);
            textView = new TextView(context);
            layout.addView(textView);
        }

        void bind(int state) {
            // With both children gone the row wraps to no height.
            progressBar.setVisibility(state == FOOTER_LOADING ? VISIBLE : GONE);
            textView.setVisibility(state == FOOTER_NONE ? GONE : VISIBLE);
            // In FOOTER_NONE the text is hidden, so the no-more string set then is never seen.
            textView.setText(state == FOOTER_LOADING ? R.string.adv_footer_loading : R.string.adv_footer_no_more);
        }
    }
}
