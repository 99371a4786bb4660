/*
 * Runs the shake-for-a-red-packet screen for one session. initListeners creates the presenter and
 * runs an optional per-second countdown, and when it ends the shake area is shown. Shake detection
 * is registered only once the countdown has finished and the activity is resumed, and it is
 * removed again on pause. Shake events go to the presenter, which calls back setState,
 * showPageInfo and the sound methods to update the tips, the dot animation and the audio. Back and
 * the close button both open an exit confirmation, and onDestroy disposes the timers, the looping
 * sound and the presenter.
 */
package com.lanmerio.ypnewyearredpacket.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;

import com.airbnb.lottie.LottieAnimationView;
import com.example.ypnewyearredpacket.R;
import com.lanmerio.shake.ShakeDetector;
import com.lanmerio.shake.ShakeListener;
import com.lanmerio.shake.ShakeManager;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.veltezo.ypcommonui.utils.LottieUtils;
import com.lanmerio.veltezo.ypcommonui.utils.ViewUtils;
import com.lanmerio.ypbasemodule.helper.SpannableUtils;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypnewyearredpacket.RedPacketState;
import com.lanmerio.ypnewyearredpacket.contract.RedPacketContract;
import com.lanmerio.ypnewyearredpacket.dialog.RedPacketDialogs;
import com.lanmerio.ypnewyearredpacket.presenter.RedPacketPresenterImpl;
import com.lanmerio.ypnewyearredpacket.widget.ExitConfirmDialog;

import java.util.concurrent.TimeUnit;

/**
 * 注释：摇一摇
 */
public class NewYearRedPacketActivity extends BaseActivity implements RedPacketContract.RedPacketPresenter {
    /**
     * Same key the intent injector reads, so a saved session and a launch extra share one name.
     */
    private static final String FIELD_SESSION = "red_packet_session";

    private MediaPlayer shakePlayer;
    private MediaPlayer winPlayer;
    private MediaPlayer coinPlayer;
    private MediaPlayer secondWinPlayer;

    /**
     * Created in createShakePresenter and set to null in releaseResources, so every shake callback
     * checks it for null first.
     */
    private RedPacketContract.RedPacketView shakePresenter;

    /**
     * Shake registration needs both flags: shakeReady becomes true only when the countdown ends,
     * and resumed tracks onResume/onPause.
     */
    private boolean shakeReady = false;
    private boolean resumed = false;

    private TextView dotView;

    private TextView shakeTipsView;

    /**
     * Non-null exactly while the dot timer runs; startDotAnimation uses it to avoid starting a
     * second timer.
     */
    private io.reactivex.disposables.Disposable dotDisposable;

    private io.reactivex.disposables.Disposable countDownDisposable;

    private TextView closeButton;

    private ImageView countDownImage;

    private LinearLayout countDownWrapper;

    private LinearLayout shakeWrapper;

    private TextView redPacketCountView;
    private TextView peopleCountView;
    private TextView sessionView;

