/*
 * Wraps a RelativeLayout so that swipes over its children go to an OnLeftOrRightScrollListener. In
 * normal mode a gesture is judged once, at ACTION_UP, from the down and up positions. In
 * full-screen mode vertical drags are judged on each ACTION_MOVE and split by which half of the
 * screen the finger went down in. A recognised gesture is consumed here, and the children get a
 * synthetic ACTION_CANCEL so they drop the touch. Callers choose the mode and the enable flags
 * through the setters; each change applies to the next dispatched event.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.lanmerio.ypbasemodule.push.ScreenUtils;

public class MyRelativeLayout extends RelativeLayout {
    /**
     * Down position of the current gesture. In full-screen mode touchDownY is moved to each point
     * that fired a callback, so there it holds the last trigger point rather than the original
     * touch.
     */
    private float touchDownX = 0;
    private float touchUpX = 0;
    private float touchDownY = 0;
    private float touchUpY = 0;
    private boolean fullScreen;
    /**
     * Screen width in pixels, read once at construction. Full-screen gestures that start past half
     * of it count as right-side.
     */
    private int screenWidth;
    private OnLeftOrRightScrollListener scrollListener;
    /**
     * Gates only the normal-mode left and right swipes; full-screen handling ignores it.
     */
    private boolean scrollEnabled = true;
    /**
     * Gates only the right-side vertical swipes in full-screen mode; left-side ones fire
     * regardless of it.
     */
    private boolean fullScreenScrollEnabled = false;
    /**
     * Set once a full-screen vertical drag has fired a callback, and cleared on the next
     * ACTION_DOWN. It decides whether the end of the gesture is swallowed.
     */
    private boolean scrolling = false;

    public MyRelativeLayout(Context context) {
        super(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    public void setOnLeftOrRightScroolListener(OnLeftOrRightScrollListener listener) {
        scrollListener = listener;
    }

    public void setmIsFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setIsCanScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
    public void setIsFullScrennScroll(boolean scrollEnabled) {
        this.fullScreenScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each path that returns early reports the event as handled without passing it to super,
        // so the children never see that event.
        boolean handle = true;
        if (!fullScreen) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownX = event.getX();
                touchDownY = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                touchUpX = event.getX();
                touchUpY = event.getY();
                // A left swipe needs more than 200 px of leftward travel and less than 100 px of
                // vertical drift. For example, down at x=500 and up at x=250 qualifies. Returning
                // here means children receive ACTION_CANCEL instead of this ACTION_UP.
                if (scrollEnabled && (touchDownX - touchUpX > 200 && Math.abs(touchUpY - touchDownY) < 100)) {
                    if (scrollListener != null) {
                        scrollListener.onSwipeLeft();
                    }
                    cancelChildren(event);
                    return handle;
                } else if (scrollEnabled && (touchUpX - touchDownX > 200 && Math.abs(touchUpY - touchDownY) < 100)) {
                    if (scrollListener != null) {
                        scrollListener.onSwipeRight();
                    }
                    cancelChildren(event);
                    return handle;
                }
            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownX = event.getX();
                touchDownY = event.getY();
                scrolling = false;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                final float moveY = event.getY();
                // A positive offsetY means the finger moved up. With the down point at y=600, a
                // move to y=560 gives 40, an up swipe; a move to y=640 gives -40, a down swipe.
                final float offsetY = touchDownY - moveY;
                final float x = event.getX();
                // screenWidth / 2 is integer division. On a 1080 px screen a touch at x=541 counts
                // as right-side and one at x=540 as left-side.
                if(touchDownX > screenWidth /2){
                    if ((offsetY > 30) && (Math.abs(offsetY) > 30) && fullScreenScrollEnabled && (Math.abs(x -touchDownX) < 100)) {
                        if (scrollListener != null) {
                            scrollListener.onSwipeUpOnRightSide();
                        }
                        // Moving the reference to the current point means the next callback needs
                        // another 30 px of travel, so a long drag fires once per step rather than
                        // once per gesture.
                        touchDownY = moveY;
                        scrolling = true;
                        return handle;
                    } else if ((offsetY < 30) && (Math.abs(offsetY) > 30) && fullScreenScrollEnabled && (Math.abs(x -touchDownX) < 100)) {
                        if (scrollListener != null) {
                            scrollListener.onSwipeDownOnRightSide();
                        }
                        touchDownY = moveY;
                        scrolling = true;
                        return handle;
                    }
                }else {

                     if ((offsetY > 30) && (Math.abs(offsetY) > 30) && (Math.abs(x -touchDownX) < 100)) {
                        if (scrollListener != null) {
                            scrollListener.onSwipeUpOnLeftSide();
                        }
                        touchDownY = moveY;
                        scrolling = true;
                        return handle;
                    } else if ((offsetY < 30) && (Math.abs(offsetY) > 30) && (Math.abs(x -touchDownX) < 100)) {
                         if (scrollListener != null) {
                             scrollListener.onSwipeDownOnLeftSide();
                         }
                         touchDownY = moveY;
                         scrolling = true;
                         return handle;
                     }
                }

            }

            // Replace the end of a gesture that was consumed as a vertical scroll with a cancel
            if ((MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction())
                    &&(scrolling)){
                cancelChildren(event);
                return handle;
            }
        }

        handle = super.dispatchTouchEvent(event);
        return handle;
    }

    private void cancelChildren(MotionEvent event) {
        // A copy is dispatched so the caller's event is left unchanged. The copy is recycled here
        // because this method obtained it; the original stays owned by the caller.
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // Calling super directly lets the cancel reach the children without going back through
        // this class's own gesture detection.
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Receives the recognised gestures. All six methods are called from inside dispatchTouchEvent,
     * on the thread that dispatches touch events.
     */
    public interface OnLeftOrRightScrollListener {
        void onSwipeLeft();

        void onSwipeRight();
        void onSwipeUpOnRightSide();
        void onSwipeDownOnRightSide();
        void onSwipeUpOnLeftSide();
        void onSwipeDownOnLeftSide();
    }
}
