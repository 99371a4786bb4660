/*
 * Warning dialog built from the dialog_upload_video_warn layout, with a cancel text and a continue
 * text. The public constructor inflates and binds the layout. The continue tap reaches the caller
 * only through the wrapper that setOnContinueListener builds.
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

public class UploadVideoWarnDialog extends Dialog {

    @BindView(R.id.duvw_text_cancel)
    TextView duvwTextCancel;

    @BindView(R.id.duvw_text_view)
    TextView duvwTextView;

    private WarnConfirmListener confirmListener;

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * The cancel text only closes the dialog. The other text calls the warn listener, if one is
     * set, and then closes.
     */
    @OnClick({R.id.duvw_text_cancel, R.id.duvw_text_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.duvw_text_cancel:
                cancel();
                break;
            case R.id.duvw_text_view:
                if (confirmListener != null)
                    confirmListener.onWarnConfirm();
                cancel();
                break;
            default:
                break;
        }
    }

    protected UploadVideoWarnDialog() {
        super(null);
    }

    public UploadVideoWarnDialog(Context context) {
        super(context, R.style.AlphaDialog);
        setContentView(R.layout.dialog_upload_video_warn);
        ButterKnife.bind(this);
    }

    /**
     * Wraps the OnContinueListener in the internal WarnConfirmListener. The argument is called
     * without a null check when the user confirms, so it must be non-null. Calling this again
     * replaces the earlier wrapper.
     */
    public void setOnContinueListener(final OnContinueListener continueListener) {
        confirmListener = new WarnConfirmListener() {
            @Override
            public void onWarnConfirm() {
                continueListener.onContinue();
            }
        };
    }

    public interface OnContinueListener {
        void onContinue();
    }

    public interface WarnConfirmListener{
        void onWarnConfirm();
    }
}
