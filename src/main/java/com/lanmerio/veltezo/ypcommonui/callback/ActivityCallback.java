/*
 * One-method callback interface; nothing here decides when onActivityReady is called.
 */
package com.lanmerio.veltezo.ypcommonui.callback;

/**
 * Implemented by the base screen; onActivityReady is its hook for when the screen is ready.
 */
public interface ActivityCallback {
    void onActivityReady();
}
