/*
 * First step of changing the account phone number. Setup reads the telephone of the stored user.
 * The get-code button starts a CountDownButton on itself and sends a captcha to that number. Next
 * is enabled only while the code field holds non-blank text. Tapping Next verifies the entered
 * code and, on success, routes to step two with the code as "key_origin_captcha".
 */
package com.lanmerio.veltezo.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.login.api.UserApi;
import com.lanmerio.veltezo.main.api.AccountBindApi;
import com.lanmerio.veltezo.util.LoadingManager;
import com.lanmerio.veltezo.widgets.ClearEditText;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.CountDownButton;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

public class UpdatePhoneStep1Activity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_up1_getcode)
    TextView tvGetCode;

    @BindView(R.id.tv_up1_next)
    TextView tvNext;

    @BindView(R.id.edt_up1_verifi_code)
    ClearEditText edtVeriCode;

    private CountDownButton countDownButton;
    private int inputLength;
    /**
     * Stays null when no user model is found, in which case the captcha request is sent with a
     * null number.
     */
    String phone;

    @Override
    public void registerNetworkReceiver() {
        // userId is supplied by BaseActivity.
        UserModel userModel = ActivityUtils.getUserModel(this, userId);
        if (userModel != null) {
            phone = userModel.getTelephone();
        }

    }

    @Override
    public void subscribeLogs() {
        edtVeriCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Measures the old text, but onTextChanged overwrites it with the new length
                // before the button state is set.
                inputLength = s.toString().trim().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed length, so a field holding only spaces counts as 0 and keeps Next
                // disabled.
                inputLength = s.toString().trim().length();
                onProgressCancel();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Despite its name, this only toggles Next from inputLength: positive enables it, zero
     * disables it.
     */
    private void onProgressCancel() {
        if (inputLength > 0) {
            tvNext.setEnabled(true);
        } else {
            tvNext.setEnabled(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_phone_step1;
    }

    /**
     * Shows the loading indicator and sends the captcha with type 7. The indicator is dismissed on
     * both outcomes, but only success shows a message.
     */
    private void dismissDialogs() {
        LoadingManager.getInstance().show(this);
        UserApi.sendCaptcha(phone, 7, new ResponseCallback() {
            @Override
            public void onSuccess(Object t) {
                LoadingManager.getInstance().dismiss();
                ToastUtils.show("验证码已发送", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(int code, String message) {
                LoadingManager.getInstance().dismiss();
            }
        });
    }

    private void verifyCaptcha() {
        // Verifies with the same type 7 used for sending. On failure nothing is shown and the user
        // stays on this step.
        AccountBindApi.verifyCaptcha(edtVeriCode.getText().toString(), 7, new ResponseCallback() {
            @Override
            public void onSuccess(Object t) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/activity/update_phone_step_2")
                        .withString("key_origin_captcha", edtVeriCode.getText().toString())
                        .navigation(UpdatePhoneStep1Activity.this);
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    @OnClick({R.id.tv_up1_getcode, R.id.tv_up1_next})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_up1_getcode:
                // Each tap builds a new countdown; onDestroy cancels the one held in
                // countDownButton so it stops with the screen.
                countDownButton = new CountDownButton(this, tvGetCode, 61, getString(R.string.get_verifi_code), -1, -1, true, -1);
                countDownButton.start();
                dismissDialogs();
                break;

            case R.id.tv_up1_next:
                verifyCaptcha();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownButton != null) {
            countDownButton.cancel();
        }
    }

    @Override
    protected int getPageId() {
        return 28;
    }
}
