/*
 * Full-screen dialog shown when the game is over, with title and description from the given
 * ShakeModel. Close dismisses it and finishes the hosting activity, while the watch-video button
 * dismisses it and routes to "/activity/main" with two tab extras.
 */
package com.lanmerio.ypnewyearredpacket.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ypnewyearredpacket.R;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseCenterDialog;
import com.lanmerio.veltezo.ypcommonui.utils.ViewUtils;
import com.lanmerio.ypcommondefinemodule.model.ShakeModel;

public class GameOverDialog extends BaseCenterDialog {
    private ImageView closeButton;
    private TextView watchVideoButton;
    private ShakeModel model;
    private Context context;

    public GameOverDialog(Context context, ShakeModel model) {
        super(context);
        this.model = model;
        this.context = context;

        // Runs in the constructor, so the content view must already exist once the base
        // constructor returns.
        this.setupDialog();
    }

    private void setupDialog() {
        // With a null model the layout's own title and description stay as they are.
        if (this.model != null) {
            TextView titleView = getContentView().findViewById(R.id.tv_title);
            TextView desView = getContentView().findViewById(R.id.tv_des);

            ViewUtils.setText(titleView, model.getNextTitle());
            ViewUtils.setText(desView, model.getNextDesc());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_game_over;
    }

    @Override
    public void initViews() {
        closeButton.setOnClickListener(view1 -> {
            dismiss();
            // The activity is finished only when the context is an Activity; otherwise only the
            // dialog closes.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });

        watchVideoButton.setOnClickListener(view1 -> {
            dismiss();
            Bundle bundle = new Bundle();
            // Tab values 1 and 5 are passed to the main route as given; the dialog itself does not
            // use them.
            bundle.putInt("field_target_tab", 1);
            bundle.putInt("field_top_nav_tab", 5);
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/activity/main")
                    .with(bundle)
                    .navigation();
        });
    }

    @Override
    public void bindViews() {
        closeButton = getContentView().findViewById(R.id.btn_close);
        watchVideoButton = getContentView().findViewById(R.id.tv_go_to_watch_video);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }
}
