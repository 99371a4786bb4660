/*
 * AppBarLayout behavior that makes a nested fling follow the direction of the latest pre-scroll.
 * For upward flings on a RecyclerView, it also marks the fling consumed once the list has moved
 * past its first few items. onNestedPreScroll records the direction that onNestedFling reads.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 根据最近一次滚动方向修正 fling 方向
 */

public class FlingBehavior extends AppBarLayout.Behavior {

    private static final int FLING_THRESHOLD = 3;

    private boolean scrollingDown;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout parent, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {

        // A velocity of 2000 after a pre-scroll with dy -5 becomes -2000; a zero velocity is left
        // alone.
        if ((velocityY > 0 && !scrollingDown) || (velocityY < 0 && scrollingDown)) {
            velocityY = velocityY * -1;
        }

        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // The fling counts as consumed when the first attached child's adapter position is
            // above 3, for example position 4 or later.
            consumed = childAdapterPosition > FLING_THRESHOLD;
        }

        return super.onNestedFling(parent, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        scrollingDown = dy > 0;
    }

}
