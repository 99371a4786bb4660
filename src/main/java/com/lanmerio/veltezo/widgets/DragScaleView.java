/*
 * Draws a white frame whose two ends are draggable handles and moves one handle at a time.
 * onTouchEvent picks the handle on touch down. Each move sets start or end, kept inside the view
 * and at least minInterval apart, then redraws and reports both ends shifted by leftMargin.
 * Lifting the finger reports which handle was dragged. The right end has no value until
 * onSizeChanged places it at the view's width.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range selector over the thumbnail strip of the video cutter: a frame with a handle at each
 * end. Dragging a handle reports the frame's ends in the parent's x coordinates (the view sits
 * leftMargin from the parent's left edge), keeping at least minInterval px between them.
 */
public class DragScaleView extends View {

    public interface OnChangeSelectListener {
        void onRangeChanged(int startPosition, int endPosition);

        void onDragEnd(int mode);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_LEFT = 1;
    private static final int MODE_RIGHT = 2;

    private final Paint paint = new Paint();
    /**
     * Width of each handle bar, 12 dp in pixels: at density 3 this is 36 px, so a touch must land
     * within 108 px of a handle to grab it.
     */
    private final float handleWidth;
    private int leftMargin;
    private int rightMargin;
    private int minInterval;
    private float start;
    /**
     * Right edge of the frame; -1 means no size is known yet, and onSizeChanged replaces it with
     * the width.
     */
    private float end = -1;
    private int mode = MODE_NONE;
    private OnChangeSelectListener onChangeSelectListener;

    public DragScaleView(Context context) {
        this(context, null);
    }

    public DragScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleWidth = 12 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public void setMinInterval(int minInterval) {
        this.minInterval = minInterval;
    }

    public void setOnChangeSelectListener(OnChangeSelectListener listener) {
        this.onChangeSelectListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Also pulls the right edge back when the view shrinks below it; start is left unchanged.
        if (end < 0 || end > w) {
            end = w;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both handles are full-height bars, joined by top and bottom strips a quarter of a handle
        // wide.
        float border = handleWidth / 4;
        canvas.drawRect(start, 0, start + handleWidth, getHeight(), paint);
        canvas.drawRect(end - handleWidth, 0, end, getHeight(), paint);
        canvas.drawRect(start, 0, end, border, paint);
        canvas.drawRect(start, getHeight() - border, end, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer handle is taken, if the touch is within three handle widths of it.
                float toStart = Math.abs(x - start);
                float toEnd = Math.abs(x - end);
                if (Math.min(toStart, toEnd) > handleWidth * 3) {
                    mode = MODE_NONE;
                    return false;
                }
                // On a tie, such as both ends at the same x, the left handle wins.
                mode = toStart <= toEnd ? MODE_LEFT : MODE_RIGHT;
                // Stops the parent from taking over the gesture as a scroll while a handle is
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_LEFT) {
                    // Clamped to at most end minus minInterval and at least 0: with end 500 and
                    // minInterval 100, a finger at 450 leaves start at 400.
                    start = Math.max(0, Math.min(x, end - minInterval));
                } else if (mode == MODE_RIGHT) {
                    end = Math.min(getWidth(), Math.max(x, start + minInterval));
                } else {
                    return false;
                }
                invalidate();
                if (onChangeSelectListener != null) {
                    // Positions are truncated to whole pixels before the margin is added: start
                    // 10.7 with leftMargin 40 reports 50.
                    onChangeSelectListener.onRangeChanged(leftMargin + (int) start, leftMargin + (int) end);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode != MODE_NONE && onChangeSelectListener != null) {
                    // Tells which handle was let go, 1 for left or 2 for right.
                    onChangeSelectListener.onDragEnd(mode);
                }
                mode = MODE_NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
