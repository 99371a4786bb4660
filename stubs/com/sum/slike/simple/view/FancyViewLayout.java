// Stand-in for the like-animation library's FancyViewLayout (com.sum.slike, not served): a frame that
// tells single taps from double taps and reports them to its listener. The library's heart animation
// is left out. Long clicks still reach the view's own listener.
package com.sum.slike.simple.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.sum.slike.FancyViewClickListener;

public class FancyViewLayout extends FrameLayout {
    private FancyViewClickListener listener;
    private final GestureDetector gestureDetector;

    public FancyViewLayout(Context context) {
        this(context, null);
    }

    public FancyViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleClick((int) e.getX(), (int) e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleClick();
                }
                return true;
            }
        });
    }

    public void setFancyViewClickListener(FancyViewClickListener listener) {
        this.listener = listener;
    }

    // Drops the listener when the layout goes away.
    public void release() {
        listener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
            listener.onTouchUp();
        }
        return true;
    }
}
