/*
 * Red-envelope dialog that lets a signed-in user open a gift and then reveals the amount with a
 * 500 ms layout animation. setContent stores the gift id and fills the texts. Tapping the open
 * button sends a user without a token to the login screen. Otherwise it starts a spinning button
 * animation, calls the optional RedEnvelopeListener and asks RewardApi.receiveGift for that id. A
 * successful reply is stored and passed to showEnvelope, which stops the spin and, while the
 * dialog is still showing, swaps in the formatted amount and runs the reveal. A failed reply, a
 * null amount or a dialog that is no longer showing ends with the dialog closed. The confirm
 * button opens the task page, and cancel() stops a running reveal before closing.
 */
package com.lanmerio.veltezo.view.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.main.api.RewardApi;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.model.RedEnvelopeModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

/**
 * 红包
 */
public class RedEnvelopeDialog extends Dialog {

    @BindView(R.id.dialogre_img_close)
    ImageView mDialogreImgClose;
    @BindView(R.id.dialogre_text_title)
    TextView mDialogreTextTitle;
    @BindView(R.id.dialogre_text_money)
    TextView mDialogreTextMoney;
    @BindView(R.id.dialogre_text_remark)
    TextView mDialogreTextRemark;

    @BindView(R.id.dialogre_btn_confirm)
    Button mDialogreBtnConfirm;

    @BindView(R.id.dialogre_lin_bg)
    LinearLayout mDialogreLinBg;
    @BindView(R.id.dialogre_img_top)
    ImageView mDialogreImgTop;
    @BindView(R.id.dialogre_img_button)
    ImageView mDialogreImgButton;
    @BindView(R.id.dialogre_text_gxnhd)
    TextView mDialogreTextGxnhd;
    @BindView(R.id.dialogre_lin_bottom)
    LinearLayout mDialogreLinBottom;
    @BindView(R.id.dialogre_text_qkfldhb)
    TextView mDialogreTextQkfldhb;
    @BindView(R.id.dialogre_img_bottom)
    ImageView mDialogreImgBottom;
    @BindView(R.id.dialogre_text_amount)
    TextView mDialogreTextAmount;

    /**
     * Top margin of the open button as laid out. The reveal starts the button from this margin and
     * also uses it as the base padding of the bottom layout.
     */
    private int originalHeight;
    private RedEnvelopeListener listener;
    private Context context;
    /**
     * The reveal animator, kept so that cancel() can stop it while it is running.
     */
    private ValueAnimator animator;
    /**
     * Gift id from setContent, passed unchanged to receiveGift; it is null if setContent has not
     * been called.
     */
    private String requestTag;
    private RedEnvelopeModel envelope;

    protected RedEnvelopeDialog() {
        super(null);
    }

    public RedEnvelopeDialog(Context context) {
        super(context, R.style.AlphaDialog);
        this.context = context;
        setContentView(R.layout.dialog_red_envelope);
        ButterKnife.bind(this);
        // The button's starting top margin, where the reveal in showEnvelope moves it from.
        originalHeight = ((ViewGroup.MarginLayoutParams) mDialogreImgButton.getLayoutParams()).topMargin;
    }

    /**
     * The gift id is what opening the envelope asks the server for; empty texts keep the layout's.
     */
    public void setContent(String giftId, String desc, String amount, String remark, String title, String confirmText) {
        this.requestTag = giftId;
        // desc and remark are written even when empty, unlike the title, amount and button texts.
        // A non-empty amount also unhides the amount line, which resetButton hides again.
        mDialogreTextQkfldhb.setText(desc);
        if (!TextUtils.isEmpty(amount)) {
            mDialogreTextAmount.setText(amount);
            mDialogreTextAmount.setVisibility(View.VISIBLE);
        }
        mDialogreTextRemark.setText(remark);
        if (!TextUtils.isEmpty(title)) {
            mDialogreTextTitle.setText(title);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            mDialogreBtnConfirm.setText(confirmText);
        }
    }

    @OnClick(R.id.dialogre_img_close)
    public void onCloseClick() {
        cancel();
    }

    /**
     * Opens the task page URL from UrlUtils rather than any URL from the gift reply. dismiss()
     * does not go through the cancel() override, so a running reveal is not stopped here.
     */
    @OnClick(R.id.dialogre_btn_confirm)
    public void onConfirmClick() {
        ARouter.getInstance().build("/activity/webview")
                .withString("field_url", UrlUtils.getUrl(context, UrlUtils.UrlType.TASK)).navigation(getContext());
        dismiss();
    }

    @OnClick(R.id.dialogre_img_button)
    public void onOpenClick() {
        // The token is read through the application context. An empty token routes to the login
        // activity, launched on the registry's top activity with a slide-from-bottom transition,
        // and closes this dialog.
        String token = AppUtils.getToken(YPApp.getAppContext2());
        if (TextUtils.isEmpty(token)) {
            ARouter.getInstance().build("/activity/login").withTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out).navigation(ManagerHolder.getRegistry().getTopActivity());
            dismiss();
        } else {
            // Disabling the button keeps a second tap from sending another request while the first
            // is pending.
            mDialogreImgButton.setEnabled(false);
            // Squeezes the button horizontally to 30% width and back around its centre, each pass
            // taking 100 ms. It repeats until resetButton sets the repeat count to 0.
            ScaleAnimation animation = new ScaleAnimation(1, 0.3f, 1, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(100);
            mDialogreImgButton.setImageResource(R.mipmap.icon_rb_money);
            mDialogreImgButton.startAnimation(animation);
            if (listener != null) {
                listener.onOpen();
            }
            requestEnvelope();
        }
    }

