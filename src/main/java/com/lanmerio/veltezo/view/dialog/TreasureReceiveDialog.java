/*
 * Shows what a timed treasure box has just paid out and what the next one offers, read from a
 * TimerBoxGiftModel. Views are inflated and bound in onCreate, not in the constructor, so
 * bindReward runs only when the dialog is first created for showing. It reveals the gold block,
 * the active-metric block and the plus sign between them according to the model's numbers, and it
 * picks one of three hint strings. Back and outside touches cannot cancel it; only the close icon
 * and the go button dismiss it.
 */
package com.lanmerio.veltezo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseDialog;
import com.lanmerio.ypcommondefinemodule.model.TimerBoxGiftModel;

public class TreasureReceiveDialog  extends BaseDialog {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.fl_activevalue)
    FrameLayout flActivevalue;
    @BindView(R.id.tv_active_metric)
    TextView tvActiveMetric;
    @BindView(R.id.fl_gold)
    FrameLayout flGold;
    @BindView(R.id.tv_gold_get)
    TextView tvGoldGet;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.btn_go)
    Button btnGo;
    @BindView(R.id.tv_bottom_des)
    TextView tvBottomDes;
    private TimerBoxGiftModel giftModel;

    /**
     * Only a gift whose type equals this value can show the gold block.
     */
    private final int boxType =2;
    public TreasureReceiveDialog(Context context, TimerBoxGiftModel giftModel) {
        super(context, R.style.my_dialog);
        this.giftModel = giftModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindReward();
        afterBinding();
    }

    private void initViews() {
        setContentView(R.layout.dialog_treasure_receive);
        ButterKnife.bind(this);
    }

    private void bindReward() {
        if (giftModel != null) {
            int type = giftModel.getType();
            int goldNumber = giftModel.getPoint();
            int taskNumber = giftModel.getActiveMetric();
            giftModel.getHasNext();
            int nextReward = giftModel.getNextRewardPoint();
            int nextTaskReward = giftModel.getNextRewardActiveMetric();
            // With type 2, point 30 and active metric 5, the dialog shows gold "30", active "5"
            // and the plus sign. With type 1 and the same numbers, it shows only the active block
            // and no plus sign.
            boolean showGold = (type == boxType && goldNumber > 0);
            boolean showTask = (taskNumber > 0);
            boolean showAdd = (showGold && showTask);
            if (showGold) {
                flGold.setVisibility(View.VISIBLE);
                tvGoldGet.setText(getContext().getString(R.string.treasure_gold_get, "" + goldNumber));
            }
            if (showTask) {
                flActivevalue.setVisibility(View.VISIBLE);
                tvActiveMetric.setText(getContext().getString(R.string.treasure_active_metric_get, "" + taskNumber));
            }
            if (showAdd) {
                ivAdd.setVisibility(View.VISIBLE);
            }

            // The hint uses the combined text when both next rewards are positive, then the
            // active-only text, then the gold-only text; when neither is positive the hint is
            // hidden.
            if (nextTaskReward > 0 && nextReward > 0) {
                tvBottomDes.setVisibility(View.VISIBLE);
                tvBottomDes.setText(getContext().getString(R.string.treasure_bottom_des_both, "" + nextTaskReward, "" + nextReward));
            } else if (nextTaskReward > 0) {
                tvBottomDes.setVisibility(View.VISIBLE);
                tvBottomDes.setText(getContext().getString(R.string.treasure_bottom_des_active, "" + nextTaskReward));
            } else if (nextReward > 0) {
                tvBottomDes.setVisibility(View.VISIBLE);
                tvBottomDes.setText(getContext().getString(R.string.treasure_bottom_des_gold, "" + nextReward));
            } else {
                tvBottomDes.setVisibility(View.GONE);
            }
        } else {
            // A null model leaves nothing to show, so the dialog closes at once.
            dismiss();
        }


    }

    private void afterBinding() {

    }

    /**
     * Both buttons only dismiss; the go button triggers no navigation here.
     */
    @OnClick({R.id.iv_close, R.id.btn_go})
    public void onViewClicked(View view) {
        dismiss();
    }
}
