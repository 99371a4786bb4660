/*
 * Shows a reward popup built from a RewardInfoDetail: four text lines, a background image, an
 * action button and a close icon. The constructor inflates and binds the layout, fills the views
 * through helpers inherited from BaseGlobalDialog, and then wires the clicks. A null detail leaves
 * the views as inflated but still wires both buttons. The action button reports the click, may
 * route elsewhere depending on the button's type, and always dismisses; the close icon only
 * dismisses. Back cancels the dialog, but outside touches do not.
 */
package com.lanmerio.veltezo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.business.global.dialog.BaseGlobalDialog;
import com.lanmerio.veltezo.main.view.BottomNavTabsLayout;
import com.lanmerio.veltezo.ypcommonui.utils.ViewUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.event.PersonGotoShareClickEvent;
import com.lanmerio.ypcommondefinemodule.model.dialog.DialogLineBean;
import com.lanmerio.ypcommondefinemodule.model.dialog.RewardInfoDetail;

import de.greenrobot.event.EventBus;

public class UserRewardDialog extends BaseGlobalDialog {

    @BindView(R.id.tv_line3)
    TextView tvLine3;
    @BindView(R.id.tv_line1)
    TextView tvLine1;
    @BindView(R.id.tv_line2)
    TextView tvLine2;
    @BindView(R.id.tv_line4)
    TextView tvLine4;
    @BindView(R.id.btn_navigate)
    Button button;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.iv_dialog_bg)
    ImageView ivDialogBg;
    @BindView(R.id.line3_start)
    View line3Start;
    @BindView(R.id.line3_end)
    View line3End;

    public UserRewardDialog(Context context, RewardInfoDetail detail) {
        this(context, R.style.AlphaDialog, detail);
    }

    private UserRewardDialog(Context context, int themeResId, RewardInfoDetail detail) {
        super(context, themeResId);
        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        bindDetail(detail);
        bindActions(detail);
    }

    private void initViews() {
        setContentView(R.layout.dlg_user_reward);
        ButterKnife.bind(this);
    }

    private void bindDetail(RewardInfoDetail detail) {
        if (detail == null)
            return;

        String bgImage = detail.getBgImage();
        DialogLineBean line3 = detail.getLine3();

        int invisibility = View.INVISIBLE;
        bindLineWithVisibility(detail.getLine1(), tvLine1, invisibility);
        bindLineWithVisibility(detail.getLine2(), tvLine2, invisibility);
        bindLineWithVisibility(line3, tvLine3, invisibility);
        bindLineWithVisibility(detail.getLine4(), tvLine4, invisibility);

        if (line3 != null && TextUtils.isEmpty(line3.getText())) {
            ViewUtils.setVisible(line3Start, false);
            ViewUtils.setVisible(line3End, false);
        }

        bindButton(detail.getButton(), button);
        // The background is bound only for a non-empty image path; otherwise the layout's own
        // image stays.
        if (!TextUtils.isEmpty(bgImage))
            bindIcon(bgImage, ivDialogBg);
    }

    private void bindActions(RewardInfoDetail detail) {
        if (button != null) {
            // The lambda captures detail, so every tap acts on the object passed at construction.
            button.setOnClickListener(v-> {
                if (detail != null && detail.getButton() != null) {
                    reportClick(detail.getKey(), "button");
                    // Type 10 opens the main screen with field_target_tab 10, but only while
                    // BottomNavTabsLayout reports the task tab as shown. Type 9 opens the web view
                    // with the URL passed through UrlUtils.buildUrl, and is skipped when the URL
                    // is empty. Type 7 posts a PersonGotoShareClickEvent on the default EventBus.
                    // Other types do nothing beyond the report. Each branch that navigates or
                    // posts calls markStopping first.
                    switch (detail.getButton().getType()) {
                        case 10:
                            if (BottomNavTabsLayout.isTaskTabShown()) {
                                markStopping();

                                Bundle bundle = new Bundle();
                                bundle.putInt("field_target_tab", 10);
                                ARouter.getInstance().build("/activity/main")
                                        .with(bundle)
                                        .navigation();
                            }
                            break;
                        case 9:
                            if (!TextUtils.isEmpty(detail.getButton().getUrl())) {
                                markStopping();
                                ARouter.getInstance().build("/activity/webview")
                                        .withString("field_url", UrlUtils.buildUrl(getContext(), detail.getButton().getUrl()))
                                        .navigation(getContext());
                            }
                            break;
                        case 7:
                            markStopping();
                            EventBus.getDefault().post(new PersonGotoShareClickEvent());
                            break;
                        default:
                            break;
                    }
                }
                // This runs on every tap, even when detail or its button is null, so the dialog
                // always closes.
                dismiss();
            });
        }

        if (btnClose != null) {
            btnClose.setOnClickListener(v-> dismiss());
        }
    }
}
