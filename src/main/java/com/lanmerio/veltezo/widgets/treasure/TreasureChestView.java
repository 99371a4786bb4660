/*
 * A floating treasure-chest widget that shows a countdown text, a static box image and a looping
 * Lottie animation, and passes clicks and lifecycle events to a presenter. Attaching the view to a
 * window creates a TreasurePresenterImpl and attaches this view to it, and detaching releases it,
 * so the presenter field is null until the first attach. The presenter drives the display through
 * the TreasureView callbacks. setReady(false) shows the image and the countdown, and setCountDown
 * updates the text. showTransitionEnable or setReady(true) swap to the animation and set the
 * transitioning flag. A click hands that flag to the presenter, which either claims the gift or
 * shows a toast.
 */
package com.lanmerio.veltezo.widgets.treasure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.view.dialog.TreasureReceiveDialog;
import com.lanmerio.veltezo.widgets.treasure.contract.TreasurePresenter;
import com.lanmerio.veltezo.widgets.treasure.contract.TreasureView;
import com.lanmerio.veltezo.widgets.treasure.presenter.TreasurePresenterImpl;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.model.TimerBoxGiftModel;

public class TreasureChestView extends FrameLayout implements TreasureView {

    private final String tag = getClass().getName();

    private ImageView boxImage;
    private TextView countDownText;
    private LottieAnimationView lottieBox;

    private TreasurePresenter presenter;

    /**
     * Set to true when an animation state is shown and to false by setReady(false); on each click
     * it is passed to the presenter as the flag that allows opening the gift.
     */
    private boolean transitioning;

    public TreasureChestView(Context context) {
        this(context, null);
    }

    public TreasureChestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 初始化view组件
     */
    private void initViews() {
        // The widget starts as GONE until a load result calls setVisibility(true); this call goes
        // to the boolean overload declared below.
        setVisibility(false);
        addView(inflate(getContext(), R.layout.view_treasure_chest, null));

        lottieBox = (LottieAnimationView) findViewById(R.id.lottie_box);
        countDownText = (TextView) findViewById(R.id.tv_time);
        boxImage = (ImageView) findViewById(R.id.iv_box);

        // Lottie looks up the images that the animation JSON refers to in this assets folder.
        lottieBox.setImageAssetsFolder("lottieimg/");
        lottieBox.loop(true);
        // Preloads the transition animation so the view holds a composition before the presenter
        // picks a state; nothing plays until playAnimation is called.
        loadAnimation(lottieBox, R.raw.treasure_trans_enable);
        // A click that arrives before onAttachedToWindow finds no presenter and is ignored.
        setOnClickListener(v -> {
            if (presenter != null) {
                presenter.onBoxClick(transitioning);
            }
        });
    }

    /**
     * Loads a raw Lottie resource into the view; a null view is skipped, and any exception while
     * setting the animation is printed and swallowed.
     */
    private void loadAnimation(LottieAnimationView view, int rawId) {
        if (view != null) {
            try {
                view.setAnimation(rawId);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLogger.warn(tag, "onAttachedToWindow");
        // A fresh presenter is created on every attach, and attachView starts a load at once.
        presenter = new TreasurePresenterImpl();
        presenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLogger.warn(tag, "onDetachedFromWindow");
        if (presenter != null) {
            // release clears the presenter's view and disposes its subscriptions, so later
            // callbacks do not update this detached view; the field itself stays set.
            presenter.release();
        }
    }

    @Override
    public boolean attachPresenter(ComponentMarker presenter) {
        // Always returns false; the presenter is supplied only through onAttachedToWindow.
        return false;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void setReady(boolean ready) {
        // true plays the shake animation, which also sets transitioning. false brings back the
        // static image and the countdown text and hides the Lottie view. clearAnimation on the
        // text removes the fill-after scale-to-zero left by animateCountDown, so the text shows at
        // full size again.
        transitioning = ready;
        if (ready) {
            showStarShake();
        } else {
            if (boxImage != null && countDownText != null) {
                boxImage.setVisibility(VISIBLE);
                countDownText.clearAnimation();
                countDownText.setVisibility(VISIBLE);
            }
            if (lottieBox != null) {
                lottieBox.clearAnimation();
                lottieBox.setVisibility(GONE);
            }
        }
    }

    /**
     * 显示宝箱打开准备完毕
     */
    @Override
    public void showTransitionEnable() {
        // Hides the static image, plays the transition animation in a loop, and shrinks the
        // countdown text away; nothing happens if the Lottie view is missing.
        AppLogger.warn(tag, "transitionEnable");
        if (lottieBox != null) {
            if (boxImage != null) {
                boxImage.setVisibility(GONE);
            }
            lottieBox.setVisibility(VISIBLE);
            lottieBox.clearAnimation();
            loadAnimation(lottieBox, R.raw.treasure_trans_enable);
            lottieBox.playAnimation();
            // The text is scaled to zero rather than hidden, and it stays that way because the
            // animation keeps its end state.
            animateCountDown(true);
            transitioning = true;
        }
    }

    /**
     * 显示摇一摇的动画
     */
    public void showStarShake() {
        AppLogger.warn(tag, "starShake");
        if (lottieBox != null) {
            if (boxImage != null) {
                boxImage.setVisibility(GONE);
            }
            animateCountDown(false);
            lottieBox.setVisibility(VISIBLE);
            lottieBox.clearAnimation();
            // Unlike showTransitionEnable, this plays the other raw animation and hides the
            // countdown text outright instead of shrinking it.
            loadAnimation(lottieBox, R.raw.treasure_enable);
            lottieBox.playAnimation();
            transitioning = true;
        }
    }

    /**
     * true scales the text from full size to zero about its centre over 400 ms and keeps the end
     * state; false sets it to GONE at once.
     */
    private void animateCountDown(boolean isEnable) {
        if (isEnable) {
            if (countDownText != null) {
                ScaleAnimation sa = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                sa.setDuration(400);
                sa.setFillAfter(true);
                countDownText.startAnimation(sa);
            }
        } else {
            if (countDownText != null) {
                countDownText.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setCountDown(String downText) {
        if (countDownText != null) {
            countDownText.setText(downText);
        }
    }

    @Override
    public void setVisibility(boolean visibility) {
        // Maps the contract's boolean to VISIBLE or GONE, so a hidden widget takes no layout
        // space.
        setVisibility(visibility ? VISIBLE : GONE);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showGiftDialog(TimerBoxGiftModel giftModel) {
        // A null model shows nothing and does not refresh; isFastClick blocks a second dialog when
        // triggers arrive in quick succession.
        if (giftModel != null && !ClickUtils.isFastClick()) {
            new TreasureReceiveDialog(getContext(), giftModel).show();
            // Reloads the chest right after the gift is taken, so the server's next state, such as
            // a new countdown, is shown.
            refreshAfterGift();
        }
    }

    private void refreshAfterGift() {
        refresh();
    }

    /**
     * Reloads from the server through the presenter; it does nothing before the first attach.
     */
    public void refresh() {
        if (presenter != null) {
            presenter.loadTreasure();
        }
    }
}
