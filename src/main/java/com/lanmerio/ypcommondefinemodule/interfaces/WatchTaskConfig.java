/*
 * Lets a presenter drive a watch-task progress view. The presenter attaches a host, moves progress
 * smoothly or at once against getProgressMax, and shows or hides a coin reward with an animation
 * listener.
 */
package com.lanmerio.ypcommondefinemodule.interfaces;

import android.content.Context;
import android.view.animation.Animation;

/**
 * The watch-task progress view as its presenter drives it.
 */
public interface WatchTaskConfig {

    /**
     * Two visual styles; the enum only names them, and no method of this interface takes one.
     */
    enum WatchTaskStyle {
        kUWTVBright,
        kUWTVLight
    }

    void setResponse(boolean set);

    boolean attachHost(WatchTaskHost host);

    Context getViewContext();

    boolean setProgressTarget(float duration);

    void setProgressSmooth(float progress, float duration);

    void startSmoothProgress();

    void stopSmoothProgress();

    void setProgressImmediately(float progress);

    int getProgressMax();

    void setRewardPending(boolean pending);

    void showReward(int coins, Animation.AnimationListener listener);

    void hideReward();

    void showView();

    void resetView();
}
