// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (SmartRefreshLayout 1.x, not
// served at this version): a frame around one content view. Pulling the content down past the
// header height (or autoRefresh) starts a refresh; pulling it up at its end starts loading more.
// Each calls its listener and holds its indicator until the matching finish call.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int touchSlop;
    private final int triggerDistance = DensityUtil.dp2px(60);
    private View header;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = false;
    // Once setEnableLoadMore is called, setting a load-more listener no longer switches it on.
    private boolean manualLoadMore = false;
    private boolean noMoreData = false;
    private int state = IDLE;
    private float downY;
    // 1 while the content is pulled down, -1 while pulled up, 0 otherwise.
    private int dragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setRefreshHeader(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, Gravity.TOP));
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    /**
     * Starts a refresh as if pulled down. Returns false while a refresh or load is running.
     */
    public boolean autoRefresh() {
        if (state != IDLE) {
            return false;
        }
        // The content jumps straight to the header height here, while SmartRefreshLayout animates
        // the pull before calling the listener.
        startRefresh();
        return true;
    }

    /**
     * Ends a running refresh; the new data may have more pages again.
     */
    @Override
    public SmartRefreshLayout finishRefresh() {
        // The refresh ends at once here, while the library waits a short moment and animates the
        // header back.
        if (state == REFRESHING) {
            state = IDLE;
            noMoreData = false;
            resetContent();
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        // success is ignored in this stub; SmartRefreshLayout passes it to the footer's finish so
        // a failed load can show differently.
        if (state == LOADING) {
            state = IDLE;
            resetContent();
        }
        return this;
    }

    /**
     * Ends loading and stops further load-more until the next refresh.
     */
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        noMoreData = true;
        return this;
    }

    private void startRefresh() {
        state = REFRESHING;
        if (header == null) {
            setRefreshHeader(new MaterialHeader(getContext()));
        }
        header.setVisibility(VISIBLE);
        moveContent(triggerDistance);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = LOADING;
        if (footer == null) {
            footer = new ProgressBar(getContext());
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, Gravity.BOTTOM));
        }
        footer.setVisibility(VISIBLE);
        moveContent(-triggerDistance);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void resetContent() {
        moveContent(0);
        if (header != null) {
            header.setVisibility(GONE);
        }
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private void moveContent(float offset) {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    /**
     * Picks the drag direction once the finger has moved past the touch slop: down when the content
     * is at its top, up when it is at its end and more can be loaded.
     */
    private int dragDirectionFor(float dy) {
        View content = getContent();
        if (state != IDLE || content == null) {
            return 0;
        }
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -touchSlop && enableLoadMore && !noMoreData && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragDirection = dragDirectionFor(ev.getY() - downY);
                return dragDirection != 0;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = dragDirectionFor(dy);
                }
                if (dragDirection == 1) {
                    if (header == null) {
                        setRefreshHeader(new MaterialHeader(getContext()));
                    }
                    header.setVisibility(VISIBLE);
                    moveContent(Math.max(0, dy) / 2);
                } else if (dragDirection == -1) {
                    moveContent(Math.min(0, dy) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float pulled = Math.abs(dy) / 2;
                int direction = dragDirection;
                dragDirection = 0;
                if (direction == 1 && pulled >= triggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else if (direction == -1 && pulled >= triggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startLoadMore();
                } else if (state == IDLE) {
                    resetContent();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
