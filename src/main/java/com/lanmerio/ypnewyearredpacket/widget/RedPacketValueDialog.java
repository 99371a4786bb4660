package com.lanmerio.ypnewyearredpacket.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.example.ypnewyearredpacket.R;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseCenterDialog;
import com.lanmerio.veltezo.ypcommonui.utils.LottieUtils;
import com.lanmerio.veltezo.ypcommonui.utils.ViewUtils;
import com.lanmerio.ypnewyearredpacket.event.RedPacketUiEvent;

import de.greenrobot.event.EventBus;

/**
 * Shows what a red packet paid out. Rewards of type 0 show a whole-number contribution value with
 * a payout note, and other types show a money amount with a wallet note. Each show restarts a
 * looping glow and a one-shot receive animation that hides itself when it ends. The close button
 * posts RedPacketUiEvent(1) before dismissing.
 */
public class RedPacketValueDialog extends BaseCenterDialog {
    private ImageView closeButton;
    private TextView amountText;
    private TextView descText;
    private TextView contributionText;
    private LinearLayout contributionLayout;
    private LottieAnimationView bgAnimation;
    private LottieAnimationView receiveAnimation;

    public RedPacketValueDialog(Context context, int reward, float amount) {
        super(context, R.style.BombDialog);
        // Called straight after the base constructor, so the text views it writes must already be
        // bound by then.
        this.showReward(reward, amount);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_red_packet_value;
    }

    @Override
    public void initViews() {
        if (closeButton != null) {
            closeButton.setOnClickListener(view -> {
                EventBus.getDefault().post(new RedPacketUiEvent(1));
                dismiss();
            });
        }
    }

    @Override
    public void bindViews() {
        closeButton = getContentView().findViewById(R.id.btn_close);
        amountText = getContentView().findViewById(R.id.tv_amount);
        descText = getContentView().findViewById(R.id.tv_des);
        contributionText = getContentView().findViewById(R.id.tv_contribution);
        contributionLayout = getContentView().findViewById(R.id.ll_contribution);
        bgAnimation = getContentView().findViewById(R.id.lottie_red_packet_bg);
        receiveAnimation = getContentView().findViewById(R.id.lottie_receive_anim);

        // The receive animation plays once; its end handler clears it and hides it so only the
        // glow remains.
        receiveAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (receiveAnimation != null) {
                    receiveAnimation.clearAnimation();
                    receiveAnimation.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void show() {
        super.show();
        // setupDialog runs after super.show, so both animations restart every time the dialog is
        // shown.
        this.setupDialog();
    }

    private void setupDialog() {
        if (this.bgAnimation != null) {
            LottieUtils.setRawAnimation(this.bgAnimation, R.raw.faguang);
            this.bgAnimation.setRepeatCount(-1);
            this.bgAnimation.playAnimation();
        }

        if (this.receiveAnimation != null) {
            LottieUtils.setRawAnimation(this.receiveAnimation, R.raw.anim_receive);
            // A repeat count of 0 plays once, which lets the end listener hide the view.
            this.receiveAnimation.setRepeatCount(0);
            this.receiveAnimation.playAnimation();
        }
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    private void showReward(int rewardType, float amount) {
        // Type 0 shows the contribution row and truncates the amount: 12.9 becomes "12". Any other
        // type shows the money text: 1.5f gives "¥ 1.5" and 2f gives "¥ 2.0".
        if (rewardType == 0) {
            //贡献值
            ViewUtils.setGone(amountText, true);
            ViewUtils.setGone(contributionLayout, false);

            ViewUtils.setText(contributionText, "" + (int) amount);
            ViewUtils.setText(descText, "今晚24:00分红领钱");
        } else {
            ViewUtils.setGone(amountText, false);
            ViewUtils.setGone(contributionLayout, true);

            ViewUtils.setText(amountText, "¥ " + amount);
            ViewUtils.setText(descText, "奖励已发放到你的钱包");
        }
    }


}
