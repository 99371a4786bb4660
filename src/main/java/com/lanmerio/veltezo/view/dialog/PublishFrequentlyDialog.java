package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;

public class PublishFrequentlyDialog extends Dialog {
    @BindView(R.id.dpf_img_main)
    ImageView dpfImgMain;
    @BindView(R.id.dpf_text_title)
    TextView dpfTextTitle;
    @BindView(R.id.dpf_text_desc)
    TextView dpfTextDesc;
    @BindView(R.id.dpf_text_view)
    TextView dpfTextView;
    @BindView(R.id.dpf_text_tips)
    TextView dpfTextTips;
    @BindView(R.id.dpf_img_close)
    ImageView dpfImgClose;


    private PublishFrequentlyListener listener;

    protected PublishFrequentlyDialog() {
        super(null);
    }


    /**
     * Confirm notifies the listener, if set, and then cancels, while the close icon below only
     * cancels. Both fire any OnCancelListener.
     */
    @OnClick(R.id.dpf_text_view)
    public void onClick() {
        if (listener != null) {
            listener.onConfirm();
        }
        cancel();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @OnClick(R.id.dpf_img_close)
    public void onViewClicked() {
        cancel();
    }

    public interface PublishFrequentlyListener {
        void onConfirm();
    }
}
