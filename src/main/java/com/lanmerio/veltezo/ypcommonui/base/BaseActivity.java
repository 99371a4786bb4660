/*
 * Base for the app's screens; a final onCreate fixes the setup order. onCreate reads extras,
 * adapts density, registers with the shared registry, attaches swipe-back if enabled, injects
 * router fields, registers a network receiver, sets the layout and binds views. It then calls a
 * fixed chain of empty hooks that subclasses override. onResume and onPause mark the activity
 * active, report to the analytics agent and the page listener, and switch the page's display mode;
 * onDestroy undoes the receiver, the binding, the tracker and the registry entry. It also hosts
 * shared dialogs and, on back press, works around the fragment manager's saved-state check by
 * reflection.
 */
package com.lanmerio.veltezo.ypcommonui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;
import com.umeng.analytics.MobclickAgent;
import com.lanmerio.veltezo.ypcommonui.callback.ActivityCallback;
import com.lanmerio.veltezo.ypcommonui.dialog.AutoReceiveRewardDialog;
import com.lanmerio.veltezo.ypcommonui.dialog.NewRedEnvelopeDialog;
import com.lanmerio.veltezo.ypcommonui.view.BubbleView;
import com.lanmerio.veltezo.ypcommonui.widgets.ActivityLifecycleTracker;
import com.lanmerio.veltezo.ypcommonutils.R;
import com.lanmerio.ypbasemodule.receiver.NetworkChangeReceiver;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils2;
import com.lanmerio.ypbasemodule.helper.StatusBarUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.contract.DisplayManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.TouchEvent;
import com.lanmerio.ypcommondefinemodule.model.AutoReceiveRewardModel;
import com.lanmerio.ypcommondefinemodule.model.HeartModel;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.List;

