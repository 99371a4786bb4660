/*
 * Global dialog filled from a CommonDialogInfo: up to three text lines, one button, an icon and an
 * optional background image. The constructor sets the layout, binds views, disables cancel, fills
 * the views via the base helpers, then runs afterInit. Clicks on the button or the bottom line
 * report the click and run an action chosen by the bean's type: post a ReleaseVideoEvent, open a
 * web page, or switch the main screen to tab 10.
 */
package com.lanmerio.veltezo.business.global.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.event.ReleaseVideoEvent;
import com.lanmerio.ypcommondefinemodule.model.dialog.CommonDialogInfo;

import de.greenrobot.event.EventBus;

public class CommonDialog extends BaseGlobalDialog {


    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvLine1;
    @BindView(R.id.tv_center_des)
    TextView tvLine2;
    @BindView(R.id.btn_go)
    Button button;
    @BindView(R.id.tv_bottom_des)
    TextView tvLine3;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.iv_dialog_bg)
    ImageView ivDialogBg;

    /**
     * Must be non-null: bindInfo dereferences it during construction.
     */
    private CommonDialogInfo info;

    public CommonDialog(Context context, CommonDialogInfo info) {
        this(context, R.style.AlphaDialog, info);
    }

    public CommonDialog(Context context, int themeResId, CommonDialogInfo info) {
        super(context, themeResId);
        this.info = info;
        // Views must be bound before bindInfo writes into them.
        initView();
        // Overrides the base constructor's setCanceledOnTouchOutside(true); back press and outside
        // taps both fail to close this dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindInfo(info);
        afterInit();
    }

    private void initView() {
        setContentView(R.layout.dialog_common_new);
        ButterKnife.bind(this);
    }

    private void bindInfo(CommonDialogInfo info) {
        String icon = info.getIcon();
        String bg = info.getbgImage();

        bindLine(info.getLine1(), tvLine1);
        bindLine(info.getLine2(), tvLine2);
        bindLine(info.getLine3(), tvLine3);
        bindButton(info.getButton(), button);
        bindIcon(icon, ivIcon);
        // An empty background skips bindIcon, so the layout's default background stays visible
        // instead of being hidden.
        if (!TextUtils.isEmpty(bg)) {
            bindIcon(bg, ivDialogBg);
        }
    }


    private void afterInit() {

    }

    @OnClick({R.id.btn_go, R.id.tv_bottom_des})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_go:
                // With no button bean nothing is reported or run, but the dialog still closes
                // below.
                if (info != null && info.getButton() != null) {
                    int type = info.getButton().getType();
                    String url = info.getButton().getUrl();

                    reportClick(info.getKey(), "button");
                    handleAction(type, url);
                }

                // The button always closes the dialog, after any action has started.
                dismiss();
                break;
            case R.id.tv_bottom_des:
                int type = 0;
                String url = "";
                // type stays 0 when line3 is missing, which handleAction ignores.
                if (info != null && info.getLine3() != null) {
                    type = info.getLine3().getType();
                    url = info.getLine3().getUrl();
                }
                // A non-empty url implies info was non-null, so info.getKey() is reached only with
                // info set; this path does not dismiss.
                if (!TextUtils.isEmpty(url)) {
                    reportClick(info.getKey(), "line3");
                    handleAction(type, url);
                }
                break;
            case R.id.ll:
            default:
                dismiss();
                break;
        }
    }

    private void handleAction(int type, String url) {
        switch (type) {
            // Type 2 ignores the url.
            case 2:
                EventBus.getDefault().post(new ReleaseVideoEvent());
                break;
            case 9:
                openWebPage(url);
                break;
            case 10:
                // Type 10 navigates only when the app config enables tab 10; otherwise it does
                // nothing and does not mark stopping.
                if (AppUtils.getAppConfig().isTabEnabled(10)) {
                    markStopping();
                    Bundle bundle = new Bundle();
                    bundle.putInt("field_target_tab", 10);
                    ARouter.getInstance().build("/activity/main").with(bundle).navigation();
                }
                break;
            default:
                break;
        }
    }

    private void openWebPage(String url) {
        // An empty url neither marks stopping nor navigates.
        if (!TextUtils.isEmpty(url)) {
            markStopping();
            ARouter.getInstance().build("/activity/webview")
                    .withString("field_url",
                            UrlUtils.buildUrl(ManagerHolder.getRegistry().getAppContext(), url))
                    .navigation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    protected int highlightColor() {
        // Replaces the base highlight color for this dialog's highlighted line text.
        return ManagerHolder.getResources2().getColor(R.color.color_ff478b);
    }
}
