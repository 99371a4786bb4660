package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;

/**
 * Single-action notice whose only bound click cancels it.
 */
public class NeedRealNameIngDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.tv_nrning_content)
    TextView tvContent;

    protected NeedRealNameIngDialog() {
        super(null);
    }

    @OnClick({R.id.tv_rnring_cancel})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rnring_cancel:
                // cancel() rather than dismiss(), so any cancel listener also runs before the
                // dialog closes.
                cancel();
                break;
            default:
                break;
        }
    }
}
