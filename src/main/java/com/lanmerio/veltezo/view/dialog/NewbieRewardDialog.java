/*
 * Built with an optional reward model, the dialog inflates its layout, binds views through
 * ButterKnife and starts in the unopened state. The single click handler then either reveals the
 * amount or dismisses the dialog.
 */
package com.lanmerio.veltezo.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseDialog;
import com.lanmerio.ypcommondefinemodule.model.NewbieRewardModel;

/**
 * Reward shown after the last newbie guide page: a closed packet first, the amount once it is
 * opened.
 */
public class NewbieRewardDialog extends BaseDialog {

    @BindView(R.id.iv_receive_icon)
    ImageView ivReceiveIcon;
    @BindView(R.id.rl_no_receive)
    RelativeLayout rlNoReceive;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_subtitle)
    TextView tvSubTitle;
    @BindView(R.id.line1)
    TextView line1;
    @BindView(R.id.line2)
    TextView line2;
    @BindView(R.id.tv_btn_cancel)
    TextView tvBtnCancel;
    @BindView(R.id.rl_received)
    RelativeLayout rlReceived;

    private NewbieRewardModel model;

    public NewbieRewardDialog(Context context, NewbieRewardModel model) {
        super(context, R.style.AlphaDialog);
        this.model = model;
        setContentView(R.layout.dlg_newbie_reward);
        // This must follow setContentView, because ButterKnife looks up the bound ids in the
        // inflated content and throws if a required one is missing.
        ButterKnife.bind(this);
        // Neither back presses nor outside taps close the dialog; within this class, only the
        // close and cancel clicks call dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        rlNoReceive.setVisibility(View.VISIBLE);
        rlReceived.setVisibility(View.GONE);
    }

    /**
     * The three ids share this handler and are told apart by view id; the default branch covers
     * any other id.
     */
    @OnClick({R.id.iv_receive_icon, R.id.iv_close, R.id.tv_btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opening the packet swaps to the received state with the amount.
            case R.id.iv_receive_icon:
                // A null model passes null to setText instead of throwing.
                tvMoney.setText(model != null ? model.getAmount() : null);
                rlNoReceive.setVisibility(View.GONE);
                rlReceived.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_close:
            case R.id.tv_btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
