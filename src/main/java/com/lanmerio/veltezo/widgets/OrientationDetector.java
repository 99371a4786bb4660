/*
 * Stores each angle the OrientationEventListener delivers and forwards it to an optional listener;
 * events arrive only between the enable and disable calls.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows the device's angle while enabled; getRotation returns the last angle in degrees
 * (0..359, or -1 while lying flat). A listener, when set, hears each change.
 */
public class OrientationDetector extends OrientationEventListener {

    /**
     * Stays -1 until the first event arrives.
     */
    private int rotation = -1;
    private OrientationChangedListener listener;

    public OrientationDetector(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The stock listener passes ORIENTATION_UNKNOWN, -1, when the device lies flat, and that
        // value is stored too.
        rotation = orientation;
        if (listener != null) {
            listener.onOrientationChanged(orientation);
        }
    }

    public int getRotation() {
        return rotation;
    }

    public void setListener(OrientationChangedListener listener) {
        this.listener = listener;
    }

    public interface OrientationChangedListener {
        void onOrientationChanged(int orientation);
    }
}
