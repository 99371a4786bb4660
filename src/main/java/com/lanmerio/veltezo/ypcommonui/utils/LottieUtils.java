/*
 * Sets a raw-resource Lottie animation on a view, doing nothing when the view is null.
 */
package com.lanmerio.veltezo.ypcommonui.utils;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Lottie helpers.
 */
public class LottieUtils {

    /** Loads an animation from res/raw into the view; a null view is skipped. */
    public static void setRawAnimation(LottieAnimationView view, int rawRes) {
        if (view != null) {
            view.setAnimation(rawRes);
        }
    }
}
