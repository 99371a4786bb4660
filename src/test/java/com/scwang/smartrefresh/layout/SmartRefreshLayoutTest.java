/*
 * Checks that SmartRefreshLayout calls its refresh and load-more listeners once each. It builds
 * the layout around one plain child and measures and lays it out at 480 by 800 so drags have room.
 * A refresh is then started in code and a load-more by a touch drag.
 */
package com.scwang.smartrefresh.layout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartRefreshLayoutTest {

    @Test
    public void refreshesAndLoadsMoreThroughItsListeners() {
        SmartRefreshLayout layout = new SmartRefreshLayout(RuntimeEnvironment.getApplication());
        layout.addView(new View(layout.getContext()));
        List<String> calls = new ArrayList<>();
        OnRefreshLoadMoreListener listener = new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                calls.add("loadMore");
            }
        };
        // One object serves as both listeners, so a single list records both kinds of call in the
        // order they happen.
        layout.setOnRefreshListener(listener);
        layout.setOnLoadMoreListener(listener);
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);

        layout.autoRefresh();
        // A second request while refreshing is refused.
        layout.autoRefresh();
        layout.finishRefresh();

        // Dragging the content up by 400px from its end starts loading more.
        drag(layout, 600, 200);
        // Once no more data is flagged, the second identical drag must add nothing, and the list
        // stays at two entries.
        layout.finishLoadMoreWithNoMoreData();
        drag(layout, 600, 200);
        assertEquals("[refresh, loadMore]", calls.toString());
    }

    /**
     * Sends a down, two moves (halfway, then the end) and an up, 10 ms apart, all at x = 240, the
     * middle of the 480-wide layout. Dragging from 600 to 200 puts the first move at 400.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 240, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 240, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 240, toY, 0));
    }
}