public abstract class BaseActivity extends DebugActivity
        implements ActivityCallback, NetworkChangeReceiver.NetworkListener {

    /**
     * Set only after initLayout. The hooks run after it, so initPage called from onCreate sees
     * true, while an initLayout override that calls initPage would see false.
     */
    private boolean initialized;

    protected BubbleView bubbleView;
    protected String userId;
    protected AppManager pageHelper;
    /**
     * true from onCreate and onResume until onPause.
     */
    protected boolean active;
    private int displayWidth;
    private int displayHeight;

    protected NewRedEnvelopeDialog progressDialog;
    private AutoReceiveRewardDialog rewardDialog;

    private NetworkChangeReceiver networkReceiver;
    private Unbinder unbinder;

    /**
     * 返回
     */
    public void onBack(View view) {
        finish();
    }

    public ScreenMode getScreenMode() {
        // Before KitKat screens default to full screen; onCreate applies the choice after all
        // hooks, and subclasses can override it.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                ? ScreenMode.kSMFull
                : ScreenMode.kSMNormal;
    }

    protected PageListener pageListener;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs first, so every later step and hook can use values read from the saved state, which
        // is null on a fresh start.
        readExtras(savedInstanceState);
        setActive(true);

        AppLogger.debug(
                "BaseActivity",
                "BaseActivity onCreate Start. currentProcessName: "
                        + AppUtils.getProcessName(android.os.Process.myPid())
                        + ", currentProcessID："
                        + android.os.Process.myPid());

        DensityUtils2.adaptDensity(this, getApplication());

        pageHelper = ManagerHolder.getRegistry();
        // The flag tells the registry whether this activity is being recreated from saved state.
        pageHelper.addToTask(this, savedInstanceState != null);

        // Falls back to an empty string when no user id is stored; onResume reads it again.
        userId = (String) PrefsHelper.loadPref(this, "key_user_id", "");
        displayHeight = DensityUtils.getScreenHeight(this);
        displayWidth = DensityUtils.getScreenWidth((Context) this);

        if (isSwipeBackEnabled()) {
            setupSwipeBack();
        }
        ARouter.getInstance().inject(this);
        registerNetworkReceiver();

        // The content view must be set before ButterKnife.bind, because binding looks up views
        // that the layout created.
        initLayout();
        initialized = true;

        unbinder = ButterKnife.bind(this);
        initRouter();
        toggleDebugView();
        subscribeLogs();
        // The subclasses' own init hooks, in the order they rely on; views are bound by now.
        initParams();
        beforeInit();
        preInitView();
        initData();
        initView();
        initWidgets();
        initViews();
        afterInit();
        initListener();
        bindListeners();
        initEvents();
        initEvent();
        initListeners();
        loadData();
        initPage();

        // Applied after every hook, so an overridden getScreenMode can depend on state the hooks
        // set.
        if (getScreenMode() == ScreenMode.kSMFull) {
            getWindow()
                    .setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); // 清除这个标记位即可
        }

        AppLogger.debug("BaseActivity", "BaseActivity onCreate end");
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Re-applies the density adaptation before each view the activity inflates, not only once
        // in onCreate.
        DensityUtils2.adaptDensity(this, getApplication());
        return super.onCreateView(parent, name, context, attrs);
    }

    protected void initRouter() {
        // Called in onCreate after views are bound; by default it only sets up the status bar.
        StatusBarUtils.setStatusBar(this, null);
    }

    /**
     * 显示进度框
     */
    public void showProgress(String title) {
        // The dialog is created once and reused; each call replaces its text and listener, and the
        // listener's callback goes to onProgressCancel, which is empty here.
        if (progressDialog == null) {
            progressDialog = new NewRedEnvelopeDialog(this);
        }
        progressDialog.setMoney(title);
        progressDialog.setListener(
                new NewRedEnvelopeDialog.RedEnvelopeListener() {
                    @Override
                    public void onMoreClick() {
                        onProgressCancel();
                    }
                });
        progressDialog.show();
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    public void showReward(AutoReceiveRewardModel model) {
        if (rewardDialog == null) {
            rewardDialog = new AutoReceiveRewardDialog(this, model);
        } else {
            // While the dialog is showing, the new model is not applied: scheduleShow is called
            // and the method returns. Otherwise the model is set and the dialog is shown with
            // auto-dismiss.
            if (rewardDialog.isShowing()) {
                rewardDialog.scheduleShow();
                return;
            }
            rewardDialog.setRewardModel(model);
        }
        rewardDialog.showAndAutoDismiss();
    }

    private void onProgressCancel() {}

    public void showBubble(HeartModel.BubbleEntity bubble) {
        // A bubble that is on screen is updated in place; otherwise a new BubbleView is created
        // and added to the window's content.
        if (bubbleView != null && bubbleView.isShown()) {
            bubbleView.setRedData(bubble);
        } else {
            bubbleView = new BubbleView(this, bubble);
            getWindow().addContentView(bubbleView, bubbleView.getLayoutParams());
        }
    }

    protected void initPage() {
        if (initialized) {
            pageHelper.showPendingBubble();
        }
    }

    /**
     * 子类实现该方法，类似selLayoutID的功能，可以处理更多操作。
     */
    @SuppressLint("ResourceType")
    protected void initLayout() {
        // A layout id of 0 or less skips setContentView, for subclasses that build their own
        // content.
        // Screens that give their layout in getLayoutResId return their page id from getLayoutId.
        int layoutId = getLayoutResId() > 0 ? getLayoutResId() : getLayoutId();
        if (layoutId > 0) {
            setContentView(layoutId);
        }
    }

    protected int getLayoutId() {
        return 0;
    }

    public int getLayoutResId() {
        return 0;
    }

    protected int getPageId() {
        // Example: with getLayoutResId returning a positive id the page id is getLayoutId's value,
        // and with both at their default of 0 it is 0. setTabEnabled passes this id to the display
        // manager.
        return getLayoutResId() > 0 ? getLayoutId() : 0;
    }

    /**
     * Empty hooks that onCreate calls once each, in the order listed there; subclasses override
     * only the ones they need.
     */
    public void initParams() {}

    public void beforeInit() {}

    public void preInitView() {}

    public void initData() {}

    public void initView() {}

    public void initWidgets() {}

    public void initViews() {}

    public void afterInit() {}

    public void initListener() {}

    public void bindListeners() {}

    public void initEvents() {}

    public void initEvent() {}

    public void loadData() {}

    public void readExtras(Bundle savedInstance) {}

    @Override
    public void onNetworkChanged(boolean connected) {}

    @Override
    public void onActivityReady() {}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, and injecting again refreshes the
        // router fields from its extras.
        setIntent(intent);
        ARouter.getInstance().inject(this);
    }

    public void registerNetworkReceiver() {
        // Registered in onCreate with this activity as its listener, and unregistered in
        // onDestroy.
        networkReceiver = new NetworkChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.Net.wifi.WIFI_STATE_CHANGED");
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    public void toggleDebugView() {}

    public void initListeners() {}

    public void subscribeLogs() {}

    protected void setupSwipeBack() {
        // Swipe-back works only from the left edge and finishes the screen once the drag passes
        // 35% of the width; the scrim fades from 0.8 alpha to none.
        int primary = getResources().getColor(R.color.black);

        Slidr.attach(
                this,
                new SlidrConfig.Builder()
                        .primaryColor(primary)
                        .secondaryColor(0xFF000000)
                        .position(SlidrPosition.LEFT)
                        .scrimStartAlpha(0.8f)
                        .scrimEndAlpha(0F)
                        .velocityThreshold(0F)
                        .distanceThreshold(.35f)
                        .edge(true)
                        .build());
    }

    protected boolean isPageTrackEnabled() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActive(true);
        MobclickAgent.onResume(this);
        // Page tracking can be turned off by overriding isPageTrackEnabled.
        if (isPageTrackEnabled()) {
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
        }
        // Read again on every resume, so a user id stored while another screen was in front is
        // picked up.
        userId = (String) PrefsHelper.loadPref(this, "key_user_id", "");
        ManagerHolder.getRegistry().showPendingMessage(this);
        if (pageListener != null) {
            pageListener.onPageResume();
        }
        ActivityLifecycleTracker.getInstance().register(this);
        // The page's display mode is enabled here and disabled in both onPause and onStop.
        setTabEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setActive(false);
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());

        // 隐藏键盘
        View view = getCurrentFocus();
        if (view != null) {
            DensityUtils.hideKeyboard(this, view);
        }

        if (pageListener != null) {
            pageListener.onPagePause();
        }
        setTabEnabled(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        setTabEnabled(false);
    }

    private void dismissDialogs() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.cancel();
        if (rewardDialog != null && rewardDialog.isShowing()) rewardDialog.cancelPending();
    }

    @Override
    protected void onDestroy() {
        // Pending toasts are cancelled before the activity is torn down.
        ToastUtils.cancel();
        super.onDestroy();
        dismissDialogs();
        if (networkReceiver != null) unregisterReceiver(networkReceiver);
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityLifecycleTracker.getInstance().unregister(this);
        // The registry entry added in onCreate is removed last.
        pageHelper.exitFromTask(this);
    }

    /**
     * 设置活动状态
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public interface PageListener {
        void onPageResume();

        void onPagePause();
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * finish栈中除MainActivityEx外的其他Activity
     */
    protected void finishOtherActivities() {
        // Walks the registry's activity stack and finishes every live activity whose local class
        // name is not MainActivityEx, this one included unless it is that class; entries whose
        // soft reference has been cleared, and activities already finishing, are skipped.
        List<SoftReference<Activity>> activityList =
                ManagerHolder.getRegistry().getActivityStack();
        if (activityList != null) {
            for (SoftReference<Activity> ref : activityList) {
                Activity activity = ref.get();
                if (activity != null && !("MainActivityEx".equals(activity.getLocalClassName()))) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        }
    }

    protected boolean isInvalidIndex(int index, List list) {
        // Example: for a list of size 3, indices 0 to 2 are valid, while 3 and −1 are invalid; a
        // null list is invalid for every index.
        return list == null || index < 0 || list.size() <= index;
    }

    public enum ScreenMode {
        kSMNormal,
        kSMFull
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Field stateField = findStateSavedField(fragmentManager);

        // Without a fragment manager, or when no mStateSaved field is found, the default back
        // handling runs unchanged.
        if (fragmentManager == null || stateField == null) {
            super.onBackPressed();
            return;
        }
        // 暂时清除mStateSaved，避免状态保存后返回时抛出IllegalStateException
        boolean stateSaved = false;
        stateField.setAccessible(true);
        try {
            stateSaved = stateField.getBoolean(fragmentManager);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (stateSaved) {
            try {
                stateField.setBoolean(fragmentManager, false);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        try {
            // If the back press still throws IllegalStateException, the activity simply finishes.
            super.onBackPressed();
        } catch (IllegalStateException e) {
            finish();
        }
        // Restores the flag only if it was set before, so the manager's saved state ends as it was
        // found.
        if (stateSaved) {
            try {
                stateField.setBoolean(fragmentManager, true);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up mStateSaved along the object's class chain; a null object gives null.
     */
    private Field findStateSavedField(Object object) {
        Field field = null;
        if (object != null) {
            field = findField(object, "mStateSaved");
        }
        return field;
    }

    /**
     * 从类文件向上遍历object找到field name为 name 的Field, 直到源头Object
     */
    private Field findField(Object object, String name) {
        Field field = null;
        Class clazz = object.getClass();
        // The loop keeps climbing after a match, so the returned Field comes from the class
        // nearest Object that declares the name; classes without it throw, and that is ignored.
        for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                field = clazz.getDeclaredField(name);
            } catch (Exception e) {
            }
        }
        return field;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each press and each release posts a TouchEvent before normal dispatch, so listeners hear
        // touches anywhere on the screen; moves and other actions post nothing.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                EventBus.getDefault().post(new TouchEvent());
                break;
            case MotionEvent.ACTION_UP:
                EventBus.getDefault().post(new TouchEvent());
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setTabEnabled(boolean enable) {

        DisplayManager mDisplayManager =
                (DisplayManager) ManagerHolder.getManager(ManagerType.kMTPageManager);
        // Passes the page id, which is 0 unless getLayoutResId is set, together with the enable
        // flag to the page manager.
        mDisplayManager.setDisplayMode(getPageId(), true, enable);
    }
}
