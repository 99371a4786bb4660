/*
 * Subclass of the support LinearLayoutManager that can turn scrolling off in both directions with
 * one flag, leaving layout unchanged.
 */
package com.lanmerio.veltezo.widgets.recycleview;

import android.content.Context;

/**
 * Linear layout manager whose scrolling can be switched off, e.g. for a list inside a scroll view.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    /**
     * Starts true, so the manager scrolls like the plain one until it is switched off.
     */
    private boolean scrollEnabled = true;

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation) {
        // Always lays out in normal, not reversed, order.
        super(context, orientation, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // The flag is ANDed with the parent's answer, so a horizontal list never reports vertical
        // scrolling even when enabled.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
