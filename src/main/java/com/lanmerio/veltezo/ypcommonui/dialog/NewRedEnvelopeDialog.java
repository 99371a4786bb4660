/*
 * Red-envelope dialog that shows a money string together with a "more" image and a close image.
 * The more image calls the listener's onMoreClick, when one is set, and then cancels. The close
 * image only cancels. setMoney writes straight into the looked-up text view.
 */
package com.lanmerio.veltezo.ypcommonui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.ypcommonutils.R;

public class NewRedEnvelopeDialog extends BaseDialog {
    //点击关闭按钮，取消弹窗
    ImageView closeImage;
    ImageView moreImage;
    //红包金额的文本视图
    TextView moneyText;

    private RedEnvelopeListener listener;

    /**
     * Read when the more image is clicked, so it can be set or replaced any time before that
     * click.
     */
    public void setListener(RedEnvelopeListener listener) {
        this.listener = listener;
    }

    public NewRedEnvelopeDialog(Context context) {
        this(context, R.style.AlphaDialog);
    }

    public NewRedEnvelopeDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        setContentView(R.layout.dialog_new_red_envelope);
        ButterKnife.bind(this);
        moneyText = (TextView) findViewById(R.id.dnre_text_money);
        moreImage = (ImageView) findViewById(R.id.dnre_img_more);
        closeImage = (ImageView) findViewById(R.id.dnre_img_close);
        // A click handler is attached only if that image exists in the layout.
        if (moreImage != null) {
            moreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                    // The callback runs before cancel, so the dialog is still showing while
                    // onMoreClick executes.
                    NewRedEnvelopeDialog.this.cancel();
                }
            });
        }
        if (closeImage != null) {
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewRedEnvelopeDialog.this.cancel();
                }
            });
        }
    }

    public void setMoney(String money) {
        // Callable any time after construction, whether or not the dialog is showing.
        moneyText.setText(money);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public interface RedEnvelopeListener {
        void onMoreClick();
    }
}
