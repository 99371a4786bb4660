/*
 * Shows a model's title as its content text, with two buttons. The left button cancels the dialog.
 * The right button only notifies a PublishFrequentlyDialog.PublishFrequentlyListener and leaves
 * dismissal to that listener.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.model.ExitEditVideoDialogModel;

public class NeedRealNameDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.tv_nrn_content)
    TextView tvContent;
    @BindView(R.id.tv_rnr_left)
    TextView tvLeft;
    @BindView(R.id.tv_rnr_right)
    TextView tvRight;

    private PublishFrequentlyDialog.PublishFrequentlyListener listener;

    protected NeedRealNameDialog() {
        super(null);
    }

    public NeedRealNameDialog(Context context, ExitEditVideoDialogModel model) {
        super(context, R.style.AlphaDialog);
        setContentView(R.layout.dialog_need_real_name);
        ButterKnife.bind(this);
        // The model is required, because its title is read without a null check. The two button
        // texts keep the layout's text when null.
        tvContent.setText(model.getTitle());
        if (model.getTxtLeft() != null) tvLeft.setText(model.getTxtLeft());
        if (model.getTxtRight() != null) tvRight.setText(model.getTxtRight());
    }

    public void setOnConfirmListener(PublishFrequentlyDialog.PublishFrequentlyListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.tv_rnr_left, R.id.tv_rnr_right})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rnr_left:
                cancel();
                break;
            case R.id.tv_rnr_right:
                // With no listener set, the right button does nothing.
                if(listener != null)
                    listener.onConfirm();
                break;
            default:
                break;
        }
    }
}
