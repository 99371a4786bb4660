/*
 * Adapts the inherited coin ring view to the ProgressView calls a presenter makes. Each override
 * forwards to one inherited method, so the behaviour lives in the base class. A presenter arrives
 * through attachPresenter, which accepts only ContextAttachable markers, and setPresenter then
 * wires the coin image's click to it. recycle drops the presenter and stops the ring, after which
 * coin clicks do nothing.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.lanmerio.ypbasemodule.util.PermissionUtils;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.contract.ContextAttachable;
import com.lanmerio.ypcommondefinemodule.contract.ProgressView;
import com.lanmerio.ypcommondefinemodule.interfaces.WatchTaskConfig;

/**
 * The watch-task coin ring as the watch-progress presenter drives it (ProgressView). The ring,
 * the coin animation and the login prompt are UserWatchTaskBottomView's; a click on the coin is
 * handed to the presenter, which shows the watch rules.
 */
public class UserWatchTaskView extends UserWatchTaskBottomView implements ProgressView {

    private ContextAttachable presenter;

    public UserWatchTaskView(Context context, ProgressView.BrightnessMode mode) {
        // kUWTVLight maps to the light style; every other mode, null included, gets the bright
        // style.
        super(context, mode == ProgressView.BrightnessMode.kUWTVLight
            ? WatchTaskConfig.WatchTaskStyle.kUWTVLight : WatchTaskConfig.WatchTaskStyle.kUWTVBright);
    }

    /** Builds the view and sends coin clicks to the presenter. */
    public void setPresenter(ContextAttachable presenter) {
        this.presenter = presenter;
        attachHost(null);
        // The click is wired only if the inherited coin image exists at this point.
        if (mCoinImage != null) {
            mCoinImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter field is read at click time, so a click after recycle is
                    // ignored; the permission check with code 5 must pass as well.
                    if (PermissionUtils.isPermitted(getContext(), 5) && UserWatchTaskView.this.presenter != null) {
                        UserWatchTaskView.this.presenter.attach(getContext());
                    }
                }
            });
        }
    }

    @Override
    public boolean attachPresenter(ComponentMarker presenter) {
        // Other markers are refused with false and leave the current presenter in place.
        if (presenter instanceof ContextAttachable) {
            setPresenter((ContextAttachable) presenter);
            return true;
        }
        return false;
    }

    /** Stops the ring and lets go of the presenter when the view is taken down. */
    public void recycle() {
        stopSmoothProgress();
        presenter = null;
    }

    @Override
    public void startProgress() {
        startSmoothProgress();
    }

    @Override
    public boolean canProgressTo(float progress) {
        // Returns whatever the inherited setProgressTarget reports, so the answer and the change
        // of target come from one call.
        return setProgressTarget(progress);
    }

    @Override
    public void stopProgress() {
        stopSmoothProgress();
    }

    @Override
    public void showProgress() {
        showView();
    }

    @Override
    public void hideProgress() {
        hideReward();
    }

    @Override
    public void animateProgress(int targetProgress, Animation.AnimationListener listener) {
        showReward(targetProgress, listener);
    }

    @Override
    public void setRange(float minValue, float maxValue) {
        setProgressSmooth(minValue, maxValue);
    }

    @Override
    public void setAnimating(boolean isAnimating) {
        setRewardPending(isAnimating);
    }

    @Override
    public void resetProgress() {
        resetView();
    }
}
