/*
 * Launch screen that decides where the app goes first and whether an opening ad is shown on the
 * way. registerNetworkReceiver closes re-entered launches; otherwise it keeps the launch extras,
 * adjusts push registration and requests home data. initListeners loads local config and checks
 * permissions. When nothing is missing, it posts a delayed jump whose length comes from
 * getSplashDelay, which may also start an ad. Ad callbacks, timeouts, lifecycle events and
 * permission results all end in jumpToMainIfNeeded. That method is guarded by jumped so routing
 * happens once, and the screen finishes only when the router reports arrival.
 */
package com.lanmerio.veltezo.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.iclicash.advlib.ui.banner.ADBanner;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.detail.video.adv.AdMaterialHolder;
import com.lanmerio.veltezo.detail.video.adv.VideoAdManager;
import com.lanmerio.veltezo.event.OnGetAdvMaterialEvent;
import com.lanmerio.veltezo.event.OnGetNoAdMaterialEvent;
import com.lanmerio.veltezo.helper.AlertScheduler;
import com.lanmerio.veltezo.main.view.OpenScreenAdvView;
import com.lanmerio.veltezo.mine.MinePresenter;
import com.lanmerio.veltezo.yppushmodule.PushHelper;
import com.lanmerio.veltezo.yppushmodule.huawei.agent.HMSAgent;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.model.AdConfig;
import com.lanmerio.ypcommondefinemodule.model.StartAdConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;

