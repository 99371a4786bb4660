/*
 * Drives the second publish banner by binding each model to the view and taking the number to
 * count up to from the text of the left display entry. Taps on the left or right child area open
 * that entry's URL. The count keeps currentValue as the last number written and shownValue as the
 * latest target. It starts from the end number that release stored in AppPrefs and is reset by a
 * LoginEvent. release has to be called to persist currentValue, stop the animators and unregister
 * from EventBus.
 */
package com.lanmerio.veltezo.business.me.widgets.contribution.presenter;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.business.me.widgets.contribution.ContributionPublishBannerView2;
import com.lanmerio.ypbasemodule.report.ReportCmd157;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.helper.NumberFormatUtils2;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.model.ContributionModel;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

public class ContributionPublishBanner2Presenter extends ContributionPresenter<ContributionModel, ContributionPublishBannerView2> {


    /**
     * Last number shown; stored in AppPrefs by release as the next starting point.
     */
    private float currentValue;
    /**
     * Target of the latest animateTo, compared with the next target to find the unshown part.
     */
    private float shownValue;
    private AnimatorSet animatorSet;
    private ValueAnimator rampAnimator;
    private ValueAnimator tailAnimator;
    private final String tag = getClass().getName();
    /**
     * Milliseconds for the decelerating tail; zero or less lets the one-second ramp carry the
     * whole change.
     */
    private long animationDuration = 0;
    private static DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public ContributionPublishBanner2Presenter(ContributionPublishBannerView2 view) {
        super(view);
        init();
    }

