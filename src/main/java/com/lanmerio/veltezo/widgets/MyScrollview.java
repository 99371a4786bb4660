/*
 * Passes every scroll change to the listener, then adds a top or bottom signal when the offset
 * reaches either end.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position and when it reaches the top or the bottom.
 */
public class MyScrollview extends ScrollView {

    private OnScrollListener onScrollListener;

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (onScrollListener == null) {
            return;
        }
        onScrollListener.onScrollChanged(x, y, oldx, oldy);
        // Top and bottom signals fire on every scroll event at the edge, not once per arrival.
        if (y <= 0) {
            onScrollListener.onScrollTop();
        } else {
            View child = getChildAt(0);
            // Counts as the bottom when the visible height reaches the child's height: with a 2000
            // px child, an 800 px view and y at 1200, the sum is 2000 and it counts.
            if (child != null && y + getHeight() >= child.getMeasuredHeight()) {
                onScrollListener.onScrollBottom();
            }
        }
    }

    public interface OnScrollListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);

        void onScrollTop();

        void onScrollBottom();
    }
}
