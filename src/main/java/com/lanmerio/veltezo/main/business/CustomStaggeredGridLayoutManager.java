/*
 * Extends the staggered grid layout manager to call one optional listener after every finished
 * layout pass.
 */
package com.lanmerio.veltezo.main.business;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid that tells a listener when a layout pass has finished, e.g. to report which
 * items became visible.
 */
public class CustomStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public interface OnLayoutCompleteListener {
        void onLayoutComplete();
    }

    /**
     * Holds at most one listener; setting another replaces it, and removing sets it to null.
     */
    private OnLayoutCompleteListener onLayoutCompleteListener;

    public CustomStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setOnLayoutCompleteListener(OnLayoutCompleteListener listener) {
        this.onLayoutCompleteListener = listener;
    }

    public void removeOnLayoutCompleteListener() {
        this.onLayoutCompleteListener = null;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        // The super call runs first, so the listener sees the child positions of the pass that
        // just completed.
        super.onLayoutCompleted(state);
        if (onLayoutCompleteListener != null) {
            onLayoutCompleteListener.onLayoutComplete();
        }
    }
}
