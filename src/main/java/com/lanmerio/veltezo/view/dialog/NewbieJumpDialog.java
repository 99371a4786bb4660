/*
 * Non-cancelable three-button dialog whose listener hears only about the refuse button. Close and
 * continue both just dismiss, while refuse calls onRefuse before dismissing.
 */
package com.lanmerio.veltezo.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseDialog;

public class NewbieJumpDialog extends BaseDialog {

    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.btn_refuse)
    TextView btnRefuse;
    @BindView(R.id.btn_continue)
    Button btnContinue;
    private JumpListener listener;

    public NewbieJumpDialog(Context context, JumpListener listener) {
        super(context, R.style.AlphaDialog);
        initView();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.listener = listener;
    }

    private void initView() {
        setContentView(R.layout.dlg_newbie_jump);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_close, R.id.btn_continue, R.id.btn_refuse})
    public void onViewClicked(View view) {
        // Every branch sits behind this check, so with a null listener no button closes the
        // dialog.
        if (listener != null) {
            switch (view.getId()) {
                case R.id.btn_close:
                    dismiss();
                    break;
                case R.id.btn_continue:
                    dismiss();
                    break;
                case R.id.btn_refuse:
                    // onRefuse runs before dismiss, so the listener sees the dialog still showing.
                    listener.onRefuse();
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Callback for the refuse button only; close and continue report nothing.
     */
    public interface JumpListener {
        void onRefuse();
    }
}
