/*
 * Watches vertical drags on their way to the children and animates the height of the given frame
 * layout between 300 dp and 150 dp, tracking the current size in isBig. setFrameLayout must be
 * called first; without it, touches pass through untouched. setRecycleView is optional, and when
 * it is missing the list counts as being at its top. The drag is never taken from the children:
 * resizing happens as a side effect while the base intercept logic decides.
 */
package com.lanmerio.veltezo.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.ypbasemodule.helper.DensityUtils;

/**
 * 旧详情页的外层：上面是播放器，下面是评论列表。播放器大（300dp）时上滑把它缩到 150dp；
 * 小的时候列表已在顶部再下拉，放回 300dp。全屏时不处理。
 */
public class TestView extends LinearLayout {

    /**
     * Starts big. setIsbig lets the host sync this flag after it sizes the frame itself, without
     * animating.
     */
    private boolean isBig = true;
    private boolean isFullScreen;
    private AdvancedRecyclerView recycleView;
    private FrameLayout frameLayout;
    private float downY;
    private final int touchSlop;

    public TestView(Context context) {
        this(context, null);
    }

    public TestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIsbig(boolean isBig) {
        this.isBig = isBig;
    }

    public boolean getIsBig() {
        return isBig;
    }

    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public void setRecycleView(AdvancedRecyclerView recycleView) {
        this.recycleView = recycleView;
    }

    public void setFrameLayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isFullScreen || frameLayout == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the down position is kept, so dy is measured from where the finger first
            // landed, across the whole gesture.
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // Flipping isBig at once stops the same gesture from starting a second animation. With
            // a touch slop of 8 px, a 20 px drag up shrinks; the same drag down also needs the
            // list at its top.
            if (isBig && dy < -touchSlop) {
                resize(300, 150);
                isBig = false;
            } else if (!isBig && dy > touchSlop && listAtTop()) {
                resize(150, 300);
                isBig = true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean listAtTop() {
        // canScrollVertically(-1) being false means the list cannot scroll further up, that is, it
        // sits at its top.
        return recycleView == null || !recycleView.getRecyclerView().canScrollVertically(-1);
    }

    private void resize(int fromDp, int toDp) {
        // Always runs between the two fixed heights converted to pixels, not from the frame's
        // current height, and lasts 300 ms.
        ValueAnimator va = ValueAnimator.ofInt(DensityUtils.dp2px(getContext(), fromDp), DensityUtils.dp2px(getContext(), toDp));
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                frameLayout.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                frameLayout.requestLayout();
            }
        });
        va.setDuration(300);
        va.start();
    }
}
