/*
 * Runs a phone-and-verification-code login screen, with WeChat login as an alternative. Text
 * watchers track the trimmed lengths of both fields, and updateButtonStates uses them to enable
 * the get-code and commit buttons. dismissDialogs requests a code and starts a countdown on the
 * code button, and doLogin passes the phone and code to LoginManager. The outcome arrives as a
 * LoginEvent on the EventBus, which registerNetworkReceiver registers and onDestroy unregisters.
 * onEventMainThread reports the event, stores the reward amount and routes according to fromType,
 * which the ARouter injector fills from the intent together with isFromWeb, url and jumpToWeb.
 */
package com.lanmerio.veltezo.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.login.api.UserApi;
import com.lanmerio.veltezo.manager.LoginManager;
import com.lanmerio.veltezo.util.LoadingManager;
import com.lanmerio.veltezo.widgets.ClearEditText;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.CountDownButton;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.WechatLoginHelper;
import com.lanmerio.ypbasemodule.report.ReportCmd236;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.model.LoginConfigModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

/**
 * <p>描述： 登录界面</p>
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * When true, a successful login sets result 1633 carrying the user token.
     */
    public boolean isFromWeb;

    /**
     * Chooses the route after login in onEventMainThread and the back behaviour in onBack; WeChat
     * login passes 4 on as 0.
     */
    public int fromType;
    private static final String TAG = LoginActivity.class.toString();
    public String url;

    boolean jumpToWeb;

    @BindView(R.id.edt_login2_phone)
    ClearEditText editPhone;
    @BindView(R.id.edt_login2_verifi_code)
    ClearEditText edtVerifiCode;

    @BindView(R.id.tv_login2_getcode)
    TextView tvGetCode;
    @BindView(R.id.img_wechat_login)
    TextView imgWechat;
    @BindView(R.id.tv_bonus)
    TextView mtvBonus;
    @BindView(R.id.tv_login2_commit)
    TextView tvCommit;

    @BindView(R.id.ll_login2_veri)
    LinearLayout llVeri;

    /**
     * Both lengths are trimmed counts, last written by onTextChanged.
     */
    private int phoneLength;
    private int codeLength;

    private CountDownButton countDownTimer;
    /**
     * Loaded from preferences and cleared both on the tab-3 route and in onDestroy, so a pending
     * flag affects at most this screen instance.
     */
    private boolean needLoginToPerson = false;

    //从AppConfig中获取的登录配置
    private LoginConfigModel loginConfig;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login4;
    }

    @Override
    public ScreenMode getScreenMode() {
        return ScreenMode.kSMFull;
    }

    @Override
    public void registerNetworkReceiver() {
        EventBus.getDefault().register(this);

        // The stored value is unboxed by the cast, with false as the default when the key is
        // absent.
        needLoginToPerson = (boolean) PrefsHelper.loadPref(YPApp.getAppContext2(), "key_login_need_to_person", false);

        // The login config is read only when the intent carries extras; otherwise it stays null
        // and initListeners shows the default title.
        if (null != getIntent() && null != getIntent().getExtras()) {
            AppConfigManager appConfigManager = AppUtils.getAppConfigManager();
            if(null != appConfigManager){
                loginConfig = appConfigManager.getLoginConfig();

            }
        }
    }

    @Override
    protected void setupSwipeBack() {/*不设置滑动返回*/}

    @Override
    public void initListeners() {
        String title;
        String title_high_light;
        // A configured title with a null highlight makes indexOf throw inside buildHighlightTitle;
        // the exception is caught there, and the title then shows with no spans.
        if (null == loginConfig || TextUtils.isEmpty(loginConfig.getTitle())) {
            title = getString(R.string.login_memo1);//默认的
            title_high_light = "500,000";
        } else {
            title = loginConfig.getTitle();
            title_high_light = loginConfig.getTitle_high_light();
        }
        mtvBonus.setText(buildHighlightTitle(title,title_high_light));

    }

    @Override
    public void subscribeLogs() {
        editPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneLength = s.toString().trim().length();
                updateButtonStates();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // onTextChanged overwrites this before updateButtonStates reads it.
                phoneLength = s.toString().trim().length();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtVerifiCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                codeLength = s.toString().trim().length();
                updateButtonStates();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Like the phone watcher, this value is replaced in onTextChanged before it is
                // used.
                codeLength = s.toString().trim().length();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Splits the title into before, highlight and after ranges, all bold at 23sp, with the
     * highlight in #FF4F4A and the rest in #333333. For "Win 500,000 now" with highlight
     * "500,000", start = 4 and end = 11, giving ranges [0,4), [4,11) and [11,15). If the highlight
     * is not found, the whole title is dark, and an empty title yields an empty string.
     */
    private SpannableString buildHighlightTitle(String title, String title_high_light) {
        SpannableString spannableString;
        if(TextUtils.isEmpty(title)){
            spannableString = new SpannableString("");
        }else{
            spannableString = new SpannableString(title);
            try {
                // Only the first occurrence of the highlight is coloured.
                int start = title.indexOf(title_high_light);
                if (start != -1) {
                    int end = start + title_high_light.length();

                    AbsoluteSizeSpan normal_size = new AbsoluteSizeSpan(23, true);//字体大小,true是sp，false是px
                    ForegroundColorSpan normal_color = new ForegroundColorSpan(Color.parseColor("#333333"));// 设置文字前景色
                    StyleSpan normal_style = new StyleSpan(Typeface.BOLD);// 粗体

                    spannableString.setSpan(normal_size, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(normal_color, 0,  start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(normal_style, 0 , start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    AbsoluteSizeSpan highlight_size = new AbsoluteSizeSpan(23, true);//字体大小,true是sp，false是px
                    ForegroundColorSpan highlight_color = new ForegroundColorSpan(Color.parseColor("#FF4F4A"));// 设置文字前景色
                    StyleSpan highlight_style = new StyleSpan(Typeface.BOLD);// 粗体

                    spannableString.setSpan(highlight_size, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(highlight_color, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(highlight_style, start , end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    AbsoluteSizeSpan normal_end_size = new AbsoluteSizeSpan(23, true);//字体大小,true是sp，false是px
                    ForegroundColorSpan normal_end_color = new ForegroundColorSpan(Color.parseColor("#333333"));// 设置文字前景色
                    StyleSpan normal_end_style = new StyleSpan(Typeface.BOLD);// 粗体

                    spannableString.setSpan(normal_end_size, end, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(normal_end_color, end, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(normal_end_style, end , title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    AbsoluteSizeSpan normal_size = new AbsoluteSizeSpan(23, true);//字体大小,true是sp，false是px
                    ForegroundColorSpan normal_color = new ForegroundColorSpan(Color.parseColor("#333333"));// 设置文字前景色
                    StyleSpan normal_style = new StyleSpan(Typeface.BOLD);// 粗体
                    spannableString.setSpan(normal_size, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(normal_color, 0,  title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(normal_style, 0 , title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
            }catch (Throwable e){
            }
        }
        return spannableString;
    }

    @OnClick({2131363296, 2131363295, 2131363472, 2131362494})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_wechat_login:
                // Handles the WeChat button.
                onProgressCancel();
                new ReportCmd236("2").reportImmediatelly();
                break;
            case R.id.ll_root_login3:
                DensityUtils.hideSoftInput(LoginActivity.this);
                break;
            case R.id.tv_login2_commit:
                onCommitClick();
                new ReportCmd236("1").reportImmediatelly();
                break;
            case R.id.tv_login2_getcode:
                // Handles the get-code button.
                dismissDialogs();
                break;
            case R.id.tv_v5_kf:
                ActivityUtils.openCustomerService(this, userId);
                break;
        }
    }

    private void onProgressCancel() {
        // 4 is passed on to the WeChat helper as 0; every other value goes through unchanged.
        if (fromType == 4) {
            fromType = 0;
        }
        WechatLoginHelper.handleWechatResult(YPApp.getAppContext2(), fromType);
    }

    /*
    *获取验证码
    */
    private void dismissDialogs() {
        final String phone = editPhone.getText().toString();
        LoadingManager.getInstance().show(this);
        // Sends the untrimmed phone text with type 1, and the result comes back on the callback.
        UserApi.sendCaptcha(phone, 1, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                LoadingManager.getInstance().dismiss();
                startCountDown();
                ToastUtils.show("验证码已发送", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Error -125 also starts the countdown; every other failure only hides the loading
                // view and leaves the button state as it was.
                if (errorCode == -125) {
                    startCountDown();
                }
                LoadingManager.getInstance().dismiss();
            }
        });
    }

    private void startCountDown() {
        // The view is checked before use because this runs from the network callback rather than
        // straight from a click.
        if (tvGetCode != null) {
            tvGetCode.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_BBBBBB));
            countDownTimer = new CountDownButton(YPApp.getAppContext2(), tvGetCode, 61, getString(R.string.get_verifi_code), -1, -1, true, R.color.color_333333);
            countDownTimer.start();
        }
    }

    /**
     * 登录点击按钮
     */
    private void onCommitClick() {
        // Disabled to block repeat taps; only a failed LoginEvent re-enables it.
        tvCommit.setEnabled(false);
        doLogin();
    }

    private void doLogin() {
        String account = editPhone.getText().toString();
        String veri = edtVerifiCode.getText().toString();
        LoginManager loginManager = (LoginManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
        if (loginManager != null) {
            // The verification code is passed as the second argument, and the outcome arrives
            // later as a LoginEvent.
            loginManager.loginByPassword(account, veri, fromType);
        }
    }

    private void updateButtonStates() {
        // The phone must trim to exactly 11 characters and the code to at least 4; a 3-character
        // code keeps commit disabled.
        if (phoneLength == 11 && codeLength >= 4) {
            tvCommit.setEnabled(true);
        } else {
            tvCommit.setEnabled(false);
        }

        if (phoneLength == 11) {
            // The code button is re-enabled only while its text equals this label, so any other
            // text on the button leaves it unchanged.
            if ("获取验证码".equals(tvGetCode.getText().toString())) {
                tvGetCode.setEnabled(true);
                tvGetCode.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_333333));
            }
        } else {
            tvGetCode.setEnabled(false);
            tvGetCode.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_BBBBBB));
        }
    }

    /**
     * Following EventBus's method naming, this runs on the main thread; a failed or null event
     * only re-enables commit.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent != null && loginEvent.isLogSucceed()) {
            final UserModel userInfo = loginEvent.getUserInfo();
            ToastUtils.show("登录成功");


            if (loginEvent.isWeChatLogin()) {             //微信登录
                new ReportCmd236("4").reportImmediatelly();
            } else {                                      //账号登录
                new ReportCmd236("3").reportImmediatelly();
            }

            ManagerHolder.getRegistry().setRewardAmount(userInfo.getReward_amount());
            DensityUtils.hideSoftInput(LoginActivity.this);

            // Users shown the novice guide leave at once, with no result set and no routing, and
            // that includes the isFromWeb result.
            if (userInfo.getShowNoviceGuide()) {
                finish();
                return;
            }


            // Set before the fromType checks; the later setResult for fromType 3 replaces this
            // result.
            if (isFromWeb) {
                Intent intent = new Intent();
                intent.putExtra("key_user_token", userInfo.getToken());
                setResult(1633, intent);
            }

            // fromType 2 opens the main tab 1 with a refresh and returns, so none of the later
            // routes run.
            if (fromType == 2) {
                Bundle bundle = new Bundle();
                bundle.putInt("field_target_tab", 1);
                bundle.putBoolean("key_init_smarttab", true);
                bundle.putBoolean("field_refreash", true);
                ARouter.getInstance().build("/activity/main").with(bundle).navigation(this);
                finish();
                return;
            }

            // fromType 14 opens tab 7 and 15 opens tab 10; both then fall through to the remaining
            // checks and finish().
            if (fromType == 14) {
                ARouter.getInstance().build("/activity/main")
                        .withInt("field_target_tab", 7).navigation(this);
            }

            if (fromType == 15) {
                ARouter.getInstance().build("/activity/main")
                        .withInt("field_target_tab", 10).navigation(this);
            }


            // fromType 1 or a pending preference opens tab 3; clearing the preference stops a
            // later login from routing there again.
            if (fromType == 1 || needLoginToPerson) {
                PrefsHelper.savePref(YPApp.getAppContext2(), "key_login_need_to_person", false);

                Bundle bundle = new Bundle();
                bundle.putInt("field_target_tab", 3);
                bundle.putBoolean("key_init_smarttab", true);
                bundle.putBoolean("field_refreash", true);
                ARouter.getInstance().build("/activity/main").with(bundle).navigation(this);

            }

            if (fromType == 3) {
                setResult(Activity.RESULT_OK);
            }

            if (fromType == 17) {
                // Navigates without a context, unlike the other routes.
                ARouter.getInstance().build("/activity/h5comment/list").navigation();
            }


            finish();
        } else {
            tvCommit.setEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including when the user returns from another screen, not just on
        // first display.
        new ReportCmd236("5").reportImmediatelly();
    }

    @Override
    public void onBack(View view) {
        // Back with fromType 2 goes to main tab 1 with the same bundle as a successful login.
        if (fromType == 2) {
            Bundle bundle = new Bundle();
            bundle.putInt("field_target_tab", 1);
            bundle.putBoolean("key_init_smarttab", true);
            bundle.putBoolean("field_refreash", true);
            ARouter.getInstance().build("/activity/main").with(bundle).navigation(this);

            finish();
        } else {
            super.onBack(view);
            // The slide animation is applied after super.onBack so it covers the transition that
            // call starts.
            overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key always goes through onBack(null), so super.onKeyDown is never
                // reached for it.
                onBack(null);
                handled = true;
                break;
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    @Override
    protected int getLayoutId() {
        return 42;
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no LoginEvent reaches the activity while it is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Clears the pending flag even when the login did not succeed.
        PrefsHelper.savePref(YPApp.getAppContext2(), "key_login_need_to_person", false);
        if (countDownTimer != null) {
            // Stops the countdown so it no longer updates the code button after the activity is
            // gone.
            countDownTimer.cancel();
        }
    }
}
