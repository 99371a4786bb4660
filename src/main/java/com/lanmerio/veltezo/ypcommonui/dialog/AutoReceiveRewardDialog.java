/*
 * Non-modal, toast-like dialog that shows a reward title and a "+amount" line and closes itself
 * three seconds after being shown. scheduleShow posts showRunnable on a main-looper Handler so the
 * dialog appears five seconds later. showAndAutoDismiss shows the dialog and posts dismissRunnable
 * on rewardView. cancelPending removes both pending runnables and cancels. The timed dismiss only
 * cancels while the dialog is showing and its host Activity is still valid.
 */
package com.lanmerio.veltezo.ypcommonui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.ypcommonui.utils.ViewUtils;
import com.lanmerio.veltezo.ypcommonutils.R;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypcommondefinemodule.enums.ENYPDialogType;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.model.AutoReceiveRewardModel;

public class AutoReceiveRewardDialog extends BaseDialog {

    TextView titleView;
    TextView rewardView;
    /**
     * Kept as a field so that cancelPending can remove exactly this instance from showHandler.
     */
    private Runnable showRunnable = () -> showAndAutoDismiss();
    private final Handler showHandler = new Handler(Looper.getMainLooper());
    /**
     * The dialog context is unwrapped from its ContextThemeWrapper to reach the owning Activity. A
     * timeout that fires after that Activity is no longer valid does nothing.
     */
    private Runnable dismissRunnable = () -> {
        if (isShowing() && getContext() != null && getContext() instanceof ContextThemeWrapper) {
            Context context = ((ContextThemeWrapper) getContext()).getBaseContext();
            if (context != null && context instanceof Activity && ActivityUtils.isActivityValid(((Activity) context))) {
                cancel();
            }

        }
    };
    private AutoReceiveRewardModel rewardModel;

    public AutoReceiveRewardDialog(Context context, AutoReceiveRewardModel model) {
        this(context, R.style.AlphaDialog, model);
    }

    public AutoReceiveRewardDialog(Context context, int themeResId, AutoReceiveRewardModel model) {
        super(context, themeResId);

        this.rewardModel = model;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the window behind it.
        // FLAG_WATCH_OUTSIDE_TOUCH still delivers ACTION_OUTSIDE events to the dialog.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        // Views must be looked up before setRewardModel, because it writes into titleView and
        // rewardView.
        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setRewardModel(model);
    }

    public void setRewardModel(AutoReceiveRewardModel rewardModel) {
        this.rewardModel = rewardModel;
        if (rewardModel != null) {

            // A spannable title wins over the plain title, and if both are missing the layout's
            // text stays. A reward of "5" is shown as "+5"; an empty reward keeps the layout text.
            if (this.rewardModel.getTitleSpannable() != null) {
                ViewUtils.setSpannableText(titleView, this.rewardModel.getTitleSpannable());
            } else if (!TextUtils.isEmpty(this.rewardModel.getTitle())) {
                titleView.setText(this.rewardModel.getTitle());
            }
            if (!TextUtils.isEmpty(this.rewardModel.getReward())) {
                rewardView.setText("+" + this.rewardModel.getReward());
            }
        }
    }

    private void initViews() {
        setContentView(R.layout.dialog_autoreceive_reward);
        ButterKnife.bind(this);
        titleView = (TextView) findViewById(R.id.tv_atre_title);
        rewardView = (TextView) findViewById(R.id.tv_atre_reward);
    }

    public void showAndAutoDismiss() {
        try {
            show();
            // Posted on rewardView so that cancelPending can remove it from the same view's queue.
            rewardView.postDelayed(dismissRunnable, 3000);
        } catch (Exception ex) {
            AppLogger.error(ex.getMessage());
        }
    }

    @Override
    public ENYPDialogType getDialogType() {
        return ENYPDialogType.KDTAutoReceiveRewardDialog;
    }

    public void scheduleShow() {
        // Each call queues another delayed show, so two calls mean two shows; cancelPending
        // removes all of them at once.
        showHandler.postDelayed(showRunnable, 5000);
    }

    public void cancelPending() {
        // Pending callbacks are only removed when the views exist, but the dialog is cancelled
        // either way.
        if (rewardView != null) {
            rewardView.removeCallbacks(dismissRunnable);
            showHandler.removeCallbacks(showRunnable);
        }

        cancel();
    }
}
