package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;

/**
 * Two-button exit confirmation. Each button only notifies the listener and never closes the dialog
 * itself.
 */
public class ExitEditVideoDialog extends Dialog {
    @BindView(R.id.deev_text_cancel)
    TextView deevTextCancel;
    @BindView(R.id.deev_text_view)
    TextView deevTextView;
    @BindView(R.id.deev_title)
    TextView deevTitle;

    private ExitListener listener;

    protected ExitEditVideoDialog() {
        super(null);
    }

    @Override
    public void cancel() {
        super.cancel();

    }

    /**
     * Without a listener, both buttons do nothing.
     */
    @OnClick({R.id.deev_text_cancel, R.id.deev_text_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.deev_text_cancel:
                if(listener != null)
                    listener.onCancelExit();
                break;
            case R.id.deev_text_view:
                if(listener != null)
                    listener.onConfirmExit();
                break;
            default:
                break;
        }
    }

    public interface ExitListener{
        void onConfirmExit();
        void onCancelExit();
    }
}
