/*
 * Turns raw sensor degrees into the four snapped orientations and reports only changes.
 * lastOrientation starts at 0, so the first callback comes on the first reading that snaps to 90,
 * 180 or 270.
 */
package com.lanmerio.ypbasemodule.helper;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 设备方向监听, 只在方向跨过 0/90/180/270 中的另一个时回调
 */
public class OrientationListener extends OrientationEventListener {

    public interface OrientationCallback {
        void onOrientation(int orientation);

        /**
         * The sensor can't tell the orientation; the last known one is passed.
         */
        void onFailure(int fromOrientation);
    }

    private OrientationCallback callback;
    private int lastOrientation = 0;

    public OrientationListener(Context context) {
        super(context);
    }

    public void setCallback(OrientationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void enable() {
        // onFailure is sent before enabling, and the listener is enabled anyway.
        if (!canDetectOrientation() && callback != null) {
            callback.onFailure(lastOrientation);
        }
        super.enable();
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        // Rounds to the nearest multiple of 90, and 315..359 wraps to 0; e.g. 44 gives 0, 45 gives
        // 90, and 330 gives 375/90 = 4, which is 0 after % 4.
        int orientation = ((degrees + 45) / 90 % 4) * 90;
        if (orientation != lastOrientation) {
            lastOrientation = orientation;
            if (callback != null) {
                callback.onOrientation(orientation);
            }
        }
    }
}
