/*
 * Drives a contribution card that counts the user's value up on screen and routes taps on the card
 * and three child areas to web pages. Each new model is bound to the view, and animateTo then
 * starts from the end number that the last release stored in AppPrefs, so the count resumes where
 * the previous card stopped. currentValue follows every number written to the view, and shownValue
 * holds the target of the latest animateTo. A LoginEvent clears both values. release stores
 * currentValue back and unregisters from EventBus, so it has to be called when the card is
 * discarded.
 */
package com.lanmerio.veltezo.business.me.widgets.contribution.presenter;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.business.me.widgets.contribution.ContributionCardView;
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

public class ContributionCardPresenter extends ContributionPresenter<ContributionModel, ContributionCardView> {

    /**
     * Last number written to the view by showValue; saved as the resume point in release.
     */
    private float currentValue;
    /**
     * Target of the latest animateTo, used to measure how much of the next target is still
     * unshown.
     */
    private float shownValue;
    private AnimatorSet animatorSet;
    private ValueAnimator rampAnimator;
    private ValueAnimator tailAnimator;
    private final String tag = getClass().getName();
    /**
     * Length in milliseconds of the decelerating tail, taken from the model; zero or less makes
     * the one-second ramp carry the whole change.
     */
    private long animationDuration = 0;
    private static DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public ContributionCardPresenter(ContributionCardView view) {
        super(view);
        init();
    }

    /**
     * Binds the three tappable child areas and subscribes to LoginEvent; the isRegistered check
     * keeps this instance from being registered twice.
     */
    private void init() {
        if (getView() != null) {
            getView().setAdapter(this);
            bindChildClick(R.id.ll_my_ration);
            bindChildClick(R.id.ll_my_value);
            bindChildClick(R.id.ll_friend_value);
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
        ContributionCardView view = getView();
        if (view != null) {
            view.bindModel(model);
            if(model != null){
                // The interval is multiplied by 1000 because ValueAnimator durations are in
                // milliseconds.
                animationDuration = model.getAnimationInterval() * 1000;
                animateTo(model.getMyValue());
            }
        }
    }

    /**
     * Splits the change into a one-second ramp covering all but the last 24 units, then a
     * decelerating tail of animationDuration for those 24. Example: stored end 100, shownValue 0,
     * currentValue 0 and target 150 give shownValue 100 and unshowValue 50. That is a ramp from
     * 100 to 126 and a tail from 126 to 150.
     */
    public void animateTo(final float finalValue) {
        float endValue = AppPrefs.getContributionEndNum();
        float startValue = 0;
        // An exact float match with the stored end writes the value at once, with no animation,
        // and leaves currentValue at that value.
        if (endValue == finalValue) {
            // 直接显示
            showValue(finalValue);
        } else {
            float unshowValue;
            if (endValue < finalValue) {
                shownValue = Math.max(endValue, shownValue);
                unshowValue = finalValue - shownValue;
                // The target is already fully shown, so nothing is animated and the return skips
                // the final assignment below.
                if (unshowValue == 0) {
                    shownValue = finalValue;
                    return;
                }
                currentValue = Math.max(endValue, currentValue);
                // A previous target above the new one restarts the count from zero. Example:
                // shownValue 300, stored end 100 and target 150 animate from 0 to 126, then to
                // 150.
                if (unshowValue < 0) {
                    unshowValue = finalValue;
                    currentValue = 0;
                    shownValue = 0;
                }
            } else if (endValue > finalValue) {
                currentValue = 0;
                shownValue = startValue;
                AppPrefs.setContributionEndNum(startValue);
                unshowValue = finalValue;
            } else {
                unshowValue = 0;
            }
            float extraValue = 24;
            // With less than 24 left the max clamps to 0, so the ramp ends at shownValue and the
            // tail covers the whole remainder.
            float neardFinalValue = Math.max(unshowValue - extraValue, 0) + shownValue;
            // The ramp starts at currentValue unless that already lies past the ramp end or the
            // target, in which case it starts from 0.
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
        // At 100000 or above no animator is built and the final value is written once through
        // formatWan.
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
            // The ramp and the tail play in sequence, so the tail starts exactly where the ramp
            // ends.
            animatorSet.play(rampAnimator).before(tailAnimator);
            animatorSet.start();
        }
    }

    private void cancelAnimations() {
        if (animatorSet != null) {
            // Listeners are removed before cancelling so that an old animator stops writing into
            // the view once a new one starts.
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
        // Values above 100000 are logged instead of shown.
        if (animationValue > 100000) {
            Log.d(tag, "animationValue 大于10W了 ");
        } else {
            showValue(animationValue);
        }
    }

    private void showValue(float value) {
        String numStr = decimalFormat.format(value);
        // Recording each shown number here is what lets animateTo and release resume from the
        // value on screen.
        currentValue = value;
        if (getView() != null) {
            getView().setMyValue(""+numStr);
        }
    }

    @Override
    public void onViewClick(ContributionCardView view) {
        AppLogger.debug(tag, "onViewClick");
        openLink(view.getId());
    }

    /**
     * 分发点击事件
     */
    private void openLink(int id){
        // The model's general URL is the default and serves taps on the card root. Each known
        // child id swaps in its own URL and sends a report with code "36" before the double-click
        // check below, so reports go out even for filtered taps.
        if(getModel() != null){
            String url = getModel().getUrl();
            if(id == R.id.ll_my_value){
                //我的贡献值
                url =  getModel().getMemberPointUrl();
                reportClick("0");
            }else if(id == R.id.ll_my_ration){
                //我的会员返利比例
                url = getModel().getMemberRateUrl();
                reportClick("2");
            }else if(id == R.id.ll_friend_value){
                //朋友贡献
                url =  getModel().getFriendPointUrl();
                reportClick("1");
            }

            if(!TextUtils.isEmpty(url)){
                //区分点击区域
                // The root view's click has already passed the double-click check in the base listener.
                if((getView() != null && id == getView().getId()) || !ClickUtils.isFastDoubleClick(id)) {
                    ARouter.getInstance().build("/activity/webview")
                            .withString("field_url", UrlUtils.buildUrl(ManagerHolder.getContext(), url)).navigation();
                }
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
        // With both values at zero, the next animateTo works only from the stored end number.
        cancelAnimations();
        currentValue = 0;
        shownValue = 0;
    }
    /**
     * 点击事件
     */
    @Override
    public void onChildClick(View view) {
        openLink(view.getId());
    }

    @Override
    public void release() {
        // The last shown number is saved first so the next card's animateTo resumes from it; then
        // animations stop and the subscription ends.
        AppPrefs.setContributionEndNum(currentValue);
        cancelAnimations();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
