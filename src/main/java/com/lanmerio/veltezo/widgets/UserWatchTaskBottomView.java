/*
 * Watch-task widget: a donut progress ring with a coin that animates when a reward is paid, and a
 * login prompt for signed-out users. Nothing is shown until attachHost inflates one of two layouts
 * by style, binds the views and keeps the host as a weak callback; before that the bound fields
 * are null. Progress moves in steps: setProgressTarget or setProgressSmooth compute progressStep,
 * a Timer posts a message every updateInterval ms, and the handler adds one step to the ring per
 * message until it reports completion. EventBus login and logout events refresh the prompt, and
 * detaching cancels the timer, queued messages, animations and the registration.
 */
package com.lanmerio.veltezo.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.activity.MainActivityEx;
import com.lanmerio.veltezo.ypcommonui.view.YPDonutProgress;
import com.lanmerio.ypbasemodule.helper.LoginUtils;
import com.lanmerio.ypbasemodule.util.PermissionUtils;
import com.lanmerio.ypcommondefinemodule.interfaces.WatchTaskCallback;
import com.lanmerio.ypcommondefinemodule.interfaces.WatchTaskConfig;
import com.lanmerio.ypcommondefinemodule.interfaces.WatchTaskHost;
import com.lanmerio.ypcommondefinemodule.util.AppManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class UserWatchTaskBottomView extends FrameLayout implements WatchTaskConfig {
    private static String TAG = UserWatchTaskBottomView.class.getName();
    private static int sequence = 0;

    /**
     * Each animation is loaded on first use and nulled on detach, so the next use after a reattach
     * loads a fresh one.
     */
    private Animation coinAnim;
    private Animation coinLightDownAnim;
    private Animation rmbUpAnim;
    private Animation rmbDownAnim;
    /**
     * Login prompt pair: the end of each one starts the other, looping until cancelLoginAnimations
     * nulls them.
     */
    private Animation loginAnim1;
    private Animation loginAnim2;

    @BindView(R.id.reward_progress)
    YPDonutProgress mProgressView;
    @BindView(R.id.coinLogin)
    TextView mCoinLogin;
    @BindView(R.id.coinImage)
    ImageView mCoinImage;
    @BindView(R.id.coinCount)
    TextView txvCoinCount;
    @BindView(R.id.coinTips)
    View mCoinView;
    @BindView(R.id.coinImageIcon)
    View mRmbView;

    /**
     * Chooses the layout in initView and the coin animation in playCoinAnimation; set by the
     * constructor.
     */
    WatchTaskStyle style = WatchTaskStyle.kUWTVBright;
    /**
     * Held weakly so this view does not keep the host alive; each use checks get() for null.
     */
    private WeakReference<WatchTaskCallback> taskCallbackRef;
    private Animation.AnimationListener rewardListener;

    /**
     * progressStep is the amount added to the ring per tick; targetProgress is stored by
     * setProgressSmooth when it derives the step.
     */
    public float targetProgress;
    public float progressStep;

    /**
     * canUpdate gates stepping; responded lets one completion pass without stopping it.
     * setResponse sets both.
     */
    private boolean canUpdate = true;
    private boolean responded = false;
    /**
     * Made on the constructing thread's looper, so the Timer thread's ticks are handled there and
     * the ring is only touched on that thread.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message != null && message.what == 1) {
                // Ticks do nothing while canUpdate is false. When stepProgress returns true, a
                // pending response is used up and stepping goes on; otherwise stepping stops until
                // setResponse. E.g. after setResponse(true), the first true return clears
                // responded and the second clears canUpdate.
                if (canUpdate && mProgressView.stepProgress(progressStep)) {
                    if (responded) {
                        responded = false;
                    } else {
                        canUpdate = false;
                    }
                }
            }
        }
    };

    private TimerTask smoothTask;
    /**
     * Tick period in ms; both step formulas divide the duration by it, so it fixes how many ticks
     * a duration spans.
     */
    private int updateInterval = 100;
    private boolean smoothPaused = true;
    /**
     * Created once per instance; detach cancels and nulls it, after which startSmoothProgress
     * schedules nothing.
     */
    private Timer timer = new Timer();

    /**
     * The only constructor takes a style and no attributes, so the view is built in code; no
     * layout exists until attachHost.
     */
    public UserWatchTaskBottomView(Context context, WatchTaskStyle taskStyle) {
        super(context);
        style = taskStyle;
    }

    /**
     * Needs the bound views, so it only works after initView. Logged out, the ring goes back to
     * zero and the prompt loop starts; logged in, the loop stops and the label clears.
     */
    private void refreshLoginState() {
        if (LoginUtils.isLoggedIn()) {
            cancelLoginAnimations();
            mCoinLogin.setText("");
            mRmbView.setVisibility(View.VISIBLE);
        } else {
            mCoinLogin.setText("登录");
            mRmbView.setVisibility(View.GONE);
            mProgressView.setProgressValue(0.0f);
            startLoginAnimations();
        }
    }

    private void cancelLoginAnimations() {
        //登陆提示动画
        if (loginAnim1 != null) {
            loginAnim1.cancel();
            loginAnim1 = null;
        }
        if (loginAnim2 != null) {
            loginAnim2.cancel();
            loginAnim2 = null;
        }
    }

    private void startLoginAnimations() {
        //登陆提示动画
        if (loginAnim1 == null) {
            loginAnim1 = AnimationUtils.loadAnimation(getContext(), R.anim.anim_watch_task_coin_login1);
            loginAnim1.setFillAfter(true);
            loginAnim1.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        // Each pass flips the label between 登录 and 赚钱, then starts the second
                        // animation if it is still held.
                        if ("登录".equals(mCoinLogin.getText().toString())) {
                            mCoinLogin.setText("赚钱");
                        } else {
                            mCoinLogin.setText("登录");
                        }
                        if (loginAnim2 != null) {
                            mCoinLogin.startAnimation(loginAnim2);
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        if (loginAnim2 == null) {
            loginAnim2 = AnimationUtils.loadAnimation(getContext(), R.anim.anim_watch_task_coin_login2);
            loginAnim2.setFillAfter(true);
            loginAnim2.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        if (loginAnim1 != null) {
                            mCoinLogin.startAnimation(loginAnim1);
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // The loop always restarts from the first animation, whose end flips the label.
        mCoinLogin.startAnimation(loginAnim1);
    }

    @Override
    public void setResponse(boolean set) {
        responded = set;
        canUpdate = true;
    }

    private int getCurrentBottomPageId() {
        Activity activity = AppManager.getInstance().getCurrentActivity();
        if (activity instanceof MainActivityEx) {
            MainActivityEx feedActivity = (MainActivityEx) activity;
            return feedActivity.onProgressCancel();
        }
        return -1;
    }

    @Override
    public boolean attachHost(WatchTaskHost host) {
        // The isRegistered check keeps one registration, since onAttachedToWindow registers too.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (host != null) {
            // The host is cast to WatchTaskCallback, so a host that does not implement it throws
            // ClassCastException; a null host keeps any earlier callback.
            taskCallbackRef = new WeakReference<>((WatchTaskCallback) host);
        }
        initView();
        return true;
    }

    /**
     * Sets the coin-click callback without attaching a host; held weakly like the host's.
     */
    public void setWatchTaskCallback(WatchTaskCallback callback) {
        taskCallbackRef = new WeakReference<>(callback);
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    private void initView() {
        View view;
        if (WatchTaskStyle.kUWTVBright == style) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_watch_progress_tip, this, true);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_watch_progress_tip_for_bottom, this, true);
        }
        // The view wraps its content, replacing any layout params set before.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Binding fills the @BindView fields from the inflated layout; the null checks elsewhere
        // cover the time before this.
        ButterKnife.bind(this, view);
        if (mCoinImage != null)
            mCoinImage.setOnClickListener(v -> {
                // Permission 5 is checked on every click, and the callback is reached only while
                // the host is still alive.
                if (PermissionUtils.isPermitted(getContext(), 5)) {
                    if (taskCallbackRef != null && taskCallbackRef.get() != null) {
                        taskCallbackRef.get().onCoinImageClick(getContext());
                    }
                }
            });
        refreshLoginState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mCoinLogin is non-null only after attachHost has bound the views, so an attach before
        // that neither registers nor refreshes.
        if (mCoinLogin != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            // A login or logout while detached was not heard, and detaching stopped the prompt.
            refreshLoginState();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mProgressView != null) {
            mProgressView.release();
        }
        if (smoothTask != null) {
            smoothTask.cancel();
            smoothTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (progressHandler != null) {
            // Dropping all queued messages also cancels the delayed coin close posted by
            // playCoinAnimation.
            progressHandler.removeCallbacksAndMessages(null);
        }

        //金币动画
        if (coinLightDownAnim != null) {
            coinLightDownAnim.cancel();
            coinLightDownAnim = null;
        }
        if (coinAnim != null) {
            coinAnim.cancel();
            coinAnim = null;
        }

        if (rmbDownAnim != null) {
            rmbDownAnim.cancel();
            rmbDownAnim = null;
        }

        if (rmbUpAnim != null) {
            rmbUpAnim.cancel();
            rmbUpAnim = null;
        }

        cancelLoginAnimations();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean setProgressTarget(float duration) {
        // Spreads the full ring over duration ms: step = max / (duration / interval). E.g. max 100
        // and duration 10000 give 100 ticks of 1.0. A non-positive duration returns false and
        // keeps the old step; no timer is started here.
        if (duration > 0 && updateInterval > 0) {
            progressStep = ((float) getProgressMax()) / (duration / updateInterval);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setProgressSmooth(float progress, float duration) {
        // Only a non-positive duration is ignored. Otherwise the step covers the gap from the
        // current progress to the target: current 20, target 50 and duration 1000 give 10 ticks of
        // 3.0, and a lower target gives a negative step.
        if (duration <= 0 && duration <= updateInterval * 2) {
        } else {
            targetProgress = progress;
            progressStep = (targetProgress - getProgress()) / (duration / updateInterval);
            AppLogger.debug(TAG, "setProgressSmooth, currentProgress=" + getProgress() + " step=" +
                    progressStep + " targetProgress=" + targetProgress + " duration=" + duration);
            startSmoothProgress();
        }

    }


    @Override
    public void startSmoothProgress() {
        if (!smoothPaused) {
        }
        smoothPaused = false;
        // A running task is kept, so a repeated start only changes progressStep; after detach
        // timer is null and nothing is scheduled.
        if (smoothTask == null && timer != null) {
            smoothTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so it only posts message 1; the handler does the
                    // view work.
                    if (progressHandler != null) {
                        Message message = new Message();
                        message.what = 1;
                        progressHandler.sendMessage(message);
                    }
                }
            };
            // First tick after one interval, then every interval with fixed delay.
            timer.schedule(smoothTask, updateInterval, updateInterval);
        }
    }

    @Override
    public void stopSmoothProgress() {
        // The next start schedules a fresh task; the step and the ring's value are kept.
        smoothPaused = true;
        if (smoothTask != null) {
            smoothTask.cancel();
            smoothTask = null;
        }
    }

    @Override
    public void setProgressImmediately(float progress) {
        if (mProgressView != null) mProgressView.setProgressValue(progress);
    }


    @Override
    public int getProgressMax() {
        // Before binding the max reads as 0, which makes setProgressTarget produce a zero step.
        return mProgressView != null ? mProgressView.getMax() : 0;
    }

    public float getProgress() {
        return mProgressView != null ? mProgressView.getProgress() : 0;
    }


    @Override
    public void setRewardPending(boolean pending) {
    }

    @Override
    public void showReward(int coins, Animation.AnimationListener listener) {
        // The listener is not called now: it fires with the closing coin animation, 1500 ms after
        // the rise ends.
        AppLogger.debug(TAG, "setReward, coins:" + coins);
        setRewardPending(true);
        playCoinAnimation(coins, listener);
    }

    @Override
    public void hideReward() {
        setRewardPending(false);

        if (mCoinView != null) mCoinView.setVisibility(GONE);
    }

    @Override
    public void showView() {
        setVisibility(VISIBLE);
    }

    @Override
    public void resetView() {

    }

    private void playCoinAnimation(int coins, Animation.AnimationListener animationListener) {
        // Kept in a field because the closing animation is set up later; a second reward before
        // the close replaces the listener it will notify.
        rewardListener = animationListener;
        if (txvCoinCount != null) {
            // A count of zero or less hides the number but still plays the animation.
            if (coins > 0) {
                txvCoinCount.setVisibility(View.VISIBLE);
                txvCoinCount.setText(coins + "");
            } else {
                txvCoinCount.setVisibility(View.GONE);
            }
        }
        AppLogger.debug(TAG, "setCoinAnimation, coins:" + coins);
        if (mCoinView != null) {
            // The coin animation and its listener are built once per attach, and later rewards
            // reuse them.
            if (coinAnim == null) {
                if (WatchTaskStyle.kUWTVBright == style) {
                    coinAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_watch_task_coin);
                } else if (WatchTaskStyle.kUWTVLight == style) {
                    coinAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_watch_task_coin_light);
                    coinAnim.setFillAfter(true);
                }
                coinAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // After the rise the coin and rmb views hold for 1500 ms, then both play
                        // their down animations; the delay runs on progressHandler, so detaching
                        // cancels it.
                        progressHandler.postDelayed(() -> {
                            if (coinLightDownAnim == null) {
                                coinLightDownAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_watch_task_coin_light_down);
                                coinLightDownAnim.setFillAfter(true);
                            }
                            // Reassigned every time, so the latest reward's listener is the one
                            // notified.
                            coinLightDownAnim.setAnimationListener(rewardListener);
                            if (rmbDownAnim == null) {
                                rmbDownAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_watch_task_rmb_down);
                                rmbDownAnim.setFillAfter(true);
                            }
                            mCoinView.startAnimation(coinLightDownAnim);
                            mRmbView.startAnimation(rmbDownAnim);
                        }, 1500);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            if (rmbUpAnim == null) {
                rmbUpAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_watch_task_rmb_up);
                rmbUpAnim.setFillAfter(true);
            }

            // The rmb view rises while the coin tip becomes visible and plays the style's rise
            // animation.
            mRmbView.startAnimation(rmbUpAnim);
            mCoinView.setVisibility(VISIBLE);
            mCoinView.startAnimation(coinAnim);
        }
    }

    /**
     * EventBus calls this on the main thread while the view is registered, matching the prompt to
     * the new login state.
     */
    public void onEventMainThread(LoginEvent response) {
        refreshLoginState();
    }

    /**
     * Same refresh for a logout, which restarts the prompt and resets the ring.
     */
    public void onEventMainThread(LogoutEvent logoutEvent) {
        refreshLoginState();
    }
}