    //红包场次
    public int sessionId;
    private LottieAnimationView shakeHandAnimation;
    private ExitConfirmDialog exitDialog;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored so that readExtras can restore the session when the activity is recreated.
        outState.putInt(FIELD_SESSION, sessionId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void readExtras(Bundle extras) {
        // A bundle without the key yields 0 from getInt, which overwrites any injected session id.
        if (extras != null) {
            sessionId = extras.getInt(FIELD_SESSION);
        }
        super.readExtras(extras);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Starting the countdown here creates the presenter before any shake can reach it.
        startCountDown();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_new_year_red_packet;
    }

    @Override
    public void initViews() {
        super.initViews();

        // Keeps the screen awake for the whole session so the countdown and the shake detection
        // are not cut off.
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().setKeepScreenOn(true);
        }

        countDownImage = findViewById(R.id.iv_count_down);
        closeButton = findViewById(R.id.btn_close);

        // Reports step "1" to the presenter, then asks for confirmation instead of closing at
        // once.
        closeButton.setOnClickListener(view -> {
            if (shakePresenter instanceof RedPacketPresenterImpl) {
                ((RedPacketPresenterImpl) shakePresenter).reportStep("1");
            }
            showExitDialog();
        });

        sessionView = findViewById(R.id.tv_session);
        sessionView.setText(sessionTitle);

        redPacketCountView = findViewById(R.id.tv_red_packet_count);
        redPacketCountView.setText(totalCount + "");
        shakeWrapper = findViewById(R.id.ll_shake_wrapper);
        countDownWrapper = findViewById(R.id.ll_count_down_wrapper);

        peopleCountView = findViewById(R.id.tv_people_count);

        countDownWrapper = findViewById(R.id.ll_count_down_wrapper);
        shakeWrapper = findViewById(R.id.ll_shake_wrapper);

        shakeTipsView = findViewById(R.id.tv_shake_tips);
        shakeHandAnimation = findViewById(R.id.lottie_shake_hand);

        dotView = findViewById(R.id.tv_dot);
        ViewUtils.setGone(this.dotView, true);

        playShakeAnimation();

        showPageInfo(sessionTitle, totalCount, sessionJoinTip, sessionJoinTipHighLight);
    }

    private void showExitDialog() {
        // Dismisses a dialog that is still visible before replacing it, so at most one exit dialog
        // is on screen.
        if (this.exitDialog != null && this.exitDialog.isShowing()) {
            this.exitDialog.dismiss();
        }

        exitDialog = RedPacketDialogs.showTypedDialog(sessionId);

        // showTypedDialog can return null; in that case nothing is shown and the callbacks are not
        // set.
        if (exitDialog != null) {
            exitDialog.show();
            exitDialog.setCallback(new ExitConfirmDialog.Callback() {
                @Override
                public void onExitClick() {
                    if (shakePresenter instanceof RedPacketPresenterImpl) {
                        ((RedPacketPresenterImpl) shakePresenter).reportStep("11");
                    }
                }

                @Override
                public void onStayClick() {
                    ((RedPacketPresenterImpl) shakePresenter).reportStep("12");
                }
            });
        }
    }

    private void playShakeAnimation() {
        if (this.shakeHandAnimation != null) {
            shakeHandAnimation.playAnimation();
        }
    }

    @Override
    public ScreenMode getScreenMode() {
        return ScreenMode.kSMFull;
    }

    private void registerShakeListener() {
        // Either order of events can complete the pair, so this is called from both onResume and
        // onCountDownFinished.
        if (shakeReady && resumed) {
            ShakeDetector shakeDetector = ShakeManager.getDetector();
            shakeDetector.addListener(shakeListener);
            shakeDetector.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        this.resumed = true;

        registerShakeListener();
    }

    @Override
    protected void onPause() {
        // Stops the detector and detaches the listener so no shakes are handled while the activity
        // is in the background; onResume registers them again.
        ShakeDetector shakeDetector = ShakeManager.getDetector();
        shakeDetector.stop();
        shakeDetector.removeListener(shakeListener);
        this.resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and disposes both timers, so their callbacks no longer touch
        // the views.
        releaseResources();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only the dialog's exit button finishes the
        // activity.
        showExitDialog();
    }

    protected int getPageFlags() {
        return 64;
    }

    public void startShakeHand() {
        if (shakeHandAnimation != null) {
            ViewUtils.setVisible(shakeHandAnimation, true);
            // Loads the shake-hand animation into the view shown during the countdown phase,
            // replacing whatever the layout had set.
            LottieUtils.setRawAnimation(shakeHandAnimation, R.raw.yaoyiyao);
            shakeHandAnimation.playAnimation();
        }
    }

    @Override
    public void setState(RedPacketState state) {
        if (shakeTipsView != null) {
            // STATE_OPEN_RED_PACKET and STATE_SHAKING_STOPPED show the searching text with
            // animated dots; every other state stops the dots, hides them and restores the shake
            // tip.
            switch (state) {
                case STATE_OPEN_RED_PACKET:
                case STATE_SHAKING_STOPPED:
                    shakeTipsView.setText(getResources().getString(R.string.search_red_packet));
                    startDotAnimation();
                    break;
                default:
                    stopDotAnimation();
                    ViewUtils.setGone(dotView, true);
                    shakeTipsView.setText(getResources().getString(R.string.shake_tips));
                    break;
            }
        }
    }

    private void startDotAnimation() {
        ViewUtils.setVisible(this.dotView, true);
        if (dotDisposable == null) {
            // Ticks every 300 ms on an io scheduler and updates the text on the main thread; the
            // error handler ignores failures.
            this.dotDisposable = Observable.interval(300L, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        AppLogger.debug("dotRxTimer: aLong = " + aLong);
                        // Cycles 1, 2, 3 dots: ticks 0, 1, 2, 3, 4 give remainders 0, 1, 2, 0, 1,
                        // showing ".", "..", "...", ".", "..".
                        switch ((int) (aLong % 3)) {
                            case 0:
                                ViewUtils.setText(dotView, ".");
                                break;
                            case 1:
                                ViewUtils.setText(dotView, "..");
                                break;
                            case 2:
                                ViewUtils.setText(dotView, "...");
                                break;
                            default:
                                break;
                        }
                    }, throwable -> {
                    });

        }
    }

