/*
 * Callbacks for the start, continuation and end of one shake, sent by ShakeDetector.
 */
package com.lanmerio.shake;

/**
 * 摇一摇回调
 */
public interface ShakeListener {
    void onStartShaking();

    void onShaking();

    void onStopShaking();
}
