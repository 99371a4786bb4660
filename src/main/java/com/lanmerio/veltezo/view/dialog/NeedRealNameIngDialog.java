/*
 * Shows a model's title as its only text, with a single button that cancels the dialog. It takes
 * no listener, so cancel is its only action.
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

public class NeedRealNameIngDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.tv_nrning_content)
    TextView tvContent;

    protected NeedRealNameIngDialog() {
        super(null);
    }

    public NeedRealNameIngDialog(Context context, ExitEditVideoDialogModel model) {
        super(context, R.style.AlphaDialog);
        setContentView(R.layout.dialog_need_real_name_ing);
        ButterKnife.bind(this);
        // The model must be non-null, since its title is read directly.
        tvContent.setText(model.getTitle());
    }

    @OnClick({R.id.tv_rnring_cancel})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rnring_cancel:
                // cancel also fires any cancel listener set through the Dialog API.
                cancel();
                break;
            default:
                break;
        }
    }
}
