/*
 * Two-button confirmation dialog built from the dialog_exit_video_record layout, with its title
 * and message set by the caller. ButterKnife binds the views and the click handler in the
 * constructor, so setDialogTitle and setMessage work right after construction. Confirm calls the
 * one stored listener and then cancels, while the cancel text, back and outside touches only close
 * the dialog.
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

/**
 * 退出视频录制的二次确认弹窗
 */

public class SecondaryConfirmationDialog extends Dialog {

    @BindView(R.id.devc_text_title)
    TextView devcTextTitle;

    @BindView(R.id.devc_text_content)
    TextView devcTextContent;

    @BindView(R.id.devr_text_confirm)
    TextView devrTextView;

    @BindView(R.id.devr_text_cancel)
    TextView devrTextCancel;

    private ConfirmListener confirmListener;

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * This writes the same field as setConfirmListener, because an OnConfirmListener is a
     * ConfirmListener; whichever setter runs last wins.
     */
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.confirmListener = onConfirmListener;
    }

    public SecondaryConfirmationDialog(Context context) {
        this(context, R.style.AlphaDialog);
    }

    public SecondaryConfirmationDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        setContentView(R.layout.dialog_exit_video_record);
        ButterKnife.bind(this);
    }

    public void setDialogTitle(String text) {
        devcTextTitle.setText(text);
    }

    public void setMessage(String text) {
        devcTextContent.setText(text);
    }

    /**
     * Confirm notifies first and then closes; with no listener set, it only closes.
     */
    @OnClick({R.id.devr_text_confirm, R.id.devr_text_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.devr_text_confirm:
                if (confirmListener != null)
                    confirmListener.onConfirm();
                cancel();
                break;
            case R.id.devr_text_cancel:
                cancel();
                break;
            default:
                break;
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * The name the record and list screens use for the same confirm callback.
     */
    public interface OnConfirmListener extends ConfirmListener {
    }
}
