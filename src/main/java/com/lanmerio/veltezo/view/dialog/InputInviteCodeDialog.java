/*
 * Lets a user type an invite code and submit it, with buttons to close the dialog or open the
 * INCOME web page. Submitting shows the shared loading indicator and calls MemberApi. When the
 * reply carries points, the dialog shows a success toast and closes; a failure shows a toast and
 * the dialog stays open. The constructor inflates and binds before sizing the artwork, because
 * sizing reads a bound view.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.api.MemberApi;
import com.lanmerio.veltezo.util.LoadingManager;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.model.InvateCodeModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

public class InputInviteCodeDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.img_input_invate_code_get)
    ImageView imgInvateCodeGet;
    @BindView(R.id.img_input_invate_code)
    ImageView imgInvateCode;
    @BindView(R.id.img_input_invate_more)
    ImageView imgMore;
    @BindView(R.id.edit_input_invate_code)
    EditText editInvate;
    @BindView(R.id.ll_input_invate_code_result)
    LinearLayout llResult;
    @BindView(R.id.tv_input_invate_code_result)
    TextView tvResult;

    public InputInviteCodeDialog(Context context) {
        this(context, R.style.AlphaDialog);
    }

    public InputInviteCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initEvents();
        adjustImageSize();
    }

    private void adjustImageSize() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgInvateCode.getLayoutParams();
        // Width is three quarters of the screen and height is ten ninths of that width, so a
        // 1080-pixel screen gives 810 by 900.
        layoutParams.width = DensityUtils.getScreenWidth(getContext()) * 3 / 4;
        layoutParams.height = layoutParams.width * 10 / 9;
        imgInvateCode.setLayoutParams(layoutParams);
    }

    private void initEvents() {

    }

    private void initView() {
        setContentView(R.layout.dialog_input_invite_code);
        ButterKnife.bind(this);
    }

    private void requestInviteCode(String inviteCode) {
        // Each callback below dismisses this indicator before doing anything else.
        LoadingManager.getInstance().show(getContext());
        MemberApi.getInviteCode(inviteCode, 0, "", new ResponseCallback<InvateCodeModel>() {
            @Override
            public void onSuccess(InvateCodeModel stringInvateCodeModel) {
                LoadingManager.getInstance().dismiss();
                // A success whose point value is null clears the indicator but shows no toast and
                // leaves the dialog open.
                if (stringInvateCodeModel.getPoint() != null) {
                    ToastUtils.showToast(ManagerHolder.getResources2().getString(R.string.invite_success));
                    InputInviteCodeDialog.this.dismiss();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure code and message are not shown; every failure produces the same
                // toast text.
                LoadingManager.getInstance().dismiss();
                ToastUtils.showToast(ManagerHolder.getResources2().getString(R.string.invite_fail));
            }
        });

    }

    @OnClick({R.id.img_input_invate_code_get, R.id.img_input_invate_code_close, R.id.img_input_invate_more, 2131362175})
    @Override
    public void onClick(View v) {
        // Ids other than the three checked here fall through with no action.
        if (R.id.img_input_invate_code_get == v.getId()) {
            String inviteCode = editInvate.getText().toString();
            // Only emptiness is checked. An empty field shows a fixed toast and never reaches the
            // server.
            if (!TextUtils.isEmpty(inviteCode)) {
                requestInviteCode(inviteCode);
            } else
                ToastUtils.showToast("邀请码格式错误");
        }else if(R.id.img_input_invate_code_close == v.getId()){
            dismiss();
        }else if(R.id.img_input_invate_more == v.getId()){
            openInviteMoreWebView();
        }
    }

    private void openInviteMoreWebView() {
        if(getContext() != null){
            // Opens the webview route with the URL UrlUtils returns for the INCOME type, then
            // closes this dialog; without a context, nothing happens.
            ARouter.getInstance().build("/activity/webview").withString("field_url", UrlUtils.getUrl(getContext(), UrlUtils.UrlType.INCOME)).navigation(getContext());
            dismiss();
        }
    }
}
