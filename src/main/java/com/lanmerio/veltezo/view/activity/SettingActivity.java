/*
 * Runs the user settings screen. It shows account binding state, cache size and two persisted
 * switches, and handles taps that log in, bind a phone or WeChat, clear the cache, open web pages
 * or log out. initView relies on the token, switch values and extras that initData reads, so it
 * must run after initData. Results come back three ways: onActivityResult for phone binding, an
 * EventBus LoginEvent for WeChat binding, and HttpCallback.onResponse for logout.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.lanmerio.veltezo.app.AppConfig;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.veltezo.event.user.CustomMobclickAgent;
import com.lanmerio.ypcommondefinemodule.model.ReportModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypbasemodule.service.UploadVideoService;
import com.lanmerio.ypbasemodule.helper.CacheUtils;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.push.HttpRequest;

import de.greenrobot.event.EventBus;

/**
 * Implements HttpCallback so that the logout request reports back through onResponse.
 */
public class SettingActivity extends BaseActivity implements HttpRequest.HttpCallback {
    @BindView(R.id.asetting_text_phone)
    TextView asettingTextPhone;
    @BindView(R.id.asetting_lin_bind_phone)
    LinearLayout asettingLinBindPhone;
    @BindView(R.id.asetting_text_bind_wx)
    TextView asettingTextBindWx;
    @BindView(R.id.asetting_lin_bind_wx)
    LinearLayout asettingLinBindWx;
    @BindView(R.id.asetting_text_cache)
    TextView asettingTextCache;
    @BindView(R.id.asetting_lin_clean)
    LinearLayout asettingLinClean;
    @BindView(R.id.asetting_switch_wifi_play)
    SwitchButton asettingSwitchWifiPlay;
    @BindView(R.id.asetting_lin_wifi_play)
    LinearLayout asettingLinWifiPlay;
    @BindView(R.id.asetting_switch_notufy)
    SwitchButton asettingSwitchNotufy;
    @BindView(R.id.asetting_lin_notify)
    LinearLayout asettingLinNotify;
    @BindView(R.id.asetting_lin_feedback)
    LinearLayout asettingLinFeedback;
    @BindView(R.id.asetting_lin_appraise)
    LinearLayout asettingLinAppraise;
    @BindView(R.id.asetting_btn_exit)
    Button asettingBtnExit;
    @BindView(R.id.asetting_btn_login)
    Button asettingBtnLogin;
    @BindView(R.id.asetting_lin_about)
    LinearLayout asettingLinAbout;
    @BindView(R.id.asetting_lin_guide)
    LinearLayout asettingLinGuide;
    @BindView(R.id.asetting_spinner)
    Spinner asettingSpinner;
    /**
     * Set from intent extras, with an empty default. While it is empty, the phone row shows the
     * bind prompt and a tap on it opens login. onActivityResult replaces it once a phone is bound.
     */
    private String userPhone;
    /**
     * Decides whether the WeChat row shows the nickname or the bind prompt, and whether a tap on
     * the row starts binding.
     */
    private boolean isBindWx;
    private boolean wifiAutoPlay;
    private boolean pushNotice;
    private String wxNickname;
    private String phoneCache;
    private PushAgent pushAgent;
    /**
     * Read once in initData and not refreshed while the screen is open. When it is empty or null,
     * only the login button shows and logout sends no request.
     */
    private String token;
    private Bundle extras;

