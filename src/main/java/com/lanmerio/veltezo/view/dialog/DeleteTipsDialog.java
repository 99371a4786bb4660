/*
 * Confirmation dialog with a title, an image and one confirm text. Tapping the confirm text calls
 * onConfirmClick on the listener, when one is set, and then cancels the dialog. The callback
 * therefore runs before the dialog closes.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;

public class DeleteTipsDialog extends Dialog {


    @BindView(R.id.det_text_title)
    TextView detTextTitle;
    @BindView(R.id.det_text_view)
    TextView detTextView;
    @BindView(R.id.det_img_top)
    ImageView detImgTop;

    /**
     * 当前Dialog监听器
     */
    private DeleteTipsListener listener;

    /**
     * Single callback for the confirm tap.
     */
    public interface DeleteTipsListener {
        void onConfirmClick();
    }

    @Override
    public void cancel() {
        super.cancel();

    }

    @OnClick(R.id.det_text_view)
    public void onClick() {
        if (null != listener) {
            listener.onConfirmClick();
        }
        cancel();
    }

    protected DeleteTipsDialog() {
        super(null);
    }
}
