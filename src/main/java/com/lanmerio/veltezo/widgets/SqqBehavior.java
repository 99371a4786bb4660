/*
 * AppBarLayout behavior that turns a fast drag into a fling and gives every nested fling a minimum
 * speed. onNestedPreScroll remembers a step larger than 20 px, and onStopNestedScroll replays it
 * as a fling through onNestedFling. onNestedFling adjusts the consumed flag by target type before
 * passing on a velocity of at least 3500 in magnitude.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class SqqBehavior extends AppBarLayout.Behavior {

    private static final int UNIT = 1;
    private static final float SCROLL_THRESHOLD = 20.0f;
    private static final float MIN_FLING_VELOCITY = 3500.0f;

    boolean pendingFling = false;
    float savedVelocity = 0.0f;

    public SqqBehavior() {
        super();
    }

    public SqqBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Only the last pre-scroll step counts: a final step of 20 or less, including any upward
        // step, cancels the pending fling.
        if (dy > SCROLL_THRESHOLD) {
            pendingFling = true;
            savedVelocity = dy;
        } else {
            pendingFling = false;
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target) {
        super.onStopNestedScroll(coordinatorLayout, abl, target);
        if (pendingFling) {
            pendingFling = false;
            // The saved pixel step is passed as the velocity and the fling is marked consumed; a
            // last dy of 25 becomes a velocity of 3500 once the minimum is applied.
            onNestedFling(coordinatorLayout, abl, target, 0, savedVelocity, true);
        }
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // An upward fling on a RecyclerView counts as consumed only once the first attached
            // child's adapter position exceeds 1.
            consumed = childAdapterPosition > UNIT;
        }

        if (target instanceof NestedScrollView) {
            if (velocityY > 0) {
                consumed = true;
            }
        }

        /* Enforce a minimum fling velocity, keeping its direction */
        if (Math.abs(velocityY) < MIN_FLING_VELOCITY) {
            // Zero counts as downward: 0 becomes 3500, while -1000 becomes -3500.
            velocityY = MIN_FLING_VELOCITY * (velocityY < 0 ? -1 : UNIT);
        }

        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

}