    private void init() {
        if (getView() != null) {
            getView().setAdapter(this);
            // Only these two areas get child listeners; any other tap reaches the root listener
            // set up by the base class.
            bindChildClick(R.id.ll_mine_contribution);
            bindChildClick(R.id.ll_mine_contribution_ratio);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    void onModelChanged(ContributionModel model) {
        updateModel(model);
    }

    void updateModel(ContributionModel model) {
        ContributionPublishBannerView2 view = getView();
        if (view != null) {
            view.bindModel(model);
            if(model != null){
                animationDuration = model.getAnimationInterval() * 1000;
                try{
                    // Float.valueOf throws on a null or non-numeric desc, and a missing
                    // displayInfo or left entry fails on access. Either way the catch leaves the
                    // view bound but not animated.
                    float currentVal = Float.valueOf(model.getDisplayInfo().left.desc);
                    animateTo(currentVal);
                }catch (Exception e){
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Same two-stage count as on the card: a one-second ramp up to 24 units short of the target,
     * then a decelerating tail. Example: stored end 200 and target 150 reset the stored end to 0
     * and count from 0 to 126, then to 150.
     */
    public void animateTo(final float finalValue) {
        float endValue = AppPrefs.getContributionEndNum();
        float startValue = 0;
        // Exact equality with the stored end shows the number directly and sets currentValue to
        // it.
        if (endValue == finalValue) {
            // 直接显示
            showValue(finalValue);
        } else {
            float unshowValue;
            if (endValue < finalValue) {
                shownValue = Math.max(endValue, shownValue);
                unshowValue = finalValue - shownValue;
                // Nothing new to show; returning here also skips the shownValue update at the end.
                if (unshowValue == 0) {
                    shownValue = finalValue;
                    return;
                }
                currentValue = Math.max(endValue, currentValue);
                // A larger previous target means the value fell since it was shown, so counting
                // restarts from zero up to the full target.
                if (unshowValue < 0) {
                    unshowValue = finalValue;
                    currentValue = 0;
                    shownValue = 0;
                }
            } else if (endValue > finalValue) {
                // The value dropped below the stored end, so the stored end is cleared to 0 and
                // the count restarts from zero.
                currentValue = 0;
                shownValue = startValue;
                AppPrefs.setContributionEndNum(startValue);
                unshowValue = finalValue;
            } else {
                // Only NaN makes both comparisons above false.
                unshowValue = 0;
            }
            float extraValue = 24;
            // Example: with 10 unshown and shownValue 40 the ramp target is max(-14, 0) + 40 = 40,
            // so the ramp stays put and the tail runs from 40 to 50.
            float neardFinalValue = Math.max(unshowValue - extraValue, 0) + shownValue;
            // The ramp falls back to 0 if the last shown number is beyond the ramp end or the
            // target.
            startValue = currentValue > neardFinalValue || currentValue > finalValue ? startValue : currentValue;
            if (animationDuration <= 0) {
                animationDuration = 0;
                neardFinalValue = finalValue;
            }
            startAnimation(startValue, neardFinalValue, finalValue);
        }
        shownValue = finalValue;
    }

    private void startAnimation(float animFrom, float neardToVal, final float finalValue) {
        cancelAnimations();
        // Large values skip animation and are written once through formatWan.
        if (neardToVal >= 100000 || finalValue >= 100000) {
            if (getView() != null) {
                getView().setMyValue(""+ NumberFormatUtils2.formatWan(finalValue));
            }
        } else {
            rampAnimator = ValueAnimator.ofFloat(animFrom, neardToVal);
            rampAnimator.setDuration(1000);
            rampAnimator.addUpdateListener(animation -> onAnimationUpdate(animation));
            tailAnimator = ValueAnimator.ofFloat(neardToVal, finalValue);
            tailAnimator.setDuration(animationDuration);
            tailAnimator.addUpdateListener(animation -> onAnimationUpdate(animation));
            tailAnimator.setInterpolator(new DecelerateInterpolator());
            animatorSet = new AnimatorSet();
            animatorSet.play(rampAnimator).before(tailAnimator);
            animatorSet.start();
        }
    }

    private void cancelAnimations() {
        if (animatorSet != null) {
            // Stripping listeners before cancelling keeps a replaced animator from overwriting the
            // new count.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }

        if (rampAnimator != null) {
            rampAnimator.removeAllUpdateListeners();
            rampAnimator.cancel();
        }

        if (tailAnimator != null) {
            tailAnimator.removeAllUpdateListeners();
            tailAnimator.cancel();
        }
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        float animationValue = (Float) animation.getAnimatedValue();
        // Values above 100000 are only logged.
        if (animationValue > 100000) {
            Log.d(tag, "animationValue 大于10W了 ");
        } else {
            showValue(animationValue);
        }
    }

    private void showValue(float value) {
        String numStr = decimalFormat.format(value);
        // Keeping currentValue equal to the number on screen is what animateTo and release rely
        // on.
        currentValue = value;
        if (getView() != null) {
            getView().setMyValue(""+numStr);
        }
    }

    @Override
    public void onViewClick(ContributionPublishBannerView2 view) {
        AppLogger.debug(tag, "onViewClick");
        openLink(view.getId());
    }

    /**
     * 分发点击事件
     */
    private void openLink(int id){
        // Root taps use the model's general URL and send report code "35" with "0". Each child
        // area returns early, with no report, when its display entry is missing.
        if(getModel() != null){
            String url = getModel().getUrl();
            if(id == R.id.ll_mine_contribution){
                //我的贡献值
                if(getModel().getDisplayInfo() == null || getModel().getDisplayInfo().left == null) return;
                url =  getModel().getDisplayInfo().left.url;
                reportClick("0");
            }else if(id == R.id.ll_mine_contribution_ratio){

                //我的会员返利比例
                if(getModel().getDisplayInfo() == null || getModel().getDisplayInfo().right == null) return;
                url = getModel().getDisplayInfo().right.url;
                reportClick("2");
            }else {
                // This report is sent even when the general URL turns out to be empty.
                new ReportCmd157("35", "0").reportImmediatelly();
            }

            if(!TextUtils.isEmpty(url)){
                ARouter.getInstance().build("/activity/webview")
                        .withString("field_url", UrlUtils.buildUrl(ManagerHolder.getContext(), url)).navigation();
            }
        }
    }

    /**
     * 点击上报
     */
    private void reportClick(String type){
        ReportCmd157 reportC157 = new ReportCmd157("36", type);
        reportC157.reportImmediatelly();
    }

    /**
     * 清除动画后恢复默认值
     */
    public void onEventMainThread(LoginEvent event){
        cancelAnimations();
        currentValue = 0;
        shownValue = 0;
    }
    /**
     * 点击事件
     */
    @Override
    public void onChildClick(View view) {
        // Child taps are double-click filtered here by id, since the base class filters only the
        // root.
        if(!ClickUtils.isFastDoubleClick(view.getId())) {
            openLink(view.getId());
        }
    }

    @Override
    public void release() {
        // Saving before cancelling keeps the number last written by an animation as the next
        // resume point.
        AppPrefs.setContributionEndNum(currentValue);
        cancelAnimations();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
