/*
 * Two-button prompt whose buttons report to a PushListener and then cancel the dialog. The cancel
 * text calls onCancelPush and the other text calls onConfirmPush. The listener call is skipped
 * when no listener is set, but cancel runs either way.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;

public class NewsPushDialog extends Dialog {
    @BindView(R.id.dnp_text_title)
    TextView dnpTextTitle;
    @BindView(R.id.dnp_text_desc)
    TextView dnpTextDesc;
    @BindView(R.id.dnp_text_cancel)
    TextView dnpTextCancel;
    @BindView(R.id.dnp_text_view)
    TextView dnpTextView;

    private PushListener listener;


    protected NewsPushDialog() {
        super(null);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @OnClick({R.id.dnp_text_cancel, R.id.dnp_text_view})
    public void onClick(View view) {
        // The listener hears the choice before cancel, so it runs while the dialog is still
        // showing.
        switch (view.getId()) {
            case R.id.dnp_text_cancel:
                if(listener != null)
                    listener.onCancelPush();
                cancel();
                break;
            case R.id.dnp_text_view:
                if(listener != null){
                    listener.onConfirmPush();
                }
                cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Callback for the two buttons, one method for each.
     */
    public interface PushListener{
        void onConfirmPush();
        void onCancelPush();
    }
}
