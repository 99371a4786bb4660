/*
 * View host for an animated progress indicator. Callers start, stop, show, hide and reset it, set
 * its min and max range, jump straight to a value or animate to a target with a listener, and ask
 * whether a value can be reached. BrightnessMode is a nested two-value enum that none of these
 * methods take or return.
 */
package com.lanmerio.ypcommondefinemodule.contract;

import android.view.animation.Animation;

/**
 * desc   : 进度视图宿主接口
 *          继承 ViewHost
 */
public interface ProgressView extends ViewHost {
    // 亮度模式
    enum BrightnessMode {
        kUWTVBright,
        kUWTVLight
    }

    // 控制进度视图动画播放
    void startProgress();

    boolean canProgressTo(float progress);

    void stopProgress();

    // 显示/隐藏进度视图
    void showProgress();

    void hideProgress();

    int getProgressMax();

    void animateProgress(int targetProgress, Animation.AnimationListener listener);

    // 设置进度范围（最小值/最大值）
    void setRange(float minValue, float maxValue);

    void setAnimating(boolean isAnimating);

    void setProgressImmediately(float progress);

    // 重置进度
    void resetProgress();
}
