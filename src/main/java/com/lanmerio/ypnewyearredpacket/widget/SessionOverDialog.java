/*
 * Full-screen dialog shown when a session has ended, filled with the next session's title and
 * description from the given ShakeModel. Its only button finishes the hosting activity and then
 * dismisses the dialog.
 */
package com.lanmerio.ypnewyearredpacket.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ypnewyearredpacket.R;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseCenterDialog;
import com.lanmerio.veltezo.ypcommonui.utils.ViewUtils;
import com.lanmerio.ypcommondefinemodule.model.ShakeModel;

public class SessionOverDialog extends BaseCenterDialog {
    private ImageView closeButton;
    private ShakeModel model;
    private Context context;

    public SessionOverDialog(Context context, ShakeModel model) {
        super(context);
        this.model = model;
        this.context = context;

        // Runs from the constructor, so the content view has to exist once the base constructor
        // returns.
        this.setupDialog();
    }

    private void setupDialog() {
        // A null model leaves the layout's default texts in place.
        if (this.model != null) {
            TextView titleView = getContentView().findViewById(R.id.tv_title);
            TextView desView = getContentView().findViewById(R.id.tv_des);

            ViewUtils.setText(titleView, model.getNextTitle());
            ViewUtils.setText(desView, model.getNextDesc());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_session_over;
    }

    @Override
    public void initViews() {
        closeButton.setOnClickListener(view1 -> {
            // The activity is finished before dismiss and only when the context is an Activity;
            // any other context just closes the dialog.
            if (this.context instanceof Activity) {
                ((Activity) this.context).finish();
            }
            dismiss();
        });
    }

    @Override
    public void bindViews() {
        closeButton = getContentView().findViewById(R.id.btn_close);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }
}
