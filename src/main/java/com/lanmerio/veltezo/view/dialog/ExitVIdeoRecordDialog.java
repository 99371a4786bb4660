/*
 * A cancelable two-button confirmation dialog. The constructor inflates the layout and binds the
 * views, and callers then set the title, optional body text and a ConfirmListener. Either button
 * closes the dialog, and confirm first calls the listener.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;

public class ExitVIdeoRecordDialog extends Dialog {
    @BindView(R.id.devr_text_cancel)
    TextView devrTextCancel;
    @BindView(R.id.devr_text_confirm)
    TextView devrTextView;
    @BindView(R.id.devc_text_title)
    TextView devcTextTitle;
    @BindView(R.id.devc_text_content)
    TextView devcTextContent;

    private ConfirmListener confirmListener;

    public void setConfirmListener(ConfirmListener listener){
        this.confirmListener=listener;
    }

    public ExitVIdeoRecordDialog(Context context) {
        // The one-argument form applies the AlphaDialog theme.
        this(context, R.style.AlphaDialog);
    }

    public ExitVIdeoRecordDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Runs before any setter can be called, so the bound TextViews are non-null for
        // setTitleText and setContentText.
        initView();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        setContentView(R.layout.dialog_exit_video_record);
        // Must follow setContentView because the views are looked up in the dialog's content.
        ButterKnife.bind(this);
    }

    public void setTitleText(String content) {
        devcTextTitle.setText(content);
    }

    public void setContentText(String content) {
        // Null or empty text leaves the body view's visibility and text as the layout defines
        // them.
        if (!TextUtils.isEmpty(content)) {
            devcTextContent.setVisibility(View.VISIBLE);
            devcTextContent.setText(content);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @OnClick({R.id.devr_text_cancel, R.id.devr_text_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.devr_text_cancel:
                cancel();
                break;
            case R.id.devr_text_confirm:
                // A missing listener is tolerated; the dialog still closes.
                if(confirmListener!=null){
                    confirmListener.onConfirm();
                }
                // cancel runs any OnCancelListener before dismissing, so a cancel listener fires
                // after confirm as well as after the cancel button.
                cancel();
                break;
        }
    }

    public interface  ConfirmListener{
        public void onConfirm();
    }
}