public class StartActivity extends com.lanmerio.veltezo.ypcommonui.base.BaseActivity {
    /**
     * Static reference set to this launch screen in registerNetworkReceiver; loadAdvMaterial casts
     * it to Activity for the material request.
     */
    public static Context currentActivity = null;
    @BindView(R.id.img_start)
    ImageView imgStart;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    /**
     * Extras of the launching Intent, forwarded unchanged to the next screen; jumpToMainActivity
     * replaces null with an empty Bundle.
     */
    private Bundle launchExtras;
    /**
     * Two-step handshake with onAdTimeout: a timeout that fires while paused only sets this flag,
     * and the next onResume sees it and performs the deferred jump. onPause clears it.
     */
    public boolean isResumed = false;
    /**
     * Set when the user clicks a third-party splash ad; the next onResume, after returning from
     * the ad, jumps straight to the next screen.
     */
    public boolean adLoaded = false;
    /**
     * True when registerNetworkReceiver closed this instance early, so initListeners skips all
     * startup work.
     */
    boolean finishing = false;
    /**
     * Guards navigation so the next screen is built at most once; canShowAd also reports it so no
     * ad starts after the jump.
     */
    private boolean jumped = false;
    private OpenScreenAdvView advView = null;
    /**
     * Start-ad settings kept by loadAdvMaterial, later used to match the returned material event
     * and to supply its displayInterval.
     */
    private StartAdConfig adConfig;
    /**
     * Posted on imgStart with the splash delay; it is removed when an ad takes over so the ad's
     * own callbacks decide when to leave.
     */
    private Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            jumpToMainIfNeeded();
        }
    };

    /**
     * Milliseconds allowed for a "baidu" or "jrtt" splash ad to report that it is showing before
     * onAdTimeout runs.
     */
    private final int splashTimeout = 5000;
    private Runnable adTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onAdTimeout();
        }
    };

    @Override
    public void registerNetworkReceiver() {
        // A launch screen that is not the root of its task is a second entry into an already
        // running app, so it closes without starting anything.
        if (!isTaskRoot()) {
            finish();
            finishing = true;
        } else if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            finishing = true;
        } else {
            currentActivity = this;
            if (getIntent() != null) {
                launchExtras = getIntent().getExtras();
                onProgressCancel();
                // Runs only for a real first launch, so duplicate entries neither touch push
                // registration nor request home data.
                new MinePresenter().requestMyHome();
            }
        }
    }

    /**
     * Picks the push setup by device. On a Xiaomi device the Umeng push agent is disabled. On EMUI
     * whose version parses to 4.1 or more, it is disabled and MiPush is unregistered, so 5.0 takes
     * this branch and 3.1 the last. Every other device unregisters MiPush, deletes the stored HMS
     * token and destroys HMSAgent.
     */
    private void onProgressCancel() {
        // Any exception from the push libraries is swallowed so startup continues regardless.
        try {
            if (PushHelper.isXiaomiDevice()) {
                PushAgent.getInstance(this).disable(new IUmengCallback() {
                    @Override
                    public void onSuccess() {
                        AppLogger.warn("push", "disable onSuccess");
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        AppLogger.warn("push", "disable onFailure s = " + s + " s1" + s1);
                    }
                });
            } else if (AppUtils.isEmui() && ActivityUtils.parseFloat(AppUtils.getEmuiVersion()) >= 4.1F) {
                PushAgent.getInstance(this).disable(new IUmengCallback() {
                    @Override
                    public void onSuccess() {
                        AppLogger.warn("push", "disable onSuccess");
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        AppLogger.warn("push", "disable onFailure s = " + s + " s1" + s1);
                    }
                });
                MiPushClient.unregisterPush(this);
            } else {
                MiPushClient.unregisterPush(this);
                HMSAgent.Push.deleteToken(PushHelper.getHuaweiToken(this), i -> AppLogger.warn("push", "deleteToken = " + i));
                HMSAgent.destroy();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    public void initListeners() {
        // Skipped when registerNetworkReceiver already closed this instance.
        if (!finishing) {
            requestStartInfo();
            dismissDialogs();
            VideoAdManager.init(this);

            // With permissions still missing, no delayed jump is posted here and no ad is
            // requested. The jump then comes from onRequestPermissionsResult.
            if (checkPermissions()) {
                AlertScheduler.showAlerts(getApplicationContext());
                // getSplashDelay may already start an ad request as a side effect before the jump
                // is scheduled.
                int result = getSplashDelay();
                imgStart.postDelayed(jumpRunnable, result);
            }
            AppLogger.debug("app_start_optimize", "report start time, StartActivity doAfterInit end!!");
        }

    }


    @Override
    public BaseActivity.ScreenMode getScreenMode() {
        return ScreenMode.kSMFull;
    }

    /**
     * Returns the milliseconds to wait before jumping and starts an ad when the start-ad config
     * allows one. The default is 1000, used when there is no config, when ads are disabled, when
     * reqId is empty, or on a long screen without longScreenEnable == 1.
     */
    private int getSplashDelay() {
        int splashDelay = 1000;
        AppConfigManager configManager = AppUtils.getConfigManager();

        if (configManager != null) {
            AdConfig adConfig = configManager.getAdConfig();
            if (adConfig != null) {
                StartAdConfig startAdConfig = adConfig.startAdConfig;

                if (startAdConfig != null && startAdConfig.enable == 1) {
                    if (TextUtils.isEmpty(startAdConfig.reqId) || (isLongScreen() && startAdConfig.longScreenEnable != 1)) {
                        return splashDelay;
                    }
                    // From here the delay follows the config, e.g. requestInterval 3 gives 3000
                    // ms, even if the slot id fails to parse or names another platform.
                    splashDelay = startAdConfig.requestInterval * 1000;
                    VideoAdManager.SlotIdParser slotIdParser = new VideoAdManager.SlotIdParser();
                    if (!slotIdParser.parse(startAdConfig.reqId)) {
                        return splashDelay;
                    }

                    // An empty or "cpc" platform loads material through VideoAdManager and waits
                    // for an EventBus reply. "baidu" and "jrtt" show a third-party splash view and
                    // also arm the 5-second ad timeout.
                    if (TextUtils.equals(slotIdParser.platform, "cpc") || TextUtils.isEmpty(slotIdParser.platform)) {
                        loadAdvMaterial(startAdConfig, startAdConfig.reqId);
                    } else if (TextUtils.equals(slotIdParser.platform, "baidu")) {
                        showBaiduAd(startAdConfig, slotIdParser.codeId);
                        imgStart.postDelayed(adTimeoutRunnable, splashTimeout);
                    } else if (TextUtils.equals(slotIdParser.platform, "jrtt")) {
                        showJrttAd(startAdConfig, slotIdParser.codeId);
                        imgStart.postDelayed(adTimeoutRunnable, splashTimeout);
                    }
                }
            }
        }
        return splashDelay;
    }

    /**
     * Uses the real display size including system bars. A height-to-width ratio of 2.0444443 or
     * more counts as long, and so does a width of zero or less.
     */
    private boolean isLongScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Example: 1080x2340 gives about 2.17, which counts as long; 1080x1920 gives about 1.78,
        // which does not.
        return width <= 0 || !(height * 1.0f / width < 2.0444443f);
    }

    /**
     * Registers with EventBus before requesting so the material reply reaches onEventMainThread.
     * Both requests use slot position 0 and this instance's hashCode string as the key.
     */
    private void loadAdvMaterial(StartAdConfig startAdConfig, String slotId) {
        EventBus eventBus = EventBus.getDefault();
        eventBus.register(this);

        adConfig = startAdConfig;

        ADBanner adBanner = new ADBanner(this);
        VideoAdManager catesadapter = new VideoAdManager();
        String hash = "" + this.hashCode();
        catesadapter.requestBannerAd(adBanner, 0, slotId, hash, this);
        catesadapter.requestMaterial(0, slotId, hash, (Activity) currentActivity);

    }

    private void showBaiduAd(StartAdConfig startAdConfig, String codeId) {
        advView = createAdView();
        advView.showBdSplashAd(startAdConfig, codeId);
    }

    private void showJrttAd(StartAdConfig startAdConfig, String codeId) {
        advView = createAdView();
        advView.showSplashAd(startAdConfig, codeId);
    }

    /**
     * A reply belongs to this request only when it is for position 0 and carries the same reqId as
     * the stored config; a null event or config never matches.
     */
    private boolean isMatchingAdvEvent(OnGetAdvMaterialEvent event, StartAdConfig adConfig) {
        return event != null
                && adConfig != null
                && event.getPosition() == 0
                && TextUtils.equals(event.getReqId(), adConfig.reqId);
    }

    /**
     * Unregisters on the first material reply, so later replies are not received. Material is
     * shown only if no jump has happened and the reply matches; the pending jump is then cancelled
     * so the ad view's callbacks decide when to leave.
     */
    public void onEventMainThread(OnGetAdvMaterialEvent event) {
        EventBus eventBus = EventBus.getDefault();
        eventBus.unregister(this);
        if (event != null && event.getAdvMaterialInfo() != null) {
            if (!jumped && isMatchingAdvEvent(event, adConfig)) {
                if (imgStart != null) {
                    imgStart.removeCallbacks(jumpRunnable);
                }
                AdMaterialHolder holder = new AdMaterialHolder(adConfig.displayInterval, event.getAdvMaterialInfo());
                showAdvMaterial(holder);
            }
        }
    }

    /**
     * When no material comes back it only unregisters; the delayed jump already posted still
     * fires.
     */
    public void onEventMainThread(OnGetNoAdMaterialEvent event) {
        EventBus eventBus = EventBus.getDefault();
        eventBus.unregister(this);
    }

    /**
     * Creates an ad view wired to advListener and stretches it over rlContainer. If the container
     * is not bound, the view is returned without being attached.
     */
    private OpenScreenAdvView createAdView() {
        advView = new OpenScreenAdvView(this, advListener);
        if (rlContainer != null) {
            rlContainer.addView(advView);
            // addView gives the child default RelativeLayout params, which is why this cast and
            // size change work.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) advView.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            advView.setLayoutParams(layoutParams);
        }
        return advView;
    }

    public void showAdvMaterial(AdMaterialHolder holder) {
        advView = createAdView();
        advView.setAdData(holder);
    }

    /**
     * Only reports the current push status.
     */
    private void dismissDialogs() {
        PushHelper.reportPushStatus();
    }

    /**
     * Loads the local config before getSplashDelay reads the ad settings from the same manager
     * later in initListeners.
     */
    private void requestStartInfo() {
        AppConfigManager configManager = AppUtils.getConfigManager();
        if (configManager != null) {
            configManager.loadLocalConfig();
            AppLogger.debug("app_start_optimize", "report start time, requestStartInfo");
        }
    }

    /**
     * Every exit path calls this, so the jumped check keeps repeated callbacks from routing twice.
     */
    private void jumpToMainIfNeeded() {
        if (!jumped) {
            jumpToMainActivity(launchExtras);
            jumped = true;
        }
    }

    /**
     * Routes to "/activity/first_start" on a first launch, otherwise to "/activity/main". The
     * launch screen finishes only in onArrival, so a lost or interrupted route leaves it open.
     */
    private void jumpToMainActivity(Bundle extras) {
        AppLogger.debug("app_start_optimize", "report start time, StartActivity jumpWidthStart begin!!");
        if (extras == null) {
            extras = new Bundle();
        }
        ARouter.getInstance().build(AppUtils.getConfigManager() != null && AppUtils.getConfigManager().isFirstLaunch() ? "/activity/first_start" : "/activity/main")
                .with(extras)
                .navigation(this, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                        StartActivity.this.finish();
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                    }
                });
        AppLogger.debug("app_start_optimize", "report start time, StartActivity jumpWidthStart end!!");
    }


    /**
     * Returns true when startup may proceed. Below API 23 it always does. Otherwise it collects
     * the missing permissions and requests them with code 0x0a, returning false, unless none are
     * missing.
     */
    private boolean checkPermissions() {
        final int REQ_PERMISSION = 0x0a;
        boolean result;
        if (Build.VERSION.SDK_INT < 23) {
            result = true;
        } else {
            String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,};

            List<String> permissionsToRequest = new ArrayList<>();
            int permissionCheckResult;
            for (String permission : permissions) {
                permissionCheckResult = ContextCompat.checkSelfPermission(this, permission);
                if (permissionCheckResult != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(permission);
                }
            }

            if (permissionsToRequest.isEmpty()) {
                result = true;
            } else if (permissionsToRequest.size() == 2) {
                // The calendar pair is last in the list, so two missing entries starting with a
                // calendar one means only calendar access is missing. That case is let through
                // without asking.
                if (permissionsToRequest.get(0).contains(Manifest.permission.READ_CALENDAR) || (permissionsToRequest.get(0).contains(Manifest.permission.WRITE_CALENDAR))) {
                    result = true;
                } else {
                    ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), REQ_PERMISSION);
                    result = false;
                }
            } else {
                ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), REQ_PERMISSION);
                result = false;
            }

        }

        return result;
    }

    /**
     * 结束Activity&从堆栈中移除
     */
    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Handles the reply to the 0x0a request from checkPermissions and hands other request codes to
     * the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0x0a:
                // An empty grantResults, as from a cancelled request, counts as refused and shows
                // the settings dialog; nothing schedules a jump on that path.
                if ((grantResults.length > 0) && hasRequiredPermissions(grantResults, permissions)) {
                    // On success it jumps at once, without the splash delay or ad that
                    // getSplashDelay would have set up.
                    pageHelper.initFiles();
                    jumpToMainIfNeeded();
                    AlertScheduler.showAlerts(getApplicationContext());
                } else {
                    showPermissionDialog();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * Returning after an ad click jumps immediately. Otherwise, if isResumed is already true
     * because a timeout fired while paused, the deferred timeout jump happens now.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adLoaded) {
            jumpToMainIfNeeded();
        } else {
            if (isResumed) {
                onAdTimeout();
            }
            isResumed = true;
        }
    }

    /**
     * Jumps only while the screen is in front; if it is not, it marks the timeout so the next
     * onResume completes it.
     */
    private void onAdTimeout() {
        if (isResumed) {
            jumpToMainIfNeeded();
        } else {
            isResumed = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * The ignore button only closes the dialog. The settings button opens this app's system
     * settings, dismisses the dialog and asks pageHelper to clean up the app.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("系统检测到应用缺少必要权限。\n\n请点击‘去设置’-‘权限’-打开所有权限\n\n重新打开该应用即可");
        builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //启动系统设置界面
                AppUtils.openAppSettings(StartActivity.this);
                //取消对话框
                dialog.dismiss();
                pageHelper.cleanApp();
            }
        });
        builder.create().show();
    }

    /**
     * Returns false if any requested non-calendar permission was refused; refusals of
     * READ_CALENDAR or WRITE_CALENDAR are ignored.
     */
    private boolean hasRequiredPermissions(int[] grantResults, String[] permissions) {
        boolean result = true;
        int resultRca1 = -1;
        int resultRca2 = -1;
        // Finds the indexes of the calendar permissions in the request so their results can be
        // skipped; -1 means not requested.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].contains("android.permission.READ_CALENDAR")) {
                resultRca1 = i;
            }
            if (permissions[i].contains("android.permission.WRITE_CALENDAR")) {
                resultRca2 = i;
            }
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (resultRca1 == -1 && resultRca2 == -1) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    break;
                }
            } else {
                // Example: requested [READ_PHONE_STATE, READ_CALENDAR, WRITE_CALENDAR] with
                // results [granted, denied, denied] gives indexes 1 and 2, both skipped, so the
                // result is true.
                if (i != resultRca1 && i != resultRca2) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Receives events from the opening-ad view. Skips, closes, failures and ad-side timeouts jump
     * straight away, and dismissal or time-over go through onAdTimeout so the jump waits until the
     * screen is resumed.
     */
    OpenScreenAdvView.OpenScreenAdvListener advListener = new OpenScreenAdvView.OpenScreenAdvListener() {
        @Override
        public void onAdClick(boolean result) {
            if (result) {
                jumpToMainIfNeeded();
            }
        }

        @Override
        public void onSkipClick() {
            jumpToMainIfNeeded();
        }

        @Override
        public void onAdClose() {
            jumpToMainIfNeeded();
        }

        // Called before an ad is shown: it cancels the pending splash jump and allows the ad only
        // if no jump has happened yet.
        @Override
        public boolean canShowAd() {
            if (!jumped && imgStart != null) {
                imgStart.removeCallbacks(jumpRunnable);
            }

            return !jumped;
        }

        @Override
        public void onBdAdDismissed() {
            onAdTimeout();
        }

        @Override
        public void onBdAdFailed() {
            jumpToMainIfNeeded();
        }

        // A successful show cancels the 5-second ad timeout so the ad can run its full time.
        @Override
        public void onBdAdShow() {
            if (imgStart != null) {
                imgStart.removeCallbacks(adTimeoutRunnable);
            }
        }

        // A click usually leaves this screen, so the jump is left to onResume via adLoaded.
        @Override
        public void onBdAdClick() {
            adLoaded = true;
        }

        @Override
        public void onTTAdClick() {
            adLoaded = true;
        }

        @Override
        public void onTTAdError() {
            jumpToMainIfNeeded();
        }

        @Override
        public void onTTAdTimeout() {
            jumpToMainIfNeeded();
        }

        @Override
        public void onTTAdShow() {
            if (imgStart != null) {
                imgStart.removeCallbacks(adTimeoutRunnable);
            }
        }

        @Override
        public void onTTAdSkip() {
            jumpToMainIfNeeded();
        }

        @Override
        public void onTTAdTimeOver() {
            onAdTimeout();
        }
    };

    @Override
    protected int getPageId() {
        return 18;
    }
}
