/*
 * Dialog that invites the user to join a group. It shows an avatar, a nickname and a hint with an
 * optional red highlight, and offers close, join and not-join buttons. The constructor binds the
 * views, makes the dialog non-cancelable and fills it through bindData, which also stores the
 * install info the join button needs. Join dismisses the dialog and calls PtApi.joinGroup; on
 * success, and on every failure code except -126, it clears the clipboard and opens the confirm
 * URL through the web view route. Showing and the join and not-join buttons each send a
 * ReportCmd263 event, with codes 1, 2 and 3 respectively.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.net.api.PtApi;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseDialog;
import com.lanmerio.veltezo.ypcommonui.utils.ViewUtils;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.ClipboardHelper;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.SpannableUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd263;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ENYPDialogType;
import com.lanmerio.ypcommondefinemodule.model.InstallExtraInfoModel;
import com.lanmerio.ypcommondefinemodule.model.PtModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

public class PtDialog extends BaseDialog implements View.OnClickListener, ImageLoader2.ImageLoadListener {
    @BindView(R.id.img_bg_pt)
    ImageView imgBg;
    @BindView(R.id.img_header_pt)
    CircleImageView imgHeader;
    @BindView(R.id.tv_name_pt)
    TextView nickName;
    @BindView(R.id.tv_hint_pt)
    TextView tvHint;

    /**
     * Carries the group id and invite code for joinGroup; it stays null when bindData receives a
     * null bean.
     */
    private InstallExtraInfoModel installInfo;
    private PtModel.ConfirmInfoBean confirmInfo;
    /**
     * Must be an Activity, because show() casts it to check that the activity is still alive.
     */
    private Context context;
    private Handler handler;
    /**
     * Text shown as a toast after a successful join, when it is not empty.
     */
    private String sourceName;


    /**
     * Shows the dialog only while the activity is alive. If the dialog is already showing, it
     * dismisses it and calls show() again, which then takes the first branch. Report 1 is sent on
     * every call, including the inner one, so re-showing a visible dialog sends two reports.
     */
    @Override
    public void show() {
        if (!isShowing()) {
            if (ActivityUtils.isAlive((Activity) context)) {
                super.show();
            }
        } else {
            if (ActivityUtils.isAlive((Activity) context)) {
                dismiss();
                show();
            }
        }
        new ReportCmd263("1").reportImmediatelly();
    }

    /**
     * After 5000 ms, the handler built in the constructor receives message 0 and calls show() on
     * this dialog.
     */
    public void scheduleDismiss() {
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * Static empty subclass; the constructor extends it anonymously to supply handleMessage.
     */
    static class DismissHandler extends Handler {
    }

    public PtDialog(Context context, PtModel.ConfirmInfoBean confirmInfoBean,
                    InstallExtraInfoModel installInfo, String sourceName) {
        this(context, R.style.AlphaDialog, confirmInfoBean, installInfo, sourceName);
    }

    public PtDialog(Context context, int themeResId, PtModel.ConfirmInfoBean confirmInfoBean,
                    InstallExtraInfoModel installInfo, String sourceName) {
        super(context, themeResId);
        this.context = context;
        this.confirmInfo = confirmInfoBean;
        initView();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindData(confirmInfo, sourceName, installInfo);
        // Created with no Looper argument, so it uses the constructing thread's Looper. Every
        // message it receives, whatever its what value, leads to show().
        handler = new DismissHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                show();
            }
        };
    }

    /**
     * Uses a colour resource as a flat placeholder image when there is no avatar URL or the avatar
     * fails to load.
     */
    private void showDefaultAvatar() {
        imgHeader.setImageResource(R.color.color_eeeeee);
    }

    /**
     * A null bean stores nothing, which leaves installInfo null and makes the join button do
     * nothing.
     */
    public void bindData(PtModel.ConfirmInfoBean confirmInfoBean, String actionName,
                         InstallExtraInfoModel installInfo) {
        if (confirmInfoBean != null) {
            this.confirmInfo = confirmInfoBean;
            this.installInfo = installInfo;
            this.sourceName = actionName;

            // Passing this as the load listener routes a failed load to onImageLoadFailed, which
            // falls back to the placeholder.
            if (!TextUtils.isEmpty(confirmInfoBean.getAvatar())) {
                ImageLoader2.load(getContext(), confirmInfoBean.getAvatar(), imgHeader, this, null, true);
            } else {
                showDefaultAvatar();
            }
            nickName.setText(confirmInfoBean.getNickname());


            String desc = confirmInfoBean.getDesc();
            String descRed = confirmInfoBean.getDesc_red();
            // An empty desc leaves the hint untouched. With a non-empty desc_red,
            // SpannableUtils.highlight colours it with color_EF2C1F; if highlight returns null,
            // the plain desc is shown instead.
            if (!TextUtils.isEmpty(desc)) {
                SpannableString spannable = null;
                if (!TextUtils.isEmpty(descRed)) {
                    spannable = SpannableUtils.highlight(desc, descRed, ManagerHolder.getResources2().getColor(R.color.color_EF2C1F));
                }

                if (spannable != null) {
                    ViewUtils.setText(tvHint, spannable);
                } else {
                    ViewUtils.setText(tvHint, desc);
                }
            }
        }
    }

    private void initView() {
        setContentView(R.layout.dialog_pt);
        ButterKnife.bind(this);
    }

    /**
     * Join does nothing while installInfo is null. Otherwise it sends report 2 right after
     * starting the request, before any result arrives.
     */
    @OnClick({R.id.iv_close_pt, R.id.tv_join_pt, R.id.tv_not_join_pt})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_pt:
                dismiss();
                break;
            case R.id.tv_join_pt:
                if (installInfo != null) {
                    dismiss();
                    // On success, the callback clears the clipboard, shows sourceName as a toast
                    // if it is set, and opens confirmInfo's URL, built by UrlUtils.buildUrl, in
                    // the web view route. A failure does the same without the toast, except for
                    // code -126, which does nothing.
                    PtApi.joinGroup(installInfo.getGroupId(), installInfo.getInviteCode(), new ResponseCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            ClipboardHelper.getInstance().clear();
                            if (confirmInfo != null) {
                                if (!TextUtils.isEmpty(sourceName)) {
                                    ToastUtils.show(sourceName);
                                }
                                ARouter.getInstance().build("/activity/webview").withString("field_url",
                                        UrlUtils.buildUrl(getContext(), confirmInfo.getUrl())).navigation(getContext());
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            if (code != -126) {
                                ClipboardHelper.getInstance().clear();
                                if (confirmInfo != null) {
                                    ARouter.getInstance().build("/activity/webview").withString("field_url",
                                            UrlUtils.buildUrl(getContext(), confirmInfo.getUrl())).navigation(getContext());
                                }
                            }
                        }
                    });
                    new ReportCmd263("2").reportImmediatelly();
                }
                break;
            // Not-join closes the dialog and sends report 3; the close icon closes it with no
            // report.
            case R.id.tv_not_join_pt:
                dismiss();
                new ReportCmd263("3").reportImmediatelly();
                break;
            default:
                break;
        }
    }

    @Override
    public ENYPDialogType getDialogType() {
        return ENYPDialogType.KDTPtDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onImageLoadSuccess(String url, ImageView view) {

    }

    /**
     * Only a failed load needs handling here: it swaps in the placeholder avatar.
     */
    @Override
    public void onImageLoadFailed(String url, ImageView view) {
        showDefaultAvatar();
    }
}
