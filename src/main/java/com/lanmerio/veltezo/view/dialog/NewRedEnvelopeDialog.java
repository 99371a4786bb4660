/*
 * Cancelable dialog that shows a money text with a "more" image and a close image. `setMoney`
 * fills the text. Tapping "more" calls the `OpenListener`, if one is set, and then cancels.
 * Tapping close only cancels. The `@OnClick` methods are wired up by the binding made in
 * `initView`.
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

public class NewRedEnvelopeDialog extends Dialog {
    @BindView(R.id.dnre_text_money)
    TextView dnreTextMoney;
    @BindView(R.id.dnre_img_more)
    ImageView dnreImgMore;
    @BindView(R.id.dnre_img_close)
    ImageView dnreImgClose;
    private OpenListener listener;

    public void setListener(OpenListener listener) {
        this.listener = listener;
    }

    public NewRedEnvelopeDialog(Context context) {
        this(context, R.style.AlphaDialog);
    }

    public NewRedEnvelopeDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        setContentView(R.layout.dialog_new_red_envelope);
        ButterKnife.bind(this);
    }

    /**
     * The text view is bound in the constructor, so this can be called before the dialog is shown.
     */
    public void setMoney(String money) {
        dnreTextMoney.setText(money);

    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @OnClick(R.id.dnre_img_more)
    public void onViewClicked() {

        // The listener runs before `cancel`, while the dialog is still showing.
        if (null != listener)
            listener.onOpen();

        cancel();
    }

    @OnClick(R.id.dnre_img_close)
    public void onCloseClick() {
        cancel();
    }

    public interface OpenListener {
        void onOpen();
    }
}
