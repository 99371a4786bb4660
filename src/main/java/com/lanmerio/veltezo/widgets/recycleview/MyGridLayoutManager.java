/*
 * Grid layout manager that wraps vertical scrolling to detect the end of the list and call a
 * listener. The listener is set separately and may be absent.
 */
package com.lanmerio.veltezo.widgets.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Grid layout manager that reports when a downward scroll hits the end of the list.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public interface OnScrollEndListener {
        void onScrollEnd();
    }

    /**
     * Null means the end is detected but reported to no one.
     */
    private OnScrollEndListener onScrollEndListener;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setOnScrollEndListener(OnScrollEndListener listener) {
        this.onScrollEndListener = listener;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // super returns the distance actually moved; asked for 40 px downward but moved 12, the
        // check below fires. At the end each further downward step moves 0, so the listener can be
        // called many times in one drag or fling.
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        // Less scrolled than asked for on the way down means the last row is already in full view.
        if (dy > 0 && scrolled < dy && onScrollEndListener != null) {
            onScrollEndListener.onScrollEnd();
        }
        return scrolled;
    }
}
