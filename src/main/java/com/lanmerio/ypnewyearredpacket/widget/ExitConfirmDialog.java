/*
 * Asks the player whether to leave the red-packet session. The close and open buttons both count
 * as staying, and the exit button records the session as a forced exit and finishes the hosting
 * activity. Every button reports through the optional Callback and then dismisses.
 */
package com.lanmerio.ypnewyearredpacket.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ypnewyearredpacket.R;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseCenterDialog;
import com.lanmerio.ypbasemodule.helper.AppPrefs;

public class ExitConfirmDialog extends BaseCenterDialog {
    private ImageView closeButton;
    private TextView openButton;
    private TextView exitButton;
    private Callback callback;
    private int session;
    private Context context;

    public interface Callback {
        void onExitClick();

        void onStayClick();
    }

    public ExitConfirmDialog(Context context, int session) {
        super(context, R.style.BombDialog);
        this.context = context;
        this.session = session;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm_exit;
    }

    @Override
    public void initViews() {
        // Uses the buttons assigned in bindViews, so those views must be bound before this runs.
        closeButton.setOnClickListener(view -> {
            if (callback != null) {
                callback.onStayClick();
            }
            dismiss();
        });
        openButton.setOnClickListener(view -> {
            if (callback != null) {
                callback.onStayClick();
            }
            dismiss();
        });
        exitButton.setOnClickListener(view -> {
            // The callback fires before finish, so the activity's step reporting happens while it
            // is still alive.
            if (callback != null) {
                callback.onExitClick();
            }

            // The forced-exit session is recorded only when the context is an Activity; otherwise
            // the button just dismisses.
            if (this.context instanceof Activity) {
                AppPrefs.setForcedExitSession(session);
                ((Activity) context).finish();
            }
            dismiss();
        });
    }

    @Override
    public void bindViews() {
        closeButton = getContentView().findViewById(R.id.btn_close);
        openButton = getContentView().findViewById(R.id.btn_open_red_packet);
        exitButton = getContentView().findViewById(R.id.btn_exit);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
