/*
 * Hosts two bottom tabs, a home fragment and a personal fragment, and reacts to app-wide events
 * posted on EventBus. restoreFragments recovers the fragments after recreation, and initViews
 * builds new ones only when that left the array empty. currentIndex records the selected tab and
 * is shared by onTabClicked, the back key, the event handlers and onSaveInstanceState. onStartup
 * registers the watch-progress presenter, refreshes the user and, on a fresh start only, starts
 * the heartbeat service, routes the launch intent through handleIntentTarget and reports
 * unfinished uploads. onDestroy marks the interrupted upload, releases the presenters and stops
 * the upload service.
 */
package com.lanmerio.veltezo.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.AutoReceiveRewardEvent;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;
import com.lanmerio.ypcommondefinemodule.event.MessageDotEvent;
import com.lanmerio.ypcommondefinemodule.event.NewFollowVideoEvent;
import com.lanmerio.ypcommondefinemodule.event.PausePlayEvent;
import com.lanmerio.ypcommondefinemodule.event.PushHistoryEvent;
import com.lanmerio.ypcommondefinemodule.event.SyncVideoEvent;
import com.lanmerio.ypcommondefinemodule.event.UpgradeEvent;
import com.lanmerio.ypcommondefinemodule.event.UploadVideoProgressEvent;
import com.lanmerio.ypcommondefinemodule.event.VideoWatchBubbleEvent;
import com.lanmerio.ypcommondefinemodule.model.HeartModel;
import com.lanmerio.ypcommondefinemodule.model.PushExtraModel;
import com.lanmerio.ypcommondefinemodule.model.UnfinishVideoUploadModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.veltezo.presenter.WatchProgressManager;
import com.lanmerio.veltezo.manager.PlaybackManager;
import com.lanmerio.ypbasemodule.service.HeartService;
import com.lanmerio.ypbasemodule.service.UploadVideoService;
import com.lanmerio.ypcommondefinemodule.util.AppManager;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.veltezo.yppushmodule.PushHelper;
import com.lanmerio.ypbasemodule.helper.PushJumpHelper;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.veltezo.utils.ShareHelper;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.veltezo.view.dialog.NoticeTipsDialog;
import com.lanmerio.veltezo.view.dialog.PermissionTipsDialog;
import com.lanmerio.veltezo.view.dialog.UpgradeDialog;
import com.lanmerio.veltezo.view.fragment.NewHomeFragment;
import com.lanmerio.veltezo.view.fragment.NewPersonFragment2;
import com.lanmerio.veltezo.view.fragment.base.RefreshableFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener, HttpRequest.HttpCallback {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * TAB_HOME and TAB_PERSON double as indexes into fragments and tabButtons, so each must stay
     * below TAB_COUNT.
     */
    public static int TAB_COUNT = 2;
    public static int TAB_HOME = 0;//首页
    public static int TAB_PERSON = 1;//我的
    /**
     * onRequestPermissionsResult matches on this code when handling the camera and microphone
     * request.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;//动态请求授权码
    /**
     * Bundle key under which onSaveInstanceState stores currentIndex and restoreFragments reads it
     * back.
     */
    private static final String KEY_INDEX = "index";

    @BindView(R.id.amain_fragment_container)
    FrameLayout amainFragmentContainer;
    @BindView(R.id.amain_btn_home)
    Button amainBtnHome;
    @BindView(R.id.amain_btn_person)
    Button amainBtnPerson;
    @BindView(R.id.amain_text_progress)
    TextView amainTextProgress;
    @BindView(R.id.amain_img_fail)
    ImageView amainImgFail;
    @BindView(R.id.amain_view_bottom)
    LinearLayout amainViewBottom;
    @BindView(R.id.activity_main)
    RelativeLayout activityMain;
    @BindView(R.id.amain_view_pdot)
    View amainViewPdot;
    @BindView(R.id.amain_btn_attention)
    Button amainBtnAttention;

    /**
     * One fragment per tab, at that tab's index. It is filled by restoreFragments after
     * recreation, otherwise by initViews.
     */
    private Fragment[] fragments;
    private int currentIndex = 0;//当前选中的tab
    /**
     * Set from a tab-jump intent in handleIntentTarget. The next refreshCurrentTab hands it to the
     * person fragment once and resets it.
     */
    private boolean initSmartTab;
    /**
     * Loaded from preferences with uploadKey in onStartup or when the home tab is chosen.
     * onDestroy rewrites the saved list only when this has been loaded.
     */
    private List<UnfinishVideoUploadModel> unfinishedUploads;//未完成的上传列表
    private TranslateAnimation densityAnimation;
    private boolean refreshOnLaunch;
    /**
     * Time in milliseconds of the last back press on the home tab, used for the two-second
     * double-press exit.
     */
    private long lastBackPressTime;
    private Button[] tabButtons;
    /**
     * True when restoreFragments recovered fragments. onStartup then skips the heartbeat service,
     * the intent handling and the upload check.
     */
    private boolean restored;//恢复状态
    /**
     * Kept so that repeated upgrade events reuse one dialog. The cancel listener clears it.
     */
    private UpgradeDialog upgradeDialog;
    /**
     * Set by every login event. It suppresses the red envelope on the next switch to home, and is
     * cleared once home is shown.
     */
    private boolean fromLogin;//是否来自登录
    private PermissionTipsDialog permissionDialog = null;//权限提示框

    /**
     * Presenters keyed by their own type. onTabClicked looks up the watch-progress one, and
     * onDestroy releases each entry.
     */
    private Map<PresenterType, ManagedPresenter> handlers = new HashMap<>();
    private String pendingUploadPath;
    private static final int REQUEST_PERMISSION_CODE = 1;
    /**
     * Used when the attention button starts the login screen. onActivityResult opens the task page
     * when this code returns RESULT_OK.
     */
    private static final int REQUEST_LOGIN_CODE = 77;//登录

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void restoreFragments(Bundle savedInstanceState) {
        super.restoreFragments(savedInstanceState);
        // Runs only after recreation while the fragment manager still holds fragments. Otherwise
        // fragments stays null and initViews creates new ones.
        if (savedInstanceState != null) {
            List<Fragment> fragmentsTemp = getSupportFragmentManager().getFragments();
            if (fragmentsTemp != null && !fragmentsTemp.isEmpty()) {
                currentIndex = savedInstanceState.getInt(KEY_INDEX);
                // Surviving fragments are matched by exact class, not instanceof, so a subclass of
                // either fragment is not placed in a slot.
                fragments = new Fragment[TAB_COUNT];
                int[] tabs = new int[]{TAB_HOME, TAB_PERSON};
                Arrays.sort(tabs);
                Fragment fragment;
                for (int i = 0; i < fragmentsTemp.size(); i++) {
                    fragment = fragmentsTemp.get(i);
                    if (fragment != null) {
                        if (NewHomeFragment.class.equals(fragment.getClass())) {
                            fragments[TAB_HOME] = fragment;
                        } else if (NewPersonFragment2.class.equals(fragment.getClass())) {
                            fragments[TAB_PERSON] = fragment;
                        }
                    }
                }

                // A tab whose fragment did not survive gets a fresh instance, so both slots are
                // non-null afterwards.
                if (fragments[TAB_HOME] == null) {
                    fragments[TAB_HOME] = new NewHomeFragment();
                }
                if (fragments[TAB_PERSON] == null) {
                    fragments[TAB_PERSON] = new NewPersonFragment2();
                }
                restored = true;

            }
        }
    }

    @Override
    protected void onBeforeInit() {
    }

    @Override
    public void initData() {// 初始化数据
        PushHelper.setAlias(this, AppUtils.getToken(this));
        // Every onEventMainThread method below receives events only after this registration.
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {//初始化控件
        // Buttons are indexed like fragments, so tabButtons[i] selects fragments[i]. The attention
        // button is not part of this array.
        tabButtons = new Button[TAB_COUNT];
        tabButtons[TAB_HOME] = (Button) findViewById(R.id.amain_btn_home);
        tabButtons[TAB_PERSON] = (Button) findViewById(R.id.amain_btn_person);

        //监听tab按钮的点击
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setOnClickListener(this);
        }
        if (fragments == null) {//初始化fragment
            fragments = new Fragment[]{new NewHomeFragment(), new NewPersonFragment2()};
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();//开启一个事务,
        // Picks the first visible button. For example, with both buttons visible currentIndex
        // becomes 0, and with home hidden it becomes 1. This replaces any index read from saved
        // state.
        for (int i = 0; i < tabButtons.length; i++) {
            if (tabButtons[i].getVisibility() == View.VISIBLE) {
                currentIndex = i;//默认选择第一个可见的tab
                break;
            }
        }
        Fragment fragment = fragments[currentIndex];
        if (!fragment.isAdded()) {
            // The fragment is tagged with its class's simple name when added.
            transaction.add(R.id.amain_fragment_container, fragment, fragment.getClass().getSimpleName());
        }
        // Hides every fragment already attached before show makes the chosen one visible. A
        // fragment added in this same uncommitted transaction still reports isAdded false, so it
        // is not hidden.
        for (Fragment fragmentTemp : fragments) {
            if (fragmentTemp.isAdded()) {
                transaction.hide(fragmentTemp);
            }
        }
        transaction.show(fragment).commit();
        tabButtons[currentIndex].setSelected(true);
    }

    /**
     * tab的点击事件
     *
     * @param v
     */
    public void onTabClicked(View v) {
        // index stays 0, the home tab, for any id not handled below.
        int index = 0;
        // The watch-progress view is released on every tab click and shown again only when home is
        // chosen.
        WatchProgressManager watchModule = (WatchProgressManager) handlers.get(PresenterType.kHLTUserWatchProgress);
        if (null != watchModule) {
            watchModule.releaseView();
        }

        switch (v.getId()) {
            case R.id.amain_btn_home:
                index = TAB_HOME;
                if (watchModule != null) {
                    watchModule.showOnActivity(this);
                }
                break;
            // This button never switches tabs. It either starts login for a result or opens the
            // task page, then returns.
            case R.id.amain_btn_attention:
                //如果未登录，则提示登录
                String token = AppUtils.getToken(this);
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("key_login_from", 3);
                    intent.putExtras(extras);
                    startActivityForResult(intent, REQUEST_LOGIN_CODE);
                } else {
                    openTaskWeb();
                }
                return;
            case R.id.amain_btn_person:
                index = TAB_PERSON;
                break;
        }

        if (null != fragments) {
            Fragment fragment = fragments[index];
            if (null == fragment) return;
            // 如果点击了个人tab，判断是否已登陆
            if (index == TAB_PERSON && !AppInfoUtil.checkLogin(this, 1000)) {
                return;
            }
            // Tapping the tab that is already selected refreshes its fragment instead of
            // switching. The refresh is skipped when ClickUtils reports a fast click within 1000
            // ms for this index.
            if (currentIndex == index) {//当前选中
                if (!ClickUtils.isFastClick(index, 1000L) && fragment instanceof RefreshableFragment) {
                    ((RefreshableFragment) fragment).refresh();
                }
                return;
            }
            //切换fragment
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment2 = fragments[currentIndex];
            if (fragment2 != null) {
                // Only the previously current fragment is hidden. The new one is added on first
                // use and then shown.
                transaction.hide(fragment2);
            }
            if (!fragment.isAdded()) {
                transaction.add(R.id.amain_fragment_container, fragment);
            }
            transaction.show(fragment).commit();
            // The selection state, currentIndex and the indicator updates below change only when
            // initViews has created tabButtons.
            if (null != tabButtons) {
                tabButtons[currentIndex].setSelected(false);
                tabButtons[index].setSelected(true);
                currentIndex = index;
                LogUtils.log("addRedEnvelopeView","isFromLogin:"+fromLogin);

                // Example: switching to home right after a login passes false and clears
                // fromLogin. A later switch to home passes true, and switching to the person tab
                // always passes false.
                updateRedEnvelope(fromLogin ? false : currentIndex == TAB_HOME);
                if (currentIndex == TAB_HOME) {
                    fromLogin = false;
                }
                if (currentIndex == 2) {
                    amainTextProgress.setVisibility(View.GONE);
                    amainImgFail.setVisibility(View.GONE);
                }
                if (currentIndex == 0) {
                    // Coming back to home reloads the upload list. A -100 event, which shows the
                    // failure icon, is posted when uploads remain and the "key_is_upload" flag is
                    // false.
                    unfinishedUploads = AppInfoUtil.getUnfinishedUploads(this, uploadKey);
                    boolean isUpload = (boolean) PreferenceUtil.get(this, "key_is_upload", false);
                    if (!unfinishedUploads.isEmpty() && !isUpload) {
                        EventBus.getDefault().post(new UploadVideoProgressEvent("-100", ""));
                    }
                }
                refreshCurrentTab();
            }
        }
    }

    /**
     * 调阅tab的刷新方法
     */
    public void refreshCurrentTab() {
        // When a tab jump asked for smart-tab setup, the person tab gets the flag once through
        // refreshPersonTab, and the flag is reset. Otherwise only the person tab reloads its user
        // info and video list, and home is left alone.
        if (initSmartTab) {
            refreshPersonTab();
            initSmartTab = false;
        } else {
            Fragment fragment = fragments[currentIndex];

            if (fragment != null && fragment.isAdded()) {
                if (currentIndex == TAB_PERSON) {
                    ((NewPersonFragment2) fragment).refreshUserInfo();
                    ((NewPersonFragment2) fragment).refreshVideoList();
                }
            }
        }
    }

    public void refreshPersonTab() {
        // Does nothing unless the person tab is current and its fragment is attached. It passes
        // the flag before refreshing, so the refresh can use it.
        Fragment fragment = fragments[currentIndex];
        if (currentIndex == TAB_PERSON) {
            if (fragment != null && fragment.isAdded()) {
                ((NewPersonFragment2) fragment).setInitSmartTab(initSmartTab);
                ((RefreshableFragment) fragment).refresh();
            }
        }
    }

    @Override
    public void onStartup() {

        //启动后，弹窗提示去打开系统通知
        boolean isOpenNotice = (boolean) PreferenceUtil.get(this, "key_push_notice", true);
        // When the push-notice preference is off, the tip dialog appears at most once. Its
        // preference is set to false before the dialog is shown.
        if (!isOpenNotice) {
            if ((boolean) PreferenceUtil.get(this, "key_is_show_noticetips", true)) {
                NoticeTipsDialog noticeTipsDialog = new NoticeTipsDialog(this);
                noticeTipsDialog.setOnGoSettingListener(new NoticeTipsDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        //去设置界面
                        openActivity(SettingActivity2.class);
                    }
                });
                PreferenceUtil.put(this, "key_is_show_noticetips", false);
                noticeTipsDialog.show();
            }

        }

        // The presenter is stored under its own type, so onTabClicked and onDestroy can find it.
        WatchProgressManager handler = new WatchProgressManager();
        if (null != handler) {
            handler.isActive();
            handlers.put(handler.getPresenterType(), handler);
        }

        // The login manager is taken from the shared registry and asked to refresh the user, when
        // one is registered.
        UserManager accountService = (UserManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
        if (null != accountService) {
            accountService.refreshUser();
        }

        // Only on a fresh start: starts the heartbeat service, marks the current tab and reacts to
        // the launching intent's extras.
        if (!restored) {// 启动心跳
            AppInfoUtil.startServiceCompat(this, new Intent(this, HeartService.class));

            tabButtons[currentIndex].setSelected(true);

            //这里需要判断一下是不是跳转
            if (getIntent() != null) {
                Bundle extras = getIntent().getExtras();
                //根据intent中的参数,响应不同的跳转
                handleIntentTarget(extras);
            }
            // With an empty uploadKey the upload check is skipped entirely.
            if (!TextUtils.isEmpty(uploadKey)) {

                unfinishedUploads = new ArrayList<>();
                unfinishedUploads = AppInfoUtil.getUnfinishedUploads(this, uploadKey);
                if (!unfinishedUploads.isEmpty()) {
                    // Each upload left over from a previous run is marked with the
                    // network-interrupted status and saved back, and -100 shows the failure icon.
                    // An empty list posts -200, which hides both upload indicators.
                    for (int i = 0; i < unfinishedUploads.size(); i++) {
                        unfinishedUploads.get(i).setStatus("网络中断");
                    }
                    AppInfoUtil.saveUnfinishedUploads(this, uploadKey, unfinishedUploads);
                    EventBus.getDefault().post(new UploadVideoProgressEvent("-100", ""));
                } else {
                    EventBus.getDefault().post(new UploadVideoProgressEvent("-200", ""));
                }
            }
        }
    }

    @Override
    public void onAfterStartup() {
        super.onAfterStartup();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // PlaybackManager follows this activity's lifecycle: resume, pause and destroy are
        // forwarded from onResume, onPause and onDestroy.
        ShareHelper.init(uploadKey, null);

        PlaybackManager.getInstance().onHostResume();

        DensityUtils.init(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlaybackManager.getInstance().onHostPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no event handler runs while the activity is being torn down.
        EventBus.getDefault().unregister(this);

        PlaybackManager.getInstance().onHostDestroy();

        // Example: if the saved file path matches the second unfinished upload, only that entry
        // gets the interrupted status before the list is saved. Nothing is rewritten when the path
        // is empty or the list was never loaded.
        String filePath = (String) PreferenceUtil.get(this, "key_upload_file_path", "");
        if (!TextUtils.isEmpty(filePath) && null != unfinishedUploads) {
            unfinishedUploads.clear();
            unfinishedUploads.addAll(AppInfoUtil.getUnfinishedUploads(this, uploadKey));
            for (int j = 0; j < unfinishedUploads.size(); j++) {
                if (filePath.equals(unfinishedUploads.get(j).getFilePath())) {
                    unfinishedUploads.get(j).setStatus("网络中断");
                    break;
                }
            }
            AppInfoUtil.saveUnfinishedUploads(this, uploadKey, unfinishedUploads);
        }
        // Every registered presenter is released. Null entries are skipped.
        for (Map.Entry<PresenterType, ManagedPresenter> handlerMap : handlers.entrySet()) {
            ManagedPresenter handler = handlerMap.getValue();
            if (null != handler)
                handler.release();
        }

        stopService(new Intent(this, UploadVideoService.class));
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Any exception from a tab click is printed and swallowed, so a failing click does not end
        // the activity.
        try {
            switch (view.getId()) {
                case R.id.amain_btn_home:
                case R.id.amain_btn_attention:
                case R.id.amain_btn_person:
                    onTabClicked(view);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //请求心跳
    private void requestHeart() {

        RequestParams requestParams = RequestParams.create();
        requestParams.put("token", AppUtils.getToken(this));
        // Request type 32 is the one onResponse passes to handleHeartResponse, with this activity
        // as the callback.
        HttpRequest.request(this, 32, requestParams.build(), this, false);
    }

    /**
     * 检查登录事件,判断是否领取过新手奖励
     *
     * @param loginEvent
     */
    private void checkNewbieGift(LoginEvent loginEvent) {
        UserModel userModel = loginEvent.getUserInfo();
        // Shows the already-claimed toast when the user is missing, has no gift id or has gift id
        // "0", and AppUtils does not report a new user.
        if ((userModel == null || TextUtils.isEmpty(userModel.getGift_id()) || "0".equals(userModel.getGift_id()))
                && !AppUtils.isNewUser()) {
            ToastUtils.show(MainActivity.this, "您已领取过新手奖励,无法重复领取");
        }
    }

    /**
     * 消息未读提示
     *
     * @param event
     */
    public void onEventMainThread(MessageDotEvent event) {
        // The dot shows only when neither upload indicator is visible and the event asks for it,
        // so upload status hides the message dot.
        if (!amainImgFail.isShown() && !amainTextProgress.isShown() && event.isShown()) {
            amainViewPdot.setVisibility(View.VISIBLE);
        } else {
            amainViewPdot.setVisibility(View.GONE);
        }
    }

    /**
     * 最新关注
     *
     * @param event
     */
    public void onEventMainThread(NewFollowVideoEvent event) {
    }

    public void onEventMainThread(PausePlayEvent event) {
        //暂停播放.
        PlaybackManager.getInstance().pause();
    }

    // 登陆相关
    public void onEventMainThread(LoginEvent event) {
        // A successful event with reqId 2 that came from WeChat login shows the bind-success
        // toast.
        if (event != null && event.isLogSucceed() && event.getReqId() == 2) {
            if (event.isWeChatLogin()) {
                ToastUtils.show(this, "绑定成功");
            }
        }
        LogUtils.log("addRedEnvelopeView","onEventMainThread");

        // 登录后请求心跳
        requestHeart();
        fromLogin = true;
        NewHomeFragment newHomeFragment = (NewHomeFragment) fragments[TAB_HOME];

        updateRedEnvelope(false);

        // Only reqId 4000 triggers the newbie gift check.
        if (event != null && event.getReqId() == 4000) {
            checkNewbieGift(event);

        }

        // Home is refreshed and then told about the login, in that order.
        if (newHomeFragment != null) {
            newHomeFragment.refresh();
            newHomeFragment.onLogin();
        }
    }

    public void onEventMainThread(LogoutEvent logoutEvent) {

        amainViewPdot.setVisibility(View.GONE);
    }


    public void onEventMainThread(PushHistoryEvent event) {
        Fragment fragment = fragments[TAB_HOME];

        // The home fragment's push-history view is updated only while the fragment is attached.
        if (null != fragment && fragment.isAdded()) {
            ((NewHomeFragment) fragment).setPushHistoryVisible(event.isShown());
        }
    }

    public void onEventMainThread(UploadVideoProgressEvent event) {
        // On the person tab both upload indicators are hidden, whatever the progress.
        if (currentIndex == TAB_PERSON) {
            amainImgFail.setVisibility(View.GONE);
            amainTextProgress.setVisibility(View.GONE);
        } else {
            String progress = event.getProgress();
            // progress is a numeric string. "0" to "99" shows the percentage and hides the dot,
            // "100" and "-200" hide both indicators, and "-100" shows the failure icon. Any other
            // value leaves the views unchanged.
            if (Integer.valueOf(progress) >= 0 && (Integer.valueOf(progress)) < 100) {
                amainImgFail.setVisibility(View.GONE);
                amainTextProgress.setVisibility(View.VISIBLE);
                amainTextProgress.setText(progress + "%");
                amainViewPdot.setVisibility(View.GONE);
            }
            if (Integer.valueOf(progress) == 100 || Integer.valueOf(progress) == -200) {
                amainImgFail.setVisibility(View.GONE);
                amainTextProgress.setVisibility(View.GONE);
            }
            if (Integer.valueOf(progress) == -100) {
                amainTextProgress.setVisibility(View.GONE);
                amainImgFail.setVisibility(View.VISIBLE);
                amainViewPdot.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(UpgradeEvent upgradeEvent) {

        // 当前在首页时才弹出升级
        if (upgradeEvent.getUpdateLevelInfoModel() != null && (YPApp.getInstance() == null || YPApp.getInstance().getCurrentActivity() == null || YPApp.getInstance().getCurrentActivity() instanceof MainActivity)) {
            // An existing dialog is reused, so a second event while it is open keeps the first
            // event's info.
            if (upgradeDialog == null) {
                upgradeDialog = new UpgradeDialog(this, upgradeEvent.getUpdateLevelInfoModel());
            }
            if (!upgradeDialog.isShowing()) {
                upgradeDialog.show();
            }
            // Both listeners are set again on each qualifying event, replacing the previous ones.
            upgradeDialog.setOnViewMoreListener(new UpgradeDialog.OnViewMoreListener() {
                @Override
                public void onViewMore() {

                    Bundle bundle = new Bundle();
                    bundle.putString("field_url", UrlUtils.getUrl(MainActivity.this, UrlUtils.UrlType.MY_LEVEL));
                    MainActivity.this.openActivity(WebActivity.class, bundle);
                }
            });
            upgradeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Clearing the field on cancel lets the next event build a dialog with that
                    // event's info.
                    upgradeDialog = null;
                }
            });

            //呼叫上报
            requestUpgradeReport();
        }
    }

    //请求上报
    private void requestUpgradeReport() {
        RequestParams requestParams = RequestParams.create();
        requestParams.put("token", AppUtils.getToken(this));
        // Request type 56 is sent with a callback that does nothing, so the response is ignored.
        HttpRequest.post(this, 56, requestParams.build(), new HttpRequest.HttpCallback() {
            @Override
            public void onResponse(boolean success, int type, int errCode, String reason, Object extra) {

            }
        }, false);

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the
        // launching one.
        setIntent(intent);

        if (null != intent) {
            Bundle extras = intent.getExtras();
            handleIntentTarget(extras);
        }
    }

    private void handleIntentTarget(Bundle extras) {
        // Only the first matching key is handled, in this order: other user's home, WeChat
        // binding, phone binding, tab jump, push jump.
        if (extras != null) {
            if (extras.containsKey("field_target_his_home")) { //他的主页
                String hisMemberId = extras.getString("field_member_id");
                if (!TextUtils.isEmpty(hisMemberId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_other_center_member_id", hisMemberId);
                    openActivity(OtherCenterActivity.class, bundle);
                }
            } else if (extras.containsKey("field_target_bin_wechat")) { //绑定微信号
                //跳去微信登录授权
                startWechatLogin();
            } else if (extras.containsKey("field_target_bind_phone")) {//绑定手机号
                gotoBindPhone();
            } else if (extras.containsKey("field_target_tab")) {// 跳转到tab
                int tabIndex = extras.getInt("field_target_tab", 0);
                int index = extras.getInt("key_viewpager_index", 0);
                initSmartTab = extras.getBoolean("key_init_smarttab", false);
                refreshOnLaunch = extras.getBoolean("field_refreash", false);
                boolean needRefresh = extras.getBoolean("key_need_refresh_my_video", false);

                // Example: field_target_tab 1 clicks the person button, which runs onTabClicked.
                // When the user is logged in, the person fragment then refreshes, and 500 ms later
                // it switches to the inner tab given by key_viewpager_index.
                if (tabButtons != null && tabButtons.length > tabIndex && tabButtons[tabIndex] != null) {
                    final Fragment fragment = fragments[tabIndex];
                    tabButtons[tabIndex].performClick();
                    if (needRefresh) {
                        ((NewPersonFragment2) fragment).setCurrentTab(0);
                        ((RefreshableFragment) fragment).refresh();
                    } else if (fragment instanceof NewPersonFragment2 && AppInfoUtil.isLoggedIn(this)) {
                        ((NewPersonFragment2) fragment).setInitSmartTab(initSmartTab);
                        ((RefreshableFragment) fragment).refresh();
                        // The values are copied into final locals so that the delayed Runnable can
                        // capture them.
                        final int localIndex = index;
                        final NewPersonFragment2 targetFragment = (NewPersonFragment2) fragment;
                        // The Handler is created on the calling thread, so the inner tab is
                        // switched on that thread after 500 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                targetFragment.setCurrentTab(localIndex);
                            }
                        }, 500);

                        // Reset here because the flag has already been handed to the fragment
                        // directly.
                        initSmartTab = false;
                    }
                }
            } else if (extras.containsKey("field_target_jpush_model")) { //推送跳转
                PushExtraModel pushExtraModel = (PushExtraModel) extras.getParcelable("field_target_jpush_model");
                if (null != pushExtraModel) {
                    PushJumpHelper.handlePushJump(this, extras, pushExtraModel);
                }
            }

        }
    }

    /**
     * 绑定手机号跳转
     */
    private void gotoBindPhone() {
        openActivity(UpdatePhoneStep2Activity.class);
    }

    private void startWechatLogin() {
        PreferenceUtil.put(this, "key_wechat_click", 2);
        // The first entry of the WeChat key array serves as the app id for both the API object and
        // its registration.
        String[] wxKeys = AppInfoUtil.getWeChatKeys((Context) this);
        String APP_ID = wxKeys[0];
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.registerApp(APP_ID);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "test";
        // 当手机未安装微信客户端，提醒用户安装微信
        if (!api.isWXAppInstalled()) {
            ToastUtils.showWithType(MainActivity.this, "未安装微信客户端", ToastUtils.ToastType.WARNING);
            return;
        }
        if (!api.sendReq(req)) {
            ToastUtils.showWithType(MainActivity.this, "跳转微信失败", ToastUtils.ToastType.WARNING);
            return;
        }
    }

    public void onEventMainThread(SyncVideoEvent event) {
        // Any exception, including a failed cast of the home slot, is logged and dropped.
        try {
            NewHomeFragment newHomeFragment = (NewHomeFragment) fragments[TAB_HOME];
            if (null != newHomeFragment) {
                newHomeFragment.syncVideo(event.getVideoItemModel());
            }
        } catch (Exception e) {
            LogUtils.log(TAG, "onEventMainThread exception:" + e.toString());
        }
    }

    @Override
    public void onResponse(boolean succed, int reqId, int type, String param, Object result) {
        // Only type 32, the heartbeat, is handled. Other response types are ignored.
        if (type == 32) {
            //请求心跳
            handleHeartResponse(succed, reqId, (HeartModel) result);
        }
    }

    private void handleHeartResponse(boolean succed, int reqId, HeartModel heartInfo) {
        // Acts only on a successful response with reqId 0 and a non-null model. The watch bubble
        // and the one-hour reward are posted as separate events.
        if (succed && reqId == 0) {
            if (null == heartInfo) {
                return;
            }
            //心跳的观看气泡
            if (heartInfo.getVideoWatchBuble() != null) {
                EventBus.getDefault().post(new VideoWatchBubbleEvent(heartInfo.getVideoWatchBuble()));
            }
            //一小时奖励弹窗
            if (heartInfo.getOne_hour_info() != null && heartInfo.getOne_hour_info().hasReward()) {
                Activity topActivity = YPApp.getInstance().getCurrentActivity();
                // The reward event is posted when the top activity is not finishing, or when it is
                // a StartActivity even while finishing.
                if (null != topActivity && (!topActivity.isFinishing() || topActivity instanceof StartActivity)) {
                    EventBus.getDefault().post(new AutoReceiveRewardEvent(heartInfo.getOne_hour_info()));
                }
            }
        }
    }

    /**
     * 只保存当前选中的tab
     **/
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the tab index is saved. restoreFragments reads it back under KEY_INDEX.
        outState.putInt(KEY_INDEX, currentIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back on a non-home tab clicks the home button, running the normal switch. On
                // home, presses 1500 ms apart exit the app, while presses 2500 ms apart only show
                // the toast again and reset the timer.
                if (currentIndex != TAB_HOME) {
                    tabButtons[TAB_HOME].performClick();
                } else {
                    //双击返回键
                    long currTime = System.currentTimeMillis();
                    if (currTime - lastBackPressTime > 2000) {
                        ToastUtils.showWithDuration(this, "再按一次退出趣多拍", 0);
                        lastBackPressTime = currTime;
                    } else {
                        AppManager.finishAll();
                        exitManager.exit();
                    }
                }
                // The back key is always consumed here, so super never receives it.
                consume = true;
                break;
        }

        if (consume) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public Fragment getFragment(int position) {
        // Returns null before either restoreFragments or initViews has filled the array. position
        // must be below TAB_COUNT.
        if (fragments != null) {
            return fragments[position];
        }
        return null;
    }

    /**
     * 检查相机和录音权限，
     * 低于android M(23)时做对应的检查，否则请求未授予的权限
     *
     * @return
     */
    private boolean checkCameraPermissions() {
        boolean isCheckSuccess = true;
        // Below API 23 there are no runtime permissions, so the camera and recorder are probed
        // directly. From 23 on, only the missing permissions are requested and false is returned,
        // and the result arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < 23) {
            if (!DensityUtils.isCameraUsable() || !DensityUtils.isRecordUsable(this)) {
                isCheckSuccess = false;
            }
        } else {
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            List<String> mPermissionList = new ArrayList<>();

            for (String permission : permissions) {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(MainActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permission);
                }
            }
            if (!mPermissionList.isEmpty()) {
                android.support.v4.app.ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), PERMISSION_REQUEST_CODE);//请求授权
                isCheckSuccess = false;
            }
        }
        return isCheckSuccess;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // When every permission is granted, shooting starts and any open tips dialog is
                // cancelled. Otherwise the camera is checked first, so when both are denied only
                // the camera tip appears.
                if (grantResults.length > 0 && allGranted(grantResults)) {//权限通过
                    AppInfoUtil.startShoot(this);
                    if (null != permissionDialog && permissionDialog.isShowing()) {
                        permissionDialog.cancel();
                    }
                } else {//提示权限开启信息
                    if (PackageManager.PERMISSION_GRANTED != android.support.v4.content.ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA)) {
                        // The tips dialog is created once and reused. Its icon, title and confirm
                        // listener are set again each time.
                        if (null == permissionDialog) {
                            permissionDialog = new PermissionTipsDialog(MainActivity.this);
                        }
                        permissionDialog.updateIcon(true);
                        permissionDialog.setTitle("您需要打开相机权限");
                        permissionDialog.setListener(new PermissionTipsDialog.PermissionTipsListener() {
                            @Override
                            public void onConfirm() {
                                AppUtils.openPermissionSettings(MainActivity.this);//跳转到授权设置界面
                            }
                        });
                        permissionDialog.show();
                    } else if (PackageManager.PERMISSION_GRANTED != android.support.v4.content.ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        if (null == permissionDialog) {
                            permissionDialog = new PermissionTipsDialog(MainActivity.this);
                        }
                        permissionDialog.updateIcon(false);
                        permissionDialog.setTitle("您需要打开麦克风权限");
                        permissionDialog.setListener(new PermissionTipsDialog.PermissionTipsListener() {
                            @Override
                            public void onConfirm() {
                                AppUtils.openPermissionSettings(MainActivity.this);//跳转到授权设置界面
                            }
                        });
                        permissionDialog.show();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 判断是否同意所有权限
     *
     * @param array
     * @return
     */
    private boolean allGranted(int[] array) {
        // An empty array returns true, which is why the caller also requires length > 0.
        for (int i : array) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Completes the attention-button flow: after a successful login, the task page opens.
        if (requestCode == REQUEST_LOGIN_CODE && resultCode == Activity.RESULT_OK) {
            openTaskWeb();
        }
    }

    private void openTaskWeb() {
        Bundle bundle = new Bundle();
        // The task page opens in WebActivity with its URL passed under "field_url".
        bundle.putString("field_url", UrlUtils.getUrl(this, UrlUtils.UrlType.TASK));
        openActivity(WebActivity.class, bundle);
    }
}
