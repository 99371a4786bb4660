/*
 * Draws a full-width track and, over it, a bar whose width is the position's share of the range.
 * The several setters are aliases that all end in setRange or setPosition and a redraw.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin playback bar under a video: the played part of [min, max] is drawn over a dim track.
 */
public class TimeProgress extends View {

    private final Paint trackPaint = new Paint();
    private final Paint progressPaint = new Paint();
    private long min;
    /**
     * The range is 0 to 100 until setRange or the two-argument setProgress changes it.
     */
    private long max = 100L;
    private long position;

    public TimeProgress(Context context) {
        this(context, null);
    }

    public TimeProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x33ffffff);
        progressPaint.setColor(Color.WHITE);
    }

    public void setRange(long min, long max) {
        this.min = min;
        this.max = max;
        invalidate();
    }

    public void setProgressRange(long min, long max) {
        setRange(min, max);
    }

    public void setPosition(long position) {
        this.position = position;
        invalidate();
    }

    public void setProgress(long position) {
        setPosition(position);
    }

    public void setProgressValue(long position) {
        setPosition(position);
    }

    /** Position and the top of the range at once. */
    public void setProgress(long position, long max) {
        // Only the top of the range changes; min is kept.
        this.max = max;
        setPosition(position);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        // When max is not above min, only the track is drawn.
        if (max > min) {
            // Clamped to 0..1, so positions outside the range give an empty or full bar. With min
            // 0, max 200 and position 50, the bar covers a quarter of the width.
            float fraction = Math.max(0f, Math.min(1f, (float) (position - min) / (max - min)));
            canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), progressPaint);
        }
    }
}