    public void stopDotAnimation() {
        if (dotDisposable != null) {
            this.dotDisposable.dispose();
            this.dotDisposable = null;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showPageInfo(String sessionTitle, int totalCount, String sessionJoinTip, String sessionJoinTipHighLight) {
        if (!TextUtils.isEmpty(sessionTitle)) {
            ViewUtils.setText(sessionView, sessionTitle);
        }
        // The packet count is always refreshed, while the title is updated only when a non-empty
        // one is supplied.
        ViewUtils.setText(this.redPacketCountView, totalCount + "");

        SpannableString peopleCountString = null;
        // Without highlight text the people-count view gets null, which clears any earlier text.
        if (!TextUtils.isEmpty(sessionJoinTipHighLight)) {
            peopleCountString = SpannableUtils.buildHighlight(sessionJoinTip, sessionJoinTipHighLight, -1);
        }

        ViewUtils.setText(peopleCountView, peopleCountString);
    }

    @Override
    public void showRedPacketAmount() {
        playCoinSound();
    }

    private void playCoinSound() {
        // Each call creates a new player that releases itself on completion; the field only holds
        // the most recent one.
        coinPlayer = MediaPlayer.create(this, R.raw.jinbi_sound);
        coinPlayer.start();
        coinPlayer.setLooping(false);
        coinPlayer.setOnCompletionListener(MediaPlayer::release);
    }

    @Override
    public void onResult(RedPacketContract.RedPacketView listener) {

    }

    @Override
    public void onProgressCancel() {
        dismissDialogs();
        // dismissDialogs first stops and releases any previous looping shake sound, so at most one
        // is held in shakePlayer.
        shakePlayer = MediaPlayer.create(this, R.raw.shake_sound);
        shakePlayer.start();
        shakePlayer.setLooping(true);
    }

    @Override
    public void dismissDialogs() {
        // Handles only the looping shake sound; the one-shot players release themselves when they
        // finish.
        if (shakePlayer != null) {
            shakePlayer.stop();
            shakePlayer.release();
            shakePlayer = null;
        }
    }

    @Override
    public void showRedPacketDialog() {
        // Plays once and frees itself in its completion listener, the same pattern as
        // showNoRewardPage.
        winPlayer = MediaPlayer.create(this, R.raw.win_sound);
        winPlayer.start();
        winPlayer.setLooping(false);
        winPlayer.setOnCompletionListener(MediaPlayer::release);
    }

    @Override
    public void showNoRewardPage() {
        secondWinPlayer = MediaPlayer.create(this, R.raw.win_sound);
        secondWinPlayer.start();
        secondWinPlayer.setLooping(false);
        secondWinPlayer.setOnCompletionListener(MediaPlayer::release);
    }

    private void startCountDown() {
        createShakePresenter();

        // The timer emits 0, 1, … every second; take(n + 1) and the map turn them into a descent.
        // For n = 3 it shows 3, 2, 1, 0 at 0, 1, 2 and 3 s, then completes and calls
        // onCountDownFinished.
        if (countDownStartValue > 0) {
            countDownWrapper.setVisibility(View.VISIBLE);
            shakeWrapper.setVisibility(View.GONE);
            showCountDownImage(countDownStartValue);
            shakeTipsView.setText(getResources().getString(R.string.shake_tips));
            final int initialValue = countDownStartValue;
            countDownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .take(initialValue + 1)
                    .map(aLong -> initialValue - aLong)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // The field tracks the remaining seconds, so it reaches 0 when the timer
                        // completes.
                        countDownStartValue = aLong.intValue();
                        showCountDownImage(aLong.intValue());

                        AppLogger.debug("updateCountDownValue = " + countDownStartValue);
                    }, throwable -> {

                    }, this::onCountDownFinished);
        } else {
            // A start value of zero or below skips the countdown and enables shaking immediately.
            onCountDownFinished();
        }
    }

