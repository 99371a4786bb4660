/*
 * Dialog shown with the AlphaDialog style that inflates dialog_notice_tips and binds its views
 * through ButterKnife; tapping the open text runs the registered confirm listener, if one is set,
 * and then cancels the dialog.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;

public class NoticeTipsDialog extends Dialog {


    @BindView(R.id.dnt_text_open)
    TextView dntTextOpen;

    @BindView(R.id.dnt_img_top)
    ImageView dntImgTop;


    private OnConfirmListener listener;

    protected NoticeTipsDialog() {
        super(null);
    }

    public NoticeTipsDialog(Context context) {
        super(context, R.style.AlphaDialog);
        setContentView(R.layout.dialog_notice_tips);
        ButterKnife.bind(this);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and passing null turns the
     * callback off.
     */
    public void setOnGoSettingListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }



    @Override
    public void cancel() {
        super.cancel();
    }

    @OnClick(R.id.dnt_text_open)
    public void onClick() {
        if (listener != null) {
            listener.onConfirm();
        }
        cancel();
    }


}
