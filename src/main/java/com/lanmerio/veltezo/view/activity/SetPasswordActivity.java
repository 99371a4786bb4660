/*
 * Lets the user set a new password from a verification code and a new password, in one of two
 * modes picked in initData. Find-password mode applies when the intent carries
 * "key_findpwd_phone". The other mode takes the telephone from the user model looked up for
 * userId. Text watchers on both fields keep the commit button enabled only while the code is
 * non-empty and the trimmed password has at least six characters. Each click sends a request
 * through HttpRequest with an integer tag, and onResponse routes the result back by that tag.
 * EventBus registration in initData pairs with unregistration in onDestroy.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.veltezo.widgets.ClearEditText;
import com.lanmerio.ypbasemodule.push.ActivityStackManager;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.CountDownButton;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.service.UploadVideoService;
import com.lanmerio.veltezo.manager.LoginManager;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

import de.greenrobot.event.EventBus;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener, HttpRequest.HttpCallback {
    private static final String logTag = SetPasswordActivity.class.getSimpleName();
    @BindView(R.id.edt_setpw_verifi_code)
    ClearEditText edtVerifiCode;
    @BindView(R.id.tv_setpw_getcode)
    TextView tvGetCode;
    @BindView(R.id.edt_setpw_newp)
    ClearEditText edtNewPwd;
    @BindView(R.id.tv_setpw_commit)
    TextView tvCommit;
    /**
     * Stays empty if neither the intent extra nor a stored user model supplies a number.
     */
    String phone = "";
    /**
     * Trimmed lengths written by the two watchers; updateCommitButton reads both, so an edit in
     * either field re-evaluates the pair.
     */
    private int verifyCodeLength;
    private int newPasswordLength;
    /**
     * A new timer is created on each get-code click and replaces this reference, so onDestroy
     * cancels only the latest one.
     */
    private CountDownButton verifyCodeTimer;

    // 10 when opened from the find-password flow, 8 otherwise
    private int useWay = 8;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    public void initData() {
        // Find-password mode is detected only by the presence of the extra, and the phone then
        // comes from it rather than from the stored user.
        if (getIntent() != null && getIntent().hasExtra("key_findpwd_phone")) {
            phone = getIntent().getStringExtra("key_findpwd_phone");
            useWay = 10;
        } else {
            UserModel userModle = AppInfoUtil.getUserModel(this, userId);
            if (userModle != null) {
                phone = userModle.getTelephone();
            }
        }
        // Needed for onEventMainThread to receive LogoutEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListeners() {
        edtVerifiCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.d(logTag, "verify beforeTextChanged s:" + s);

                // This sees the text before the edit; onTextChanged overwrites it with the
                // post-edit value, which is the one that drives the button.
                verifyCodeLength = s.toString().trim().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.d(logTag, "verify textchange s:" + s);

                // For example, typing "12 " gives a trimmed length of 2.
                verifyCodeLength = s.toString().trim().length();
                updateCommitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.d(logTag, "verify afterTextChanged");

            }
        });
        edtNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                newPasswordLength = s.toString().trim().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newPasswordLength = s.toString().trim().length();
                updateCommitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void updateCommitButton() {
        // Example: code "1234" with password "abc12" (5) leaves the button disabled, and one more
        // password character enables it; leading or trailing spaces don't count because the
        // lengths are trimmed.
        if (verifyCodeLength > 0 && newPasswordLength >= 6) {
            tvCommit.setEnabled(true);
        } else {
            tvCommit.setEnabled(false);
        }
    }

    /**
     * Find-password path: it identifies the account by phone instead of token and is tagged 67;
     * the field text is sent untrimmed, although the button check counted trimmed length.
     */
    private void requestResetPassword() {
        String verificode = edtVerifiCode.getText().toString();
        String password = edtNewPwd.getText().toString();

        LogUtils.d(logTag, "tel:" + phone);
        LogUtils.d(logTag, "reSetPwd ver:" + verificode);

        RequestParams params = RequestParams.create();
        params.put("telephone", phone).put("password", password).put("captcha", verificode);
        HttpRequest.request(this, 67, params.build(), this, true);
    }

    /**
     * Logged-in path: it identifies the account by the token from NetworkUtils and is tagged 63;
     * the response lands in onPasswordSetResult together with tag 67.
     */
    private void requestSetPassword() {
        String verificode = edtVerifiCode.getText().toString();
        String password = edtNewPwd.getText().toString();

        LogUtils.d(logTag, "setPwd ver:" + verificode);

        RequestParams params = RequestParams.create();
        params.put("token", NetworkUtils.getToken(YPApp.getInstance())).put("password", password).put("captcha", verificode);
        HttpRequest.request(this, 63, params.build(), this, true);
    }

    /**
     * Sends the phone and useWay (8 or 10) tagged 0; the result reaches onVerifyCodeSentResult.
     */
    private void requestVerifyCode() {
        HttpRequest.request(this, 0,
            RequestParams.create().put("telephone", phone).put("use_way", useWay).build(), this, true);
    }

    private void clearLoginState() {
        LoginManager manager = (LoginManager) ActivityStackManager.getInstance()
                                                                .getManager(ManagerType.kMTLogin);
        // The manager is looked up by type from ActivityStackManager and may be absent, so logout
        // is skipped in that case.
        if (manager != null) {
            manager.logout();
        }
    }

    @Override
    @OnClick({
        R.id.tv_setpw_getcode, R.id.tv_setpw_commit
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setpw_commit:
                // The mode is fixed by useWay, which is set only in initData.
                if (useWay == 10) {
                    requestResetPassword();
                } else {
                    requestSetPassword();
                }
                break;
            case R.id.tv_setpw_getcode:
                // The countdown starts before the request is sent and runs whatever the server
                // answers, with 60 + 1 passed as its length.
                verifyCodeTimer = new CountDownButton(this, tvGetCode, 60 + 1, getString(R.string.get_verifi_code),
                    -1, -1, true);
                verifyCodeTimer.start();
                requestVerifyCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null if get-code was never clicked.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    private void onPasswordSetResult(boolean success, int code) {
        // Both transport success and server code 0 are required; any other outcome shows nothing.
        if (success && code == 0) {
            ToastUtils.show(("密码设置成功请重新登录"), 0);

            // Find-password mode returns to login with key_login_from 2, stops UploadVideoService
            // and closes. Logged-in mode only clears login state here, and the screen stays open
            // unless a LogoutEvent arrives.
            if (useWay == 10) {
                ARouter.getInstance()
                       .build("/activity/login")
                       .withInt("key_login_from", 2)
                       .navigation(this);
                stopService(new Intent(this, UploadVideoService.class));
                finish();
            } else {
                clearLoginState();
            }
        }
    }

    private void onVerifyCodeSentResult(boolean success, int code) {
        if (success && code == 0) {
            ToastUtils.show(("验证码已发送"), 0);
        }
    }

    private void onCaptchaResult(boolean success, int code) {}

    /**
     * EventBus delivers onEventMainThread on the main thread, so navigation and finish are done
     * there; the steps match find-password success.
     */
    public void onEventMainThread(LogoutEvent event) {
        ARouter.getInstance()
               .build("/activity/login")
               .withInt("key_login_from", 2)
               .navigation(this);
        stopService(new Intent(this, UploadVideoService.class));
        finish();
    }

    @Override
    public void onResponse(boolean success, int code, int tag, String message, Object ret) {
        // Tags match those passed to HttpRequest.request, and both password tags share one
        // handler; any other tag is ignored.
        if (tag == 67 || tag == 63) {
            onPasswordSetResult(success, code);
        } else if (tag == 0) {
            onVerifyCodeSentResult(success, code);
        } else if (tag == 18) {
            onCaptchaResult(success, code);
        }
    }
}