    private void onCountDownFinished() {
        // Hides the countdown and reveals the shake area before starting the hand animation.
        ViewUtils.setGone(countDownWrapper, true);
        ViewUtils.setGone(shakeWrapper, false);
        startShakeHand();
        // The flag must be set before registerShakeListener, because that method checks it.
        shakeReady = true;
        registerShakeListener();
    }

    private void releaseResources() {
        if (shakePresenter != null) {
            // Calls onLoadMore on the presenter, then drops the reference so the shake callbacks
            // become no-ops.
            shakePresenter.onLoadMore();
            shakePresenter = null;
        }

        dismissDialogs();
        stopDotAnimation();
        // Disposing stops further ticks and the completion callback, so onCountDownFinished cannot
        // run after destroy.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
    }

    /**
     * This field and the four that follow, plus sessionId, are filled from intent extras by the
     * injector before the views read them.
     */
    public int countDownStartValue;

    public String sessionTitle;

    public int totalCount;

    public boolean fromWeb;

    public String sessionJoinTip;

    public String sessionJoinTipHighLight;

    private void createShakePresenter() {
        // onRefresh is called right after construction, before the countdown starts.
        shakePresenter = new RedPacketPresenterImpl(this, sessionId);
        shakePresenter.onRefresh();
    }

    /**
     * Forwards the detector's three phases to the presenter: start to onStartShaking, each shaking
     * tick to onReset and stop to onShakingStopped.
     */
    private ShakeListener shakeListener = new ShakeListener() {
        /**
         * Called when shaking is started.
         */
        @Override
        public void onStartShaking() {
            AppLogger.debug("onStartShaking");
            if (shakePresenter != null) {
                shakePresenter.onStartShaking();
            }
        }

        /**
         * Called when shaking.
         */
        @Override
        public void onShaking() {
            AppLogger.debug("onShaking");

            if (shakePresenter != null) {
                shakePresenter.onReset();
            }
        }

        /**
         * Called when shaking is stopped.
         */
        @Override
        public void onStopShaking() {
            AppLogger.debug("onStopShaking");
            if (shakePresenter != null) {
                shakePresenter.onShakingStopped();
            }
        }
    };

    private void showCountDownImage(int startValue) {
        // Values 1 to 4 get their own image; 5 and any other value, including the final 0, show
        // the five image.
        switch (startValue) {
            case 5:
                countDownImage.setImageResource(R.mipmap.five);
                break;
            case 1:
                countDownImage.setImageResource(R.mipmap.one);
                break;
            case 2:
                countDownImage.setImageResource(R.mipmap.two);
                break;
            case 3:
                countDownImage.setImageResource(R.mipmap.three);
                break;
            case 4:
                countDownImage.setImageResource(R.mipmap.four);
                break;
            default:
                countDownImage.setImageResource(R.mipmap.five);
                break;
        }
    }
}
