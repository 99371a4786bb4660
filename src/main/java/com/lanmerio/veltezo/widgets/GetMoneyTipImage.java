/*
 * Shows the image and moves it up and back by offsetDp in an endless one-second cycle. A posted
 * hideTask stops the motion and hides the image, and release cancels both.
 */
package com.lanmerio.veltezo.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Tip bubble that bobs up and down by an offset (dp) while it shows. setHideTime shows it for
 * that many milliseconds; show keeps it until stop or release.
 */
public class GetMoneyTipImage extends AppCompatImageView {

    private int offsetDp = 10;
    private ObjectAnimator animator;
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            stop();
            setVisibility(GONE);
        }
    };

    public GetMoneyTipImage(Context context) {
        this(context, null);
    }

    public GetMoneyTipImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffset(int offsetDp) {
        this.offsetDp = offsetDp;
    }

    public void show(int offsetDp) {
        setOffset(offsetDp);
        // Cancels a pending hide, so calling show after setHideTime keeps the tip up.
        removeCallbacks(hideTask);
        setVisibility(VISIBLE);
        startBobbing();
    }

    /** Shows the tip now and hides it after hideTimeMs. */
    public void setHideTime(int hideTimeMs) {
        // Uses the current offset, which is 10 dp unless it has been changed.
        show(offsetDp);
        postDelayed(hideTask, hideTimeMs);
    }

    private void startBobbing() {
        stop();
        // 10 dp at density 2 gives a 20 px rise, animated 0, -20, 0.
        float offsetPx = offsetDp * getResources().getDisplayMetrics().density;
        animator = ObjectAnimator.ofFloat(this, "translationY", 0f, -offsetPx, 0f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Returns the image to its rest position rather than leaving it mid-rise.
        setTranslationY(0f);
    }

    public void release() {
        removeCallbacks(hideTask);
        stop();
    }
}
