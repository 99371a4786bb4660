/*
 * Prompts the user about binding a phone number, with left, right and "more" choices. Callers pass
 * a BindPhoneListener to setBindPhoneListener, which wraps it in the internal
 * BindPhoneTipsListener. onViewClicked then calls the matching method of that wrapper and cancels
 * the dialog.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;

public class BindPhoneTipsDialog extends Dialog {

    @BindView(R.id.dbpt_text_title)
    TextView dbptTextTitle;
    @BindView(R.id.dbpt_text_more)
    TextView dbptTextMore;
    @BindView(R.id.dbpt_text_desc)
    TextView dbptTextDesc;
    @BindView(R.id.dbpt_text_left)
    TextView dbptTextLeft;
    @BindView(R.id.dbpt_text_right)
    TextView dbptTextRight;
    @BindView(R.id.dbpt_lin_all)
    LinearLayout dbptLinAll;

    /**
     * 当前Dialog监听器
     */
    private BindPhoneTipsListener listener;

    /**
     * Callback shape that onViewClicked calls; only setBindPhoneListener fills the field, with an
     * adapter to BindPhoneListener.
     */
    public interface BindPhoneTipsListener {
        //左侧点击事件
        void onLeftClick();

        //右侧点击事件
        void onRightClick();

        //更多绑定方式点击事件
        void onMoreClick();
    }

    @Override
    public void cancel() {
        super.cancel();

    }

    /**
     * Every handled tap cancels the dialog after the callback, whether or not a listener is set.
     */
    @OnClick({R.id.dbpt_text_left, R.id.dbpt_text_more, R.id.dbpt_text_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dbpt_text_left:
                if (null != listener) {
                    listener.onLeftClick();
                }
                cancel();
                break;
            case R.id.dbpt_text_more:
                if (null != listener) {
                    listener.onMoreClick();
                }
                cancel();
                break;
            case R.id.dbpt_text_right:
                if (null != listener) {
                    listener.onRightClick();
                }
                cancel();
                break;
            default:
                break;
        }
    }

    protected BindPhoneTipsDialog() {
        super(null);
    }

    /**
     * Views are bound right after setContentView, so setMessage and the click handler can use them
     * as soon as construction returns.
     */
    public BindPhoneTipsDialog(Context context) {
        super(context, R.style.AlphaDialog);
        setContentView(R.layout.dialog_bind_phone_tips);
        ButterKnife.bind(this);
    }

    public void setMessage(String message) {
        dbptTextDesc.setText(message);
    }

    /**
     * The editor's names for the buttons: left closes, right binds, "more" shows the details.
     */
    public void setBindPhoneListener(final BindPhoneListener bindPhoneListener) {
        // The wrapper holds bindPhoneListener and calls it on every tap without a null check, so
        // the argument must be non-null. A later call replaces the earlier wrapper.
        listener = new BindPhoneTipsListener() {
            @Override
            public void onLeftClick() {
                bindPhoneListener.onClose();
            }

            @Override
            public void onRightClick() {
                bindPhoneListener.onBind();
            }

            @Override
            public void onMoreClick() {
                bindPhoneListener.onShowDetail();
            }
        };
    }

    public interface BindPhoneListener {
        void onClose();

        void onBind();

        void onShowDetail();
    }

}