    public interface RedEnvelopeListener {
        void onOpen();
    }

    /**
     * resetButton runs first in every case, so the spin stops and the amount line hides even when
     * the dialog is then closed. A non-empty amount is parsed with Float.valueOf and formatted to
     * two decimals in the default locale: "5" becomes "￥5.00" and "3.456" becomes "￥3.46". A
     * non-numeric amount throws NumberFormatException, and an empty one shows just "￥".
     */
    public void showEnvelope(String amount, String remark, String title) {
        resetButton();
        if (amount != null && isShowing()) {
            mDialogreImgClose.setVisibility(View.GONE);
            mDialogreTextGxnhd.setVisibility(View.GONE);
            mDialogreTextQkfldhb.setVisibility(View.GONE);
            String strAmount = "";
            if (!TextUtils.isEmpty(amount)) {
                strAmount = String.format("%.2f", Float.valueOf(amount));
            }
            mDialogreTextMoney.setText("￥" + strAmount);
            mDialogreTextRemark.setText(remark);
            if (!TextUtils.isEmpty(title)) {
                mDialogreTextTitle.setText(title);
            }

            // Heights are read now, so the views must already be laid out; otherwise they read 0
            // and only the button moves. For example, top 400 px, bottom 200 px and originalHeight
            // 300 give targetTopMargin 60. At ratio 1 the results are: top margin -224, title
            // margin -228, button margin 60, bottom margin -200, bottom-layout padding 500, button
            // scale 0.7 and background alpha 1.
            animator = ValueAnimator.ofFloat(0, 1);
            final int topHeight = mDialogreImgTop.getHeight();
            final int bottomHeight = mDialogreImgBottom.getHeight();
            final int height = originalHeight;
            final int targetTopMargin = 15 * topHeight / 100;
            final ViewGroup.MarginLayoutParams buttonParams = (ViewGroup.MarginLayoutParams) mDialogreImgButton.getLayoutParams();
            final ViewGroup.MarginLayoutParams topParams = (ViewGroup.MarginLayoutParams) mDialogreImgTop.getLayoutParams();
            final ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) mDialogreTextTitle.getLayoutParams();
            final ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) mDialogreImgBottom.getLayoutParams();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // With the same numbers at ratio 0.5: top margin -112, title margin -114,
                    // button margin 180 (halfway from 300 to 60), bottom margin -100, padding 400,
                    // scale 0.85 and alpha 0.5.
                    float ratio = (Float) animation.getAnimatedValue();
                    topParams.topMargin = (int) (-topHeight * ratio * 0.56);
                    titleParams.topMargin = (int) (-topHeight * ratio * 0.57);
                    buttonParams.topMargin = (int) (height * (1 - ratio) + targetTopMargin * ratio);
                    bottomParams.bottomMargin = (int) (-bottomHeight * ratio);
                    // The padding grows as the bottom margin goes negative, since a negative
                    // margin is subtracted from originalHeight.
                    mDialogreLinBottom.setPadding(0, originalHeight - bottomParams.bottomMargin, 0, 0);
                    mDialogreImgButton.setScaleX(1 - 0.3f * ratio);
                    mDialogreImgButton.setScaleY(1 - 0.3f * ratio);
                    mDialogreLinBg.setAlpha(ratio);
                }
            });
            animator.setDuration(500);
            animator.start();

            // This padding is applied at once rather than animated, so the background content
            // drops by 45% of the top image height as the reveal starts; a 400 px top image gives
            // 180 px.
            mDialogreLinBg.setPadding(0, (int) (topHeight * 0.45), 0, 0);
        } else {
            dismissIfShowing();
        }
    }

    /**
     * Setting the repeat count to 0 lets the infinite spin end after its current pass instead of
     * cutting it off midway.
     */
    private void resetButton() {
        Animation animation = mDialogreImgButton.getAnimation();
        if (animation != null) {
            animation.setRepeatCount(0);
        }
        mDialogreTextAmount.setVisibility(View.GONE);
    }


    /**
     * Stopping the animator first keeps its update listener from changing the layout params of a
     * closed dialog.
     */
    @Override
    public void cancel() {
        stopAnimator();
        super.cancel();
    }

    /**
     * The animator is cleared only when it is running; a finished animator stays referenced.
     */
    private void stopAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    private void requestEnvelope() {
        // On success, the model is stored and its getAmount() is shown as a string. The remark is
        // cleared, and the empty title keeps the current one. On failure, the dialog closes if it
        // is still showing.
        RewardApi.receiveGift(requestTag, new ResponseCallback<RedEnvelopeModel>() {

            @Override
            public void onSuccess(RedEnvelopeModel redEnvelopeModel) {
                RedEnvelopeDialog.this.envelope = redEnvelopeModel;
                showEnvelope(envelope.getAmount() + "", "", "");
            }

            @Override
            public void onFailure(int errCode, String error) {
                dismissIfShowing();
            }
        });
    }

    private void dismissIfShowing() {
        // The isShowing guard keeps a late reply from calling cancel() again after the user has
        // already closed the dialog.
        if (isShowing()) {
            cancel();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
