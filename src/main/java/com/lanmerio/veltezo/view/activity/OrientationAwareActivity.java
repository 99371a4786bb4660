/*
 * Tracks device orientation once startOrientationListener has been called, storing each reading
 * and forwarding it to onOrientationChanged. Sensor failures go to onSensorFailed; both hooks are
 * empty until a subclass overrides them. The listener is disabled in onDestroy.
 */
package com.lanmerio.veltezo.view.activity;

import com.lanmerio.ypbasemodule.helper.OrientationListener;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;

/**
 * 支持方向检测的Activity基类
 */
public abstract class OrientationAwareActivity extends BaseActivity {
    private OrientationListener orientationListener;
    private int orientation;

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Nothing starts until this is called; each call builds and enables a new listener that
     * replaces the field, so only the latest one is disabled on destroy.
     */
    protected void startOrientationListener() {
        orientationListener = new OrientationListener(this);
        orientationListener.enable();
        orientationListener.setCallback(orientationCallback);
    }

    private OrientationListener.OrientationCallback orientationCallback = new OrientationListener.OrientationCallback() {
        @Override
        public void onOrientation(int orientation) {
            // Stored before the hook runs, so the field already holds the new value inside
            // onOrientationChanged.
            OrientationAwareActivity.this.orientation = orientation;
            onOrientationChanged(orientation);
        }

        @Override
        public void onFailure(int fromOrientation) {
            onSensorFailed();
        }
    };

    protected void onOrientationChanged(int orientation) {
    }

    protected void onSensorFailed() {
    }

    @Override
    protected void onDestroy() {
        // Null when startOrientationListener was never called.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onDestroy();
    }
}
