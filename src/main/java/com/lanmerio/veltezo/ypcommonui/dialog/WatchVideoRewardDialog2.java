/*
 * Shows a reward banner at the top of the screen: a points value, two text lines that can each
 * have a yellow bold keyword, and an icon, all taken from a WatchVideoModel. The constructor sets
 * up the window, then initViews inflates and finds the views, then setModel fills them. setModel
 * needs the views, so it must come after initViews. showAutoDismiss shows the dialog and schedules
 * dismissTask on pointsView after the model's display seconds; dismissNow removes pending tasks
 * and cancels. A tap or the timer cancels only while the Activity behind the dialog's
 * ContextThemeWrapper is alive.
 */
package com.lanmerio.veltezo.ypcommonui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lanmerio.veltezo.ypcommonutils.R;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils2;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.StatusBarUtils;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.model.WatchVideoModel;

/**
 * @Description: 奖励dialog
 */
public class WatchVideoRewardDialog2 extends BaseDialog implements RewardDialogApi {

    private TextView pointsView;
    private TextView titleView;
    private TextView nextRewardView;
    private ImageView iconView;
    private RelativeLayout rootLayout;

    private WatchVideoModel model;

    public WatchVideoRewardDialog2(Context context, int theme, WatchVideoModel model) {
        super(context, theme);

        this.model = model;

        // NOT_TOUCH_MODAL lets touches outside the banner reach the windows behind it, so the
        // screen stays usable. WATCH_OUTSIDE_TOUCH still delivers those outside touches to the
        // dialog, which setCanceledOnTouchOutside(true) uses to cancel it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        Window win = getWindow();
        win.setGravity(Gravity.TOP);
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // This replaces the MATCH_PARENT height set just above with WRAP_CONTENT. The window is
        // then only as tall as the banner instead of the whole screen.
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(p);

        // Must run before setModel, which writes into pointsView, titleView, nextRewardView and
        // iconView.
        initViews();

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // A null model returns early, leaving the views as the layout inflated them.
        setModel(model);
    }

