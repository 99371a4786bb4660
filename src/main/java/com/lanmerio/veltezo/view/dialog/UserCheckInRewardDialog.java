/*
 * Everything happens in the constructor: the layout is set, its three texts are found and filled
 * from the NewSignModel, and the close text gets a listener.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.model.NewSignModel;

/**
 * 签到奖励弹窗: the coins this check-in earned (with the extra ones), the check-in text and its
 * button, which closes the dialog.
 */
public class UserCheckInRewardDialog extends Dialog {

    public UserCheckInRewardDialog(Activity activity, NewSignModel signModel) {
        super(activity, R.style.AlphaDialog);
        setContentView(R.layout.dialog_user_check_in_reward);
        // These lookups must follow setContentView; before it, findViewById finds nothing.
        TextView tvPoint = (TextView) findViewById(R.id.ducr_text_point);
        TextView tvDesc = (TextView) findViewById(R.id.ducr_text_desc);
        TextView tvClose = (TextView) findViewById(R.id.ducr_text_close);
        // Without a reward the model's own point is shown.
        int point = signModel.getReward() != null ? signModel.getReward().getPoint() + signModel.getReward().getExtraPoint() : signModel.getPoint();
        // With a reward of point 10 and extraPoint 5 the text reads +15; with no reward and a
        // model point of 8 it reads +8.
        tvPoint.setText("+" + point);
        // A null desc leaves the desc and button texts as the layout set them.
        if (signModel.getDesc() != null) {
            tvDesc.setText(signModel.getDesc().getSign_desc());
            tvClose.setText(signModel.getDesc().getSign_button_desc());
        }
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
}
