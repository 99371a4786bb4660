/*
 * Decides whether enough of a view's height is on screen to count as exposed, using its local
 * visible rectangle.
 */
package com.lanmerio.ypbasemodule.helper;

import android.graphics.Rect;
import android.view.View;

/**
 * 判断列表项是否露出足够的面积 (曝光)
 */
public class ViewVisibilityUtil {

    /**
     * True when at least ratio (0..1) of the view's height is on screen.
     */
    public static boolean isViewVisible(View view, float ratio) {
        if (view == null || view.getHeight() <= 0 || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getLocalVisibleRect(rect)) {
            return false;
        }
        // With height 200 and ratio 0.5, a visible rect 120 high passes since 120 >= 100; zero
        // height was rejected above, where 0 >= 0 would pass.
        return rect.height() >= view.getHeight() * ratio;
    }

    public static boolean isVisible(View view, float ratio) {
        return isViewVisible(view, ratio);
    }
}
