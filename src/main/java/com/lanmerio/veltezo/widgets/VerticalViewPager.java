/*
 * Keeps the horizontal ViewPager's own drag and paging logic and feeds it transposed touch points,
 * scaling each axis so a point keeps its relative place. The installed VerticalTransformer undoes
 * the horizontal slide of every page and moves the page vertically instead. Every transformer the
 * caller passes is wrapped, so the vertical movement is always applied first.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that pages up and down: pages are moved onto a vertical axis by a page transformer,
 * and touch events have their x and y swapped before the horizontal pager logic sees them. A
 * transformer set by the caller runs after the vertical one. setNoScroll(true) stops paging by
 * touch.
 */
public class VerticalViewPager extends ViewPager {

    private boolean noScroll;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calling super installs exactly one vertical transformer, with nothing chained after it.
        super.setPageTransformer(false, new VerticalTransformer(null));
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        super.setPageTransformer(reverseDrawingOrder, new VerticalTransformer(transformer));
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            // Each axis is rescaled: on a 1080×1920 view, (100, 480) becomes (270, about 178), and
            // applying the swap again restores the point. A view of zero size leaves the event as
            // it is.
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Children get the event with its own coordinates back.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Returning false means touches are not consumed while paging is off.
            return false;
        }
        return super.onTouchEvent(swapXY(ev));
    }

    private static class VerticalTransformer implements PageTransformer {
        private final PageTransformer next;

        VerticalTransformer(PageTransformer next) {
            this.next = next;
        }

        @Override
        public void transformPage(View page, float position) {
            // Undo the pager's horizontal offset and move the page by the same fraction of its height.
            page.setTranslationX(page.getWidth() * -position);
            // At position 1 the page moves left by its width and down by its height, so it lands
            // directly below the current page.
            page.setTranslationY(position * page.getHeight());
            if (next != null) {
                next.transformPage(page, position);
            }
        }
    }
}
