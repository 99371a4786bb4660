/*
 * Grows a view from nothing to full size by animating scaleX and scaleY from 0 to 1 together, with
 * an accelerating curve over the given duration.
 */
package com.lanmerio.veltezo.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

public class ViewAnimUtils {

    public static void playScaleIn(final ViewGroup v, long duration) {
        if (v == null) {
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 0, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 0, 1);

        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);

        animatorSet.start();
    }

}
