/*
 * AdvancedRecyclerView subclass with swiping turned off in its constructor, plus a renamed call to
 * end a page load.
 */
package com.lanmerio.veltezo.widgets.recycleview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * AdvancedRecyclerView as the comment sheet uses it, without pull-to-refresh.
 */
public class RecyclerViewEx extends AdvancedRecyclerView {

    public RecyclerViewEx(Context context) {
        // Delegating keeps the swipe switch-off in one constructor, so both constructors get it.
        this(context, null);
    }

    public RecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSwipeEnable(false);
    }

    public void loadMoreComplete() {
        finishLoadMore();
    }
}
