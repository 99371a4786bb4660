/*
 * Runs a settings screen. It fills its rows from a cached UserModel for the current userId and
 * re-syncs the push and calendar-reminder switches with stored preferences on every resume. Row
 * taps go through onClick to ARouter pages, web pages, cache clearing, logout or the WeChat bind
 * and unbind dialogs. When an account change succeeds, fetchUserInfo replaces userModel, saves it
 * and redraws the rows with setTabEnabled(true). That covers returns from pages opened with
 * request code 111, WeChat unbind or cancel-unbind, and a successful WeChat login event. Logout
 * finishes through a LogoutEvent delivered by EventBus, which initListeners registers for and
 * onDestroy unregisters.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kyleduo.switchbutton.SwitchButton;
import com.cydarex.media.player.QkmPlayerView;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.main.api.AccountBindApi;
import com.lanmerio.veltezo.main.api.MemberApi;
import com.lanmerio.veltezo.mine.widgets.ItemView.ActivityAlertMenuItemView;
import com.lanmerio.veltezo.view.dialog.BindWxDialog;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.CacheUtils;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.helper.WechatLoginHelper;
import com.lanmerio.ypbasemodule.report.ReportCmd134;
import com.lanmerio.ypbasemodule.service.UploadVideoService;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;
import com.lanmerio.ypcommondefinemodule.model.AutoReceiveRewardModel;
import com.lanmerio.ypcommondefinemodule.model.CalendarRewardModel;
import com.lanmerio.ypcommondefinemodule.model.ExitEditVideoDialogModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.veltezo.yppushmodule.PushHelper;
import com.lanmerio.veltezo.net.api.PtApi;

import de.greenrobot.event.EventBus;

public class SettingActivity2 extends BaseActivity implements View.OnClickListener {

    public static final String TAG = SettingActivity2.class.getSimpleName();
    /**
     * The spinner and the two check boxes below are bound here, but initListeners hides them and
     * this class touches them nowhere else.
     */
    @BindView(R.id.asetting_spinner)
    Spinner asettingSpinner;
    @BindView(R.id.cbReportData)
    CheckBox cbEnableReportData;
    @BindView(R.id.cbEncodeReportData)
    CheckBox cbEncodeReportData;
    @BindView(R.id.tv_setting2_base_info)
    TextView tvNickname;
    @BindView(R.id.tv_setting2_account_manager)
    TextView tvAccount;
    @BindView(R.id.tv_setting2_password)
    TextView tvSetPassword;
    @BindView(R.id.tv_setting2_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_setting2_realname)
    TextView tvRealname;
    @BindView(R.id.tv_setting2_clear_cache)
    TextView tvClearCache;
    @BindView(R.id.switch_setting2_push_manager)
    SwitchButton switchPush;
    @BindView(R.id.tv_setting2_auto_play)
    TextView tvAutoPlay;
    @BindView(R.id.tvPushMgr)
    TextView tvPushMgr;
    @BindView(R.id.ll_setting2_push_manager)
    LinearLayout llSettingPushLayout;
    @BindView(R.id.ll_setting2_calendar_notify_manager)
    LinearLayout llSettingCalendarNotifyLayout;
    @BindView(R.id.switch_setting2_calendar_notify_manager)
    SwitchButton cbCalendarNotify;
    private String appVersion;
    /**
     * True only when both the system notification check and the app's push preference are on;
     * onProgressCancel recomputes it on each resume.
     */
    private boolean pushEnabled;
    /**
     * The only assignment sets this to true, in registerNetworkReceiver, so the auto-play label
     * picks the wifi-only text.
     */
    private boolean autoPlayWifiOnly;
    /**
     * Never null once initListeners has run, because an empty UserModel is used as a fallback;
     * fetchUserInfo replaces the whole object.
     */
    UserModel userModel;
    /**
     * Both dialogs are kept in fields so onDestroy can cancel whichever one is still showing.
     */
    private BindWxDialog unbindConfirmDialog;
    private BindWxDialog cancelUnbindDialog;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting2;
    }

    /**
     * Hides the push row when AppUtils reports push support and the OS version parses below 5.1
     * (for example "5.0" gives 5.0f, so the row is hidden). The calendar row is shown only if the
     * calendar permission check passes.
     */
    @Override
    public void toggleDebugView() {
        super.toggleDebugView();
        if (AppUtils.isAndroidPushSupported() &&
                ActivityUtils.parseVersion(AppUtils.getOsVersion())< 5.1f) {
            llSettingPushLayout.setVisibility(View.GONE);
        }
        boolean checkSuc = ActivityAlertMenuItemView.checkCalendarPermission(getApplicationContext());

        if(checkSuc){
            llSettingCalendarNotifyLayout.setVisibility(View.VISIBLE);
        }else {
            llSettingCalendarNotifyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Apart from storing appVersion, this fixes autoPlayWifiOnly before setTabEnabled reads it.
     */
    @Override
    public void registerNetworkReceiver() {
        appVersion = AppUtils.getAppVersion(YPApp.getAppContext2());
        autoPlayWifiOnly = true;
    }

    /**
     * Both switches are re-read from preferences on every resume, so a change made outside this
     * screen, such as turning notifications off, shows up when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ///检测是否允许推送
        onProgressCancel();
        dismissDialogs();
    }

    /**
     * Uses setCheckedNoEvent so that restoring the state does not fire the switch listener and
     * call PushHelper again.
     */
    private void onProgressCancel() {
        boolean niEnabled = DensityUtils.isNotificationEnabled(YPApp.getAppContext2());
        boolean pushEnable = AppPrefs.isPushNoticeEnabled(YPApp.getAppContext2());
        pushEnabled = niEnabled && pushEnable;
        switchPush.setCheckedNoEvent(pushEnabled);
    }

    /**
     * Restores the calendar switch from preferences without firing its listener, so no reward
     * request or report is sent.
     */
    private void dismissDialogs() {
        boolean enable = AppPrefs.isCalendarNoticeEnabled(YPApp.getAppContext2());
        cbCalendarNotify.setCheckedNoEvent(enable);
    }

    @Override
    public void subscribeLogs() {
        // Only real user toggles reach this listener, because every programmatic update uses
        // setCheckedNoEvent.
        switchPush.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                PushHelper.disablePush(this);
            } else {
                PushHelper.enablePush(this);
            }
        });

        cbCalendarNotify.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // When the switch is turned on, the reward request is sent only if
            // consumeCalendarOpenCount returns true. The preference is saved and the report sent
            // whether or not that request is made or succeeds.
            if(isChecked){
                if(AppPrefs.consumeCalendarOpenCount(getApplicationContext())) {
                    PtApi.getCalendarReward(new ResponseCallback<CalendarRewardModel>() {

                        // A failed reward request is ignored; the switch stays on and the
                        // preference is already saved.
                        @Override
                        public void onFailure(int code, String msg) {
                        }

                        @Override
                        public void onSuccess(CalendarRewardModel model) {
                            // The reward appears only when has_reward is exactly 1. The title
                            // falls back to a fixed default when null, and points are turned into
                            // text, so 50 becomes "50".
                            if (model.getHas_reward() == 1) {
                                AutoReceiveRewardModel rewordModel = new AutoReceiveRewardModel();
                                rewordModel.setTitle(model.getTitle() == null ? "打开分红提醒" : model.getTitle());
                                rewordModel.setReward(model.getPoints() + "");
                                showReward(rewordModel);
                            }
                        }
                    });
                }
                AppPrefs.setCalendarNoticeEnabled(getApplicationContext(), true);
                new ReportCmd134("23").reportImmediatelly();

            }else{
                // Turning the switch off clears the preference and sends a report with a different
                // code from the one sent when it is turned on.
                AppPrefs.setCalendarNoticeEnabled(getApplicationContext(), false);
                new ReportCmd134("24").reportImmediatelly();
            }
        });
    }

    @Override
    public void initListeners() {
        // Must be paired with the unregister in onDestroy, or EventBus keeps a reference to this
        // finished activity.
        EventBus.getDefault().register(this);
        asettingSpinner.setVisibility(View.GONE);
        cbEnableReportData.setVisibility(View.GONE);
        cbEncodeReportData.setVisibility(View.GONE);
        // userId is not declared in this class and comes from the base class; the model is read
        // from the local cache, not the network.
        userModel = ActivityUtils.loadUserModel(this, userId);

        if (userModel == null) {
            userModel = new UserModel();
        }
        // Passing false performs the first full render, which also sets the cache size, push
        // switch, auto-play label and the tvPushMgr click handler.
        setTabEnabled(false);
    }

    /**
     * With reload true, only the account rows are redrawn; the cache size, push switch, auto-play
     * label and debug click handler set on the first render are left as they are.
     */
    private void setTabEnabled(boolean reload) {
        // A status of 1 shows an orange "under review" label and 0 a pink "not set" label; any
        // other value shows the nickname.
        if (1 == userModel.getBase_info_setting_status()) {
            tvNickname.setText("审核中");
            tvNickname.setTextColor(getResources().getColor(R.color.color_ffa330));
        } else if (userModel.getBase_info_setting_status() == 0) {
            tvNickname.setText("未设置");
            tvNickname.setTextColor(getResources().getColor(R.color.color_ff478b));
        } else {
            tvNickname.setText(userModel.getNickname());
        }
        // setSelected(true) marks the rows that still need action, such as no phone bound, no
        // password, no WeChat or no real-name check, so the layout's selected state can style
        // them.
        tvAccount.setText(TextUtils.isEmpty(userModel.getTelephone()) ? "立即绑定" : userModel.getTelephone());
        tvAccount.setSelected(TextUtils.isEmpty(userModel.getTelephone()));
        tvSetPassword.setText(userModel.isSetPassword() ? "修改密码" : "未设置");
        tvSetPassword.setSelected(!userModel.isSetPassword());
        // has_wx must equal 1 for the WeChat nickname to show; any other value shows the bind
        // prompt.
        tvWechat.setText(1 == userModel.getHas_wx() ? userModel.getWx_nickname() : "立即绑定");
        tvWechat.setSelected(userModel.getHas_wx() != 1);
        tvRealname.setText(userModel.isRealname() ? "已认证" : "未认证");
        tvRealname.setSelected(!userModel.isRealname());
        if (!reload) {
            try {
                // getCacheSize can throw. The exception is caught so the rest of the screen still
                // renders, and the label keeps its layout text.
                tvClearCache.setText(CacheUtils.getCacheSize(this));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            switchPush.setCheckedNoEvent(pushEnabled);
            tvAutoPlay.setText(autoPlayWifiOnly ? "仅wifi下" : "关闭自动连播");
            tvPushMgr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //快速连续点击进入调试页面
                    if (1 == ClickUtils.countClicks(tvPushMgr.getId(), 6, 3000L)) {
                        ARouter.getInstance().build("/devtool/devtool").navigation(SettingActivity2.this);
                    }
                }
            });
        }
    }

    @OnClick({R.id.ll_setting2_base_info, R.id.ll_setting2_account_manager,
            R.id.ll_setting2_password, R.id.ll_setting2_wechat,
            R.id.ll_setting2_realname, R.id.ll_setting2_clear_cache,
            R.id.ll_setting2_push_manager, R.id.ll_setting2_auto_play,
            R.id.ll_setting2_about_us, R.id.tv_setting2_login_out, R.id.tv_setting2_link})
    @Override
    public void onClick(View view) {
        // The push row and the auto-play row are also sent here by the binding, but they have no
        // case, so tapping them does nothing.
        switch (view.getId()) {
            case R.id.ll_setting2_base_info:
                gotoUserInfo();
                break;
            case R.id.ll_setting2_account_manager:
                gotoUpdatePhone();
                break;
            case R.id.ll_setting2_password:
                gotoSetPassword();
                break;
            case R.id.ll_setting2_wechat:
                handleWxUnbind();
                break;
            case R.id.ll_setting2_realname:
                gotoRealnameAuth();
                break;
            case R.id.ll_setting2_clear_cache:
                clearCache();
                break;
            case R.id.ll_setting2_about_us:
                gotoAboutUs();
                break;
            case R.id.tv_setting2_login_out:
                logout();
                break;

            case R.id.tv_setting2_link: ///用户协议
                ARouter.getInstance().build("/activity/webview").withString(
                        "field_url",
                        UrlUtils.getUrl(this, UrlUtils.UrlType.USER_AGREEMENT))
                        .navigation(SettingActivity2.this);
                break;
        }
    }

    /**
     * With no phone bound, step 2 opens with request code 111, so onActivityResult refetches the
     * user. With a phone bound, step 1 opens without a request code, so nothing is refetched on
     * return.
     */
    private void gotoUpdatePhone() {
        if (TextUtils.isEmpty(userModel.getTelephone())) {
            ARouter.getInstance().build("/activity/update_phone_step_2").navigation(this, 111);
        } else {
            ARouter.getInstance().build("/activity/update_phone_step_1").navigation(this);
        }
    }

    private void gotoSetPassword() {
        ARouter.getInstance().build("/activity/setpassword").navigation(this);
    }

    /**
     * Does nothing once the user is already verified.
     */
    private void gotoRealnameAuth() {
        if (!userModel.isRealname()) {
            ARouter.getInstance().build("/activity/webview").
                    withString("field_url", UrlUtils.getUrl(this, UrlUtils.UrlType.ACCOUNT_NEED_REAL_NAME)).navigation(this);
        }
    }

    /**
     * A pending unbind opens the cancel-unbind dialog, a bound account (has_wx == 1) opens the
     * unbind confirmation, and any other state starts a WeChat login.
     */
    private void handleWxUnbind() {
        if (userModel.isApplyUnbindWx()) {
            ExitEditVideoDialogModel model = new ExitEditVideoDialogModel();
            model.setTitle("取消微信解绑");
            model.setTxtLeft("我再想想");
            model.setTxtRight("取消解绑");
            model.setContent("取消微信解绑，账号可正常使用提现功能");
            cancelUnbindDialog = new BindWxDialog(this, model);
            cancelUnbindDialog.setListener(new BindWxDialog.BindWxListener() {
                @Override
                public void onLeftClick() {
                    cancelUnbindDialog.cancel();
                }

                @Override
                public void onRightClick() {
                    // In this dialog the right button confirms, the opposite of the unbind dialog
                    // below.
                    cancelUnbindDialog.cancel();
                    cancelUnbindWx();
                }
            });
            cancelUnbindDialog.show();
        } else if (userModel.getHas_wx() == 1) {
            ExitEditVideoDialogModel model = new ExitEditVideoDialogModel();
            model.setTitle("解绑微信");
            model.setTxtLeft("立即解绑");
            model.setTxtRight("我再想想");
            // The number of days comes from the model, so the text follows the server's interval
            // value.
            String content = "微信解绑需进行" + userModel.getWx_unbinding_interval_days() + "天验证期，如三天内无撤回请求，则解绑成功";
            String tip = content + "\n\n" + "微信解绑期间，账号将无法使用提现功能";
            String tipRed = "微信解绑期间，账号将无法使用提现功能";
            // tip is content + "\n\n" + tipRed, so tipIndex is content.length() + 2 (a
            // 30-character content gives 32). The red span therefore covers exactly the warning
            // sentence up to the end.
            int tipIndex = tip.indexOf(tipRed);
            int tipLength = tip.length();
            SpannableStringBuilder tipBuilder = new SpannableStringBuilder(tip);
            tipBuilder.setSpan(new ForegroundColorSpan(0xFFFC5655), tipIndex, tipLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            model.setContentStyle(tipBuilder);
            unbindConfirmDialog = new BindWxDialog(this, model);
            unbindConfirmDialog.setListener(new BindWxDialog.BindWxListener() {
                @Override
                public void onLeftClick() {
                    // Here the left button performs the unbind, and the right button only closes
                    // the dialog.
                    unbindConfirmDialog.cancel();
                    unbindWx();
                }

                @Override
                public void onRightClick() {
                    unbindConfirmDialog.cancel();
                }
            });
            unbindConfirmDialog.show();
        } else {
            gotoLogin();
        }
    }

    private void gotoUserInfo() {
        // Request code 111 makes onActivityResult reload the user after the profile page returns.
        ARouter.getInstance().build("/activity/user_info").navigation(this, 111);
    }


    private void clearCache() {
        CacheUtils.clearCache(this);
        // The label is set to "0KB" directly instead of measuring the cache again after clearing
        // it.
        tvClearCache.setText("0KB");
        //清空播放器缓存
        QkmPlayerView.QkmClearAllCacheFiles();
        ToastUtils.showToast("缓存已清空");
    }

    private void logout() {
        // The login manager is looked up from the registry, and a null result is skipped, so the
        // tap does nothing.
        UserManager userManager = (UserManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
        if (userManager != null) {
            userManager.logout();
        }
    }

    private void gotoAboutUs() {
        ARouter.getInstance().build("/activity/webview").
                withString("field_url", UrlUtils.getUrl(this, UrlUtils.UrlType.ABOUT_US)).navigation(this);
    }

    /**
     * On logout, opens the main page on tab 1, stops the upload service and finishes this screen.
     */
    public void onEventMainThread(LogoutEvent event) {
        ARouter.getInstance().build("/activity/main").withInt("field_target_tab", 1).navigation(this);
        stopService(new Intent(this, UploadVideoService.class));
        finish();
    }

    public void onEventMainThread(LoginEvent event) {
        // Only a successful WeChat login refreshes the user; other login events are ignored.
        if (event != null && event.isLogSucceed() && event.isWeChatLogin()) {
            fetchUserInfo();
        }
    }

    private void unbindWx() {
        // Failures in both unbind calls are ignored and the dialog is already closed, so the rows
        // keep their old state.
        AccountBindApi.unbindWechat(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                fetchUserInfo();
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void cancelUnbindWx() {
        AccountBindApi.cancelUnbindWechat(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                fetchUserInfo();
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void gotoLogin() {
        WechatLoginHelper.handleWechatResult(this, 16);
    }

    /**
     * Rows are redrawn only on success; on failure the cached model and the rows stay unchanged.
     */
    private void fetchUserInfo() {


        MemberApi.getMemberInfo(new ResponseCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel userModel) {
                // The callback parameter hides the field of the same name, so the field is
                // assigned through SettingActivity2.this.
                SettingActivity2.this.userModel = userModel;
                ActivityUtils.saveUserModel(SettingActivity2.this, userId, SettingActivity2.this.userModel);
                setTabEnabled(true);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks only the request code, so the user is refetched even when the opened page was
        // cancelled, and data is never read.
        if (requestCode == 111) {
            fetchUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialogs are cancelled if still showing, so no window stays attached to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        if (unbindConfirmDialog != null && unbindConfirmDialog.isShowing()) {
            unbindConfirmDialog.cancel();
        }
        if (cancelUnbindDialog != null && cancelUnbindDialog.isShowing()) {
            cancelUnbindDialog.cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return 16;
    }
}
