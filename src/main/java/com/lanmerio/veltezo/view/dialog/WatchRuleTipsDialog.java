/*
 * Lists watch-task rules from a VideoWatchBubbleModel, one inflated row per rule, with a close
 * icon and an OK button. The OK button's label and optional link come from the model's rule
 * button. The constructor sets the cancel behaviour, inflates and binds the layout, builds the
 * rows, wires both clicks and then narrows the window. OK opens the web view when a jump URL is
 * present and always cancels; close only cancels. getDialogType reports kDTWatchRuleTips to
 * BaseDialog.
 */
package com.lanmerio.veltezo.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseDialog;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.enums.ENYPDialogType;
import com.lanmerio.ypcommondefinemodule.model.VideoWatchBubbleModel;

/**
 * 观看规则提示弹窗
 */

public class WatchRuleTipsDialog extends BaseDialog {

    private VideoWatchBubbleModel bubbleModel;

    @BindView(R.id.img_atre_close)
    ImageView mClose;

    @BindView(R.id.btnOk)
    TextView mBtnOk;

    @BindView(R.id.ruleGroup)
    ViewGroup mRuleGroup;

    public WatchRuleTipsDialog(Context context, VideoWatchBubbleModel bubbleModel) {
        this(context, R.style.AlphaDialog, bubbleModel);
    }

    public WatchRuleTipsDialog(Context context,
                               int themeResId,
                               VideoWatchBubbleModel bubbleModel) {
        super(context, themeResId);
        this.bubbleModel = bubbleModel;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
        adjustWindowWidth();
    }

    @Override
    public ENYPDialogType getDialogType() {
        return ENYPDialogType.kDTWatchRuleTips;
    }

    private void initViews() {
        setContentView(R.layout.dialog_watch_task_rule);

        ButterKnife.bind(this);

        // Rows are appended in list order after any children the layout already gives ruleGroup.
        // Null entries produce no view and are skipped.
        if (mRuleGroup != null && bubbleModel != null) {
            if (bubbleModel.getWatchTaskRule() != null) {
                for (VideoWatchBubbleModel.WatchTaskRuleModel model : bubbleModel.getWatchTaskRule()) {
                    View view = createRuleView(model, mRuleGroup);
                    if (view != null)
                        mRuleGroup.addView(view);
                }
            }
        }

        if (mClose != null) {
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancel();
                }
            });
        }

        if (mBtnOk != null) {
            // The button keeps the layout's text unless the rule button has a non-empty name.
            if (bubbleModel != null && bubbleModel.getRuleButton() != null && !TextUtils.isEmpty(bubbleModel.getRuleButton().getName())) {
                mBtnOk.setText(bubbleModel.getRuleButton().getName());
            }

            mBtnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The rule button is read again at click time; with no jump URL, the tap only
                    // closes the dialog. When a URL is present, the web view opens with
                    // key_is_shown_right set to false.
                    if (bubbleModel != null && bubbleModel.getRuleButton() != null && !TextUtils.isEmpty(bubbleModel.getRuleButton().getJumpUrl())) {
                        Context context = getContext();

                        ARouter.getInstance().build("/activity/webview")
                                .withString("field_url", UrlUtils.buildUrl(context, bubbleModel.getRuleButton().getJumpUrl()))
                                .withBoolean("key_is_shown_right", false)
                                .navigation(context);
                    }

                    cancel();
                }
            });
        }
    }

    /**
     * Returns null for a null model or a failed inflation. Inflating with the parent and
     * attachToRoot set to false gives layout params of the parent's type without adding the view.
     * The cast to LinearLayout.LayoutParams therefore needs ruleGroup to be a LinearLayout, and
     * the caller adds the view itself.
     */
    private View createRuleView(VideoWatchBubbleModel.WatchTaskRuleModel model, ViewGroup parent) {
        View result = null;
        View ruleView = null;
        if (model != null) {
            ruleView = LayoutInflater.from(getContext())
                    .inflate(R.layout.view_watch_task_rule, parent, false);

            if (ruleView != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ruleView.getLayoutParams();

                // Each row gets 25 dp side margins and 12 dp above it, with none below, so rows
                // stack with 12 dp gaps.
                int horiMargin = DensityUtils.dip2px(getContext(), 25);
                int topMargin = DensityUtils.dip2px(getContext(), 12);

                lp.setMargins(horiMargin, topMargin, horiMargin, 0);
                ruleView.setLayoutParams(lp);

                TextView title = ruleView.findViewById(R.id.ruleTitle);
                if (title != null)
                    title.setText(model.getTitle());

                TextView text = ruleView.findViewById(R.id.ruleText);
                if (text != null)
                    text.setText(model.getText());

                result = ruleView;
            }
        }

        return result;
    }

    /**
     * The window is three quarters of the screen width, so 1080 px gives 810 px.
     */
    private void adjustWindowWidth() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtils.getScreenWidth(getContext()) * 3 / 4;

        getWindow().setAttributes(lp);
    }
}
