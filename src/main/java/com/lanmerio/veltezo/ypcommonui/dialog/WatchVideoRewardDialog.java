/*
 * Non-modal reward toast for watched videos, filled from a WatchVideoModel: a points text, two
 * lines that each highlight one substring, and an icon loaded through ImageLoader2.
 * showAutoDismiss shows it and posts dismissRunnable on pointsText for the model's display
 * seconds. Both the timeout and a tap on the root cancel it, but only while the host Activity is
 * valid. This variant uses the dialog_watch_video_reward layout and larger 17sp text: white, with
 * the highlighted part in yellow bold.
 */
package com.lanmerio.veltezo.ypcommonui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.ypcommonutils.R;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.model.WatchVideoModel;

public class WatchVideoRewardDialog extends BaseDialog implements RewardDialogApi {

    /**
     * Reaches the owning Activity through the dialog's ContextThemeWrapper base context and
     * cancels only if the dialog is showing and that Activity is valid. A timeout that outlives
     * the Activity is ignored.
     */
    private Runnable dismissRunnable = () -> {
        if (isShowing() && getContext() != null && getContext() instanceof ContextThemeWrapper) {
            Context context = ((ContextThemeWrapper) getContext()).getBaseContext();
            if (context != null && context instanceof Activity && ActivityUtils.isActivityValid(((Activity) context))) {
                cancel();
            }

        }
    };

    /**
     * Wraps showAutoDismiss in a Runnable that dismissNow can remove from pointsText's message
     * queue.
     */
    private Runnable showRunnable = () -> {
        showAutoDismiss();
    };
    private WatchVideoModel model;


    //收益文案
    private TextView pointsText;
    //标题文案
    private TextView titleText;
    private TextView nextRewardText;
    private ImageView iconView;
    public WatchVideoRewardDialog(Context context, WatchVideoModel model) {
        this(context, R.style.TransDialog, model);
    }

    public WatchVideoRewardDialog(Context context, int themeResId, WatchVideoModel model) {
        super(context, themeResId);
        this.model = model;
        // FLAG_NOT_TOUCH_MODAL passes outside touches to the window behind.
        // FLAG_WATCH_OUTSIDE_TOUCH keeps ACTION_OUTSIDE events coming to the dialog.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        // Views are looked up first, because setModel below writes into them.
        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setModel(model);
    }

    @Override
    public void setModel(WatchVideoModel model) {
        // With a null model, nothing changes: the earlier model and texts remain.
        if (model == null) {
            return;
        }
        this.model = model;
        // Empty points leave the layout's text. The title and next-reward lines are always
        // replaced, and empty input blanks them.
        if (!TextUtils.isEmpty(this.model.getPoints())) {
            pointsText.setText(this.model.getPoints());
        }
        titleText.setText(buildHighlightText(this.model.getLine1(), this.model.getLine1_high_light()));
        nextRewardText.setText(buildHighlightText(this.model.getLine2(), this.model.getLine2_high_light()));
        ImageLoader2.loadImage(getContext(), this.model.getIcon(), iconView, null, null, false);
    }

    private FrameLayout rootLayout;

    private void initViews() {
        setContentView(R.layout.dialog_watch_video_reward);
        ButterKnife.bind(this);
        pointsText = (TextView) findViewById(R.id.tv_toast_contribution);
        titleText = (TextView) findViewById(R.id.tv_toast_contribution_title);
        nextRewardText = (TextView) findViewById(R.id.tv_toast_contribution_reward_next);
        iconView = (ImageView) findViewById(R.id.img_toast_contribution);
        rootLayout = (FrameLayout) findViewById(R.id.fl_toast_contribution);
        // A tap on the root cancels, with the same Activity-valid check used by the timeout.
        rootLayout.setOnClickListener((v) -> {
            if (getContext() != null && getContext() instanceof ContextThemeWrapper) {
                Context context = ((ContextThemeWrapper) getContext()).getBaseContext();
                if (context != null && context instanceof Activity && ActivityUtils.isActivityValid(((Activity) context))) {
                    cancel();
                }
            }

        });
    }

    @Override
    public void showAutoDismiss() {
        try {
            show();
            // Seconds are turned into milliseconds before the cast to long, e.g. 4 becomes 4000.
            // Because show() comes first, a missing model leaves the dialog showing with no
            // timeout, and the exception is just logged.
            pointsText.postDelayed(dismissRunnable, (long) (model.getDisplay_seconds()*1000));
        } catch (Exception ex) {
            AppLogger.error(ex.getMessage());
        }
    }

    @Override
    public Context getDialogContext() {
        return getContext();
    }

    @Override
    public void dismissNow() {
        // Clears the pending timeout and any posted showRunnable from pointsText, so neither runs
        // later. The cancel still happens when pointsText is null.
        if (pointsText != null) {
            pointsText.removeCallbacks(dismissRunnable);
            pointsText.removeCallbacks(showRunnable);
        }

        cancel();
    }

    @Override
    public boolean isDialogShowing() {
        return isShowing();
    }

    /**
     * Styles the text around the first match of highLightText. Text before and after gets 17sp
     * #FFFFFF; the match gets 17sp #FFE947 bold. For example, "Next reward 20" with "20" gives
     * start 12 and end 14, so only positions 12–14 are highlighted.
     */
    private SpannableString buildHighlightText(String text, String highLightText) {
        // Null or empty text returns an empty string, blanking the view.
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        try {
            // A null highlight throws here, before any span is added, so the string comes back
            // unstyled through the catch.
            int start = text.indexOf(highLightText);
            // No match: the whole text is styled as plain 17sp white.
            if (start == -1) {
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(17, true);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
                spannableString.setSpan(absoluteSizeSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
            int end = start + highLightText.length();
            AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(17, true);
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            spannableString.setSpan(absoluteSizeSpan1, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundColorSpan1, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(17, true);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFE947"));
            StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);

            spannableString.setSpan(absoluteSizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(17, true);
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            spannableString.setSpan(absoluteSizeSpan2, end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundColorSpan2, end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ex) {

        } catch (Throwable e) {

        }

        return spannableString;
    }
}
