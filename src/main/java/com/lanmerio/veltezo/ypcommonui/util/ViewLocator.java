/*
 * Turns a view's on-screen position into a rectangle: a view at screen (100, 200) sized 50x30
 * gives RectF(100, 200, 150, 230).
 */
package com.lanmerio.veltezo.ypcommonui.util;

import android.graphics.RectF;
import android.view.View;

/**
 * Where a view is on the screen.
 */
public class ViewLocator {

    public static RectF getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