    @Override
    public void initData() {
        token = AppUtils.getToken(this);
        pushAgent = PushAgent.getInstance(this);
        // Paired with unregister in onDestroy; without that call the bus would keep a reference to
        // the finished activity.
        EventBus.getDefault().register(this);

        // Both switches default to on when nothing is stored. The stored Object is cast to
        // boolean, so these keys must only ever be saved with boolean values, as the switch
        // listeners do.
        wifiAutoPlay = (boolean) PreferenceUtil.getValue(this, "key_wifi_auto_play", true);
        pushNotice = (boolean) PreferenceUtil.getValue(this, "key_push_notice", true);
        // Extras are optional. Without them, phone and nickname stay null and isBindWx stays
        // false, which inflateData shows as unbound because TextUtils.isEmpty treats null as
        // empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            userPhone = extras.getString("key_user_phone", "");
            wxNickname = extras.getString("key_user_wx_nickname", "");
            isBindWx = extras.getBoolean("key_user_is_bind_wx", false);
        }
    }

    @Override
    public void initView() {
        // In test builds the API host can be picked from a spinner
        if (AppConfig.isTestEnv) {
            asettingSpinner.setVisibility(View.VISIBLE);
            final String[] hosts = {"http://test-api.app.example",
                    "http://test-api1.app.example",
                    "http://test-api2.app.example",
                    "http://api.app.example",
            };

            ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, hosts);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Restores the index chosen last time; with nothing stored it is 0, the first host in
            // the array.
            int position = (int) PreferenceUtil.getValue(this, "key_test_position", 0);
            asettingSpinner.setAdapter(arrayAdapter);
            asettingSpinner.setSelection(position);
            asettingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Both values are persisted: the host string is the actual choice, and the
                    // index only restores the spinner selection above on the next visit.
                    String s = hosts[position];
                    PreferenceUtil.putValue(SettingActivity.this, "key_test_host", s);
                    PreferenceUtil.putValue(SettingActivity.this, "key_test_position", position);
                    ToastUtils.show(SettingActivity.this,"已选择"+s);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            asettingSpinner.setVisibility(View.GONE);
        }
        // Logged-out users see only the login button, because the binding rows and exit need an
        // account.
        if (TextUtils.isEmpty(token)) {
            asettingBtnLogin.setVisibility(View.VISIBLE);
            asettingLinBindPhone.setVisibility(View.GONE);
            asettingLinBindWx.setVisibility(View.GONE);
            asettingBtnExit.setVisibility(View.GONE);
        } else {
            asettingBtnLogin.setVisibility(View.GONE);
            asettingLinBindPhone.setVisibility(View.VISIBLE);
            asettingLinBindWx.setVisibility(View.VISIBLE);
            asettingBtnExit.setVisibility(View.VISIBLE);
        }
        String cache = null;
        // If measuring the cache throws, the label shows an empty string instead of the screen
        // failing.
        try{
            cache = CacheUtils.getCacheSize(this);
        }catch (Exception e){
            cache="";
            e.printStackTrace();
        }
        // setCheckedNoEvent sets the state without firing the change listener. This matters
        // because clearCache reruns initView after the listeners exist; a normal setChecked would
        // rewrite the preferences and call pushAgent enable or disable again.
        asettingSwitchWifiPlay.setCheckedNoEvent(wifiAutoPlay);
        asettingSwitchNotufy.setCheckedNoEvent(pushNotice);
        inflateData(cache);
    }

    @Override
    public void initListener() {
        // Stores the choice first, then turns push on or off through the push agent. The success
        // callbacks only log; the failure callbacks have empty bodies.
        asettingSwitchNotufy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtil.putValue(SettingActivity.this, "key_push_notice", isChecked);
                if (!isChecked) {
                    pushAgent.disable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                            LogUtils.d("close push");
                        }

                        @Override
                        public void onFailure(String s, String s1) {

                        }
                    });
                } else {
                    pushAgent.enable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                            LogUtils.d("open push");
                        }

                        @Override
                        public void onFailure(String s, String s1) {

                        }
                    });
                }
            }
        });
        // The Wi-Fi autoplay switch only persists its state; nothing else reacts here.
        asettingSwitchWifiPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtil.putValue(SettingActivity.this, "key_wifi_auto_play", isChecked);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @OnClick({R.id.asetting_btn_login, R.id.asetting_lin_bind_phone, R.id.asetting_lin_bind_wx,
            R.id.asetting_lin_clean, R.id.asetting_lin_wifi_play, R.id.asetting_lin_notify, R.id.asetting_lin_guide,
            R.id.asetting_lin_feedback,R.id.asetting_lin_about, R.id.asetting_btn_exit, R.id.asetting_lin_appraise})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.asetting_btn_login:
                openActivity(LoginActivity.class);
                // Login replaces this screen instead of opening on top of it.
                finish();
                break;
            case R.id.asetting_lin_bind_phone:
                // Only an unbound phone opens login; tapping the row when a phone is already set
                // does nothing.
                if (TextUtils.isEmpty(userPhone)) {
                    toLogin();
                }
                break;
            case R.id.asetting_lin_bind_wx:
                // Binding starts only when WeChat is not yet bound; otherwise the tap is ignored.
                if (!isBindWx) {
                    bindWeChat();
                }
                break;
            case R.id.asetting_lin_clean:
                clearCache();
                break;
            case R.id.asetting_lin_wifi_play:
                asettingSwitchWifiPlay.toggle();
                break;
            case R.id.asetting_lin_notify:
                asettingSwitchNotufy.toggle();
                break;
            case R.id.asetting_lin_guide:
                openGuide();
                break;
            case R.id.asetting_lin_feedback:
                openFeedback();
                break;
            case R.id.asetting_lin_about:
                openAbout();
                break;
            case R.id.asetting_btn_exit:
                logout();
                break;
        }
    }

    private void openComplaintPage() {
        Bundle bundle = new Bundle();
        bundle.putString("field_url", UrlUtils.getUrl(this,UrlUtils.UrlType.COMPLAINT_ADVICE));
        openActivity(WebActivity.class, bundle);
    }

    private void openGuide() {
        // Sends an analytics report built from the page-view id and fixed values before opening
        // the guide page in WebActivity.
        ReportModel r = new ReportModel();
        r.setPv_id(AppInfoUtil.getPvId(this));
        r.setCmd(105);
        r.setChannel(11);
        CustomMobclickAgent.onEvent(r);

        Bundle bundle = new Bundle();
        bundle.putString("field_url", UrlUtils.getUrl(this,UrlUtils.UrlType.GUIDEBOOK));
        openActivity(WebActivity.class, bundle);
    }

    private void openFeedback() {
        Bundle bundle = new Bundle();
        bundle.putString("field_url", UrlUtils.getUrl(this,UrlUtils.UrlType.COMPLAINT_ADVICE));
        openActivity(WebActivity.class, bundle);
    }

    private void openAbout() {
        Bundle bundle = new Bundle();
        bundle.putString("field_url", UrlUtils.getUrl(this,UrlUtils.UrlType.ABOUT_US));
        openActivity(WebActivity.class, bundle);
    }

    private void toLogin() {
        Bundle bundle = new Bundle();
        // The flag tells the login screen it was opened from settings. Request code 1 is used, and
        // the result comes back through onActivityResult.
        bundle.putBoolean("key_is_setting_to_login", true);
        openActivityForResult(LoginActivity.class, 1, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200: a phone number was bound on the login screen
        if (resultCode == 200) {
            userPhone = data.getExtras().getString("key_user_phone");
            asettingTextPhone.setText(userPhone);
            asettingTextPhone.setTextColor(Color.parseColor("#28282A"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void inflateData(String cache) {
        // Sets the cache label, then, for phone and WeChat separately, shows either the bound
        // value in the normal text colour or the bind prompt in the warning colour.
        asettingTextCache.setText(cache);
        if (!TextUtils.isEmpty(userPhone)) {
            asettingTextPhone.setText(userPhone);
            asettingTextPhone.setTextColor(Color.parseColor("#28282A"));
        } else {
            asettingTextPhone.setText("立即绑定");
            asettingTextPhone.setTextColor(Color.parseColor("#F44336"));
        }

        if (isBindWx) {
            asettingTextBindWx.setText(wxNickname);
            asettingTextBindWx.setTextColor(Color.parseColor("#28282A"));
        } else {
            asettingTextBindWx.setText("立即绑定");
            asettingTextBindWx.setTextColor(Color.parseColor("#F44336"));
        }
    }

    public void clearCache() {
        CacheUtils.clearCache(this);
        // Rerunning initView measures the cache again to refresh its label. It also rebuilds the
        // spinner adapter and reapplies visibility and switch states.
        initView();
        ToastUtils.show(getApplicationContext(), "已清理");
    }

    private void bindWeChat() {
        // If no login manager is registered, the lookup gives null and the tap does nothing.
        UserManager weChatService = (UserManager) ManagerHolder.getManager(ManagerType.kMTLogin);
        if (weChatService != null){
            // request id 3 marks a WeChat bind
            int err = weChatService.loginByWx(3);

            // Return code 1 and 2 each show a warning toast; any other value shows nothing. The
            // result of a started bind arrives later as a LoginEvent.
            switch (err){
                case 1:
                    ToastUtils.show(this,"您尚未安装微信，请先安装",ToastUtils.ToastType.WARNING);
                    break;
                case 2:
                    ToastUtils.show(this,"跳转微信失败",ToastUtils.ToastType.WARNING);
                    break;
            }
        }
    }

    /**
     * EventBus delivers LoginEvent to this method on the main thread, matched by its name. Only a
     * successful WeChat login with request id 3, the bind started in bindWeChat, shows the success
     * toast and closes the screen; other login events are ignored.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent != null) {
            if (loginEvent.isLogSucceed() && loginEvent.isWeChatLogin()) {
                if (loginEvent.getReqId() == 3) {
                    ToastUtils.show(this,"绑定成功");
                    finish();
                }
            }
        }
    }

    private void logout() {

        // Without a token nothing is sent. Tag 18 is how onResponse recognises the reply.
        if (!TextUtils.isEmpty(token)) {
            RequestParams params = RequestParams.create();
            params.put("token", token);
            // 18: logout request
            HttpRequest.request(this, 18, params.build(), this, false);
        }
    }

    @Override
    public void onResponse(boolean isSuccess, int statusCode, int tag, String source, Object result) {
        // Only the logout tag is handled; replies with any other tag are ignored.
        if (tag == 18) {
            onLogoutResult(isSuccess, statusCode, result);
        }
    }

    private void onBindResult(boolean isSuccess, int statusCode, UserModel result) {
        if (isSuccess && statusCode == 0) {
            ToastUtils.show(this,"绑定成功");
            finish();
        }
    }

    private void onLogoutResult(boolean isSuccess, int statusCode, Object result) {
        // Needs both transport success and status 0. It then clears the stored user, opens
        // MainActivity on the home tab, stops the upload service and closes this screen. On any
        // failure the screen stays open and the user stays logged in.
        if (isSuccess && statusCode == 0) {
            AppUtils.clearUser(this);
            Bundle bundle = new Bundle();
            bundle.putInt("field_target_tab", MainActivity.TAB_HOME);
            openActivity(MainActivity.class, bundle);
            Intent intent = new Intent(this, UploadVideoService.class);
            this.stopService(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so that no LoginEvent reaches an activity that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
