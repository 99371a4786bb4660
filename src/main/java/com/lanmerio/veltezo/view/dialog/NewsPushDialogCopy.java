/*
 * Dialog with a notify row and a close icon whose taps go through one click handler, which tells
 * an optional NewsPushListener which was chosen and then cancels the dialog. The four views are
 * annotated for ButterKnife binding, and the listener field is the only state the handler reads.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.RoundedImageView;

public class NewsPushDialogCopy extends Dialog {

    @BindView(R.id.iv_img)
    RoundedImageView ivImg;
    @BindView(R.id.dnp_text_desc)
    TextView dnpTextDesc;
    @BindView(R.id.dnp_text_cancel)
    ImageView dnpTextCancel;
    @BindView(R.id.ll_notify)
    LinearLayout llNotify;

    private NewsPushListener listener;


    protected NewsPushDialogCopy() {
        super(null);
    }

    /**
     * Tapping the notify row reports onConfirm and tapping the close icon reports onCancel; the
     * dialog is cancelled afterwards even when no listener is set.
     */
    @OnClick({R.id.ll_notify, R.id.dnp_text_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dnp_text_cancel:
                if (null != listener) {
                    listener.onCancel();
                }
                cancel();
                break;
            case R.id.ll_notify:
                if (null != listener) {
                    listener.onConfirm();
                }
                cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Both callbacks run before cancel(), so a listener still sees the dialog as showing.
     */
    public interface NewsPushListener {
        void onConfirm();

        void onCancel();
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