    /**
     * Posted by showAutoDismiss. When it runs, it cancels only if the dialog is still showing and
     * the base context of the theme wrapper is an Activity that ActivityUtils reports alive;
     * otherwise it does nothing.
     */
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                if (getContext() != null && getContext() instanceof ContextThemeWrapper) {
                    Context context = ((ContextThemeWrapper) getContext()).getBaseContext();
                    if (context != null && context instanceof Activity && ActivityUtils.isActivityAlive((Activity) context)) {
                        cancel();
                    }
                }
            }
        }
    };

    /**
     * Runs showAutoDismiss when posted on pointsView. dismissNow removes it from that view's
     * queue.
     */
    private Runnable showTask = new Runnable() {
        @Override
        public void run() {
            showAutoDismiss();
        }
    };

    public WatchVideoRewardDialog2(Context context, WatchVideoModel model) {
        // Uses R.style.TransDialog as the theme.
        this(context, R.style.TransDialog, model);
    }

    @Override
    public void setModel(WatchVideoModel model) {
        if (model == null) {
            return;
        }
        this.model = model;
        // Empty points keep the text already in the view, such as the points from an earlier
        // model. Both lines below are always replaced, and an empty line becomes an empty string.
        if (!TextUtils.isEmpty(this.model.getPoints())) {
            pointsView.setText(this.model.getPoints());
        }
        titleView.setText(highlightText(this.model.getLine1(),this.model.getLine1_high_light()));
        nextRewardView.setText(highlightText(this.model.getLine2(),this.model.getLine2_high_light()));

        // The icon comes from the model argument, which at this point is the same object as
        // this.model.
        ImageLoader2.loadImageWithOptions(getContext(), model.getIcon()  , iconView,null,null,false);
    }

    private void initViews() {

        setContentView(R.layout.dialog_watch_video_reward_3);
        ButterKnife.bind(this);

        pointsView = (TextView) findViewById(R.id.tv_toast_contribution);
        titleView = (TextView) findViewById(R.id.tv_toast_contribution_title);
        nextRewardView = (TextView) findViewById(R.id.tv_toast_contribution_reward_next);

        iconView = (ImageView)findViewById(R.id.img_toast_contribution);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_toast_contribution);
        try {
            //注入状态栏高度
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils2.dp2px(55) + StatusBarUtils.getStatusBarHeight(getContext()));
            rootLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        rootLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);

        // A tap on the banner cancels under the same live-Activity check as dismissTask. A
        // non-Activity base context makes the tap do nothing.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getContext() != null && getContext() instanceof ContextThemeWrapper) {
                    Context context = ((ContextThemeWrapper) getContext()).getBaseContext();
                    if (context != null && context instanceof Activity && ActivityUtils.isActivityAlive((Activity) context)) {
                        cancel();
                    }
                }

            }
        });
    }

    @Override
    public void showAutoDismiss() {
        try {
            show();
            // The delay is display seconds times 1000, cut to whole milliseconds: 2.5 gives
            // 2500ms, and zero or less runs it as soon as possible. If show() or the model access
            // throws, the message is logged and no timer is set.
            pointsView.postDelayed(dismissTask, (long) (model.getDisplay_seconds() * 1000.0f));
        } catch (Exception e) {
            AppLogger.error(e.getMessage());
        }
    }

    @Override
    public void dismissNow() {
        // Removing the pending tasks first stops a queued dismissTask from firing after this
        // cancel. The cancel itself runs even when pointsView is null, and it leads to
        // BaseDialog.onStop.
        if (pointsView != null) {
            pointsView.removeCallbacks(dismissTask);
            pointsView.removeCallbacks(showTask);
        }
        cancel();
    }

    @Override
    public Context getDialogContext() {
        return getContext();
    }

    @Override
    public boolean isDialogShowing() {
        return isShowing();

    }

    /**
     * Builds the styled text in up to three spans. Only the first match of target is highlighted.
     * For text "Earn 20 points" and target "20": startIndex 5, endIndex 7, so 0..5 gets #EEEEEE,
     * 5..7 gets #FFD037 bold, and 7..14 gets #EEEEEE, each at size 12. Null or empty text gives an
     * empty string.
     */
    private SpannableString highlightText(String text, String target) {
        SpannableString spanString;
        if (TextUtils.isEmpty(text)){
            spanString = new SpannableString("");
        }else {
            spanString = new SpannableString(text);
            // Any exception, such as indexOf on a null target, is swallowed. The string is
            // returned with whatever spans were set before the failure.
            try {
                int startIndex = text.indexOf(target);
                // No match: the whole text gets the default color and size.
                if (startIndex == -1) {
                    // 默认样式： 全部字体色为 #EEEEEE   字号12sp
                    // 1字体大小
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
                    // 2字体颜色
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#EEEEEE"));
                    spanString.setSpan(absoluteSizeSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(foregroundColorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // 匹配到关键字，高亮设为黄色  字号12sp
                    int endIndex = startIndex + target.length();
                    // 1字体大小
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
                    // 2字体颜色
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#EEEEEE"));
                    spanString.setSpan(absoluteSizeSpan, 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(foregroundColorSpan, 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //highlight the match word
                    // 1字体大小
                    AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(12, true);
                    // 2字体颜色
                    ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#FFD037"));
                    // 3文字加粗
                    StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);
                    spanString.setSpan(absoluteSizeSpan2, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(foregroundColorSpan2, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(styleSpan2, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // 1字体大小
                    AbsoluteSizeSpan absoluteSizeSpan3 = new AbsoluteSizeSpan(12, true);
                    // 2字体颜色
                    ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#EEEEEE"));
                    spanString.setSpan(absoluteSizeSpan3, endIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(foregroundColorSpan3, endIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {

            } catch (Throwable e) {

            }
        }
        return spanString;
    }
}
