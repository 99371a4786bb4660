/*
 * Draws a ring progress bar whose value can be set at once, animated to a target, or stepped up to
 * a cap. All three paths cancel any running animation first and then write the single progress
 * field, which onDraw turns into an arc sweep relative to max. Owners should call release when the
 * view goes away so an unfinished animator stops updating it.
 */
package com.lanmerio.veltezo.ypcommonui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a dim full circle with the done part drawn over it clockwise from the top.
 */
public class YPDonutProgress extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private float progress;
    /**
     * Only one animator lives at a time; cancelAnimation stops it and drops the reference.
     */
    private ValueAnimator animator;

    public YPDonutProgress(Context context) {
        this(context, null);
    }

    public YPDonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(0x33ffffff);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public float getProgress() {
        return progress;
    }

    /** Sets the progress at once. */
    public void setProgressValue(float progress) {
        cancelAnimation();
        this.progress = progress;
        invalidate();
    }

    public void setProgress(int progress) {
        setProgressValue(progress);
    }

    /** Moves the ring to progress in a short animation. */
    public void updateProgress(int progress) {
        cancelAnimation();
        // The animation starts from the current value, so a new call during an animation continues
        // from where the ring stood instead of jumping back.
        animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                YPDonutProgress.this.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Adds step; returns true when that fills the ring, which then stays full.
     */
    public boolean stepProgress(float step) {
        cancelAnimation();
        // Progress is clamped to max: with max 100 and progress 95, a step of 10 gives 100 and
        // returns true.
        progress = Math.min(max, progress + step);
        invalidate();
        return progress >= max;
    }

    public void release() {
        cancelAnimation();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the ring inside the view: a 6 px stroke makes the
        // oval run from 3 px to the size minus 3.
        float half = backPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // Skipping the arc when max is not positive avoids dividing by zero. Progress above max
        // draws a full ring, and progress 25 of 100 sweeps 90 degrees from the top to three
        // o'clock.
        if (max > 0) {
            canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, progressPaint);
        }
    }
}
