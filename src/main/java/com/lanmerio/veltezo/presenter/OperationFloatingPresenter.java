/*
 * Shows a server-configured floating image inside MainActivityEx's fragment container and opens
 * its link. Login and tab switches made while logged in call requestFloatingConfig. The request
 * carries a page_id derived from the current bottom and top tabs. The response is stored, and
 * handleConfigReady adds, refreshes, shows or hides the view. Tab switches and logout hide the
 * view first. initialize opens the configured URL, reports the click, then requests the config
 * again whether the report succeeds or fails.
 */
package com.lanmerio.veltezo.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.main.api.AppStartApi;
import com.lanmerio.veltezo.main.activity.MainActivityEx;
import com.lanmerio.veltezo.manager.LoginManager;
import com.lanmerio.veltezo.widgets.opetation.floating.OperationFloatingView;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd140;
import com.lanmerio.ypbasemodule.service.api.ReportApi;
import com.lanmerio.ypcommondefinemodule.contract.ContextInitializer;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.BottomNavTabSwitchEvent;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;
import com.lanmerio.ypcommondefinemodule.event.TopNavBarSwitchEvent;
import com.lanmerio.ypcommondefinemodule.model.FloatingWindowModel;
import com.lanmerio.ypcommondefinemodule.model.ReportOperateModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class OperationFloatingPresenter implements ManagedPresenter, ContextInitializer {

    /**
     * Replaced on every successful request; null makes handleConfigReady hide the view.
     */
    private FloatingWindowModel floatingWindowConfig;
    /**
     * Null until addFloatingView attaches one, and set back to null when removed, so the next
     * shown config builds a fresh view.
     */
    private OperationFloatingView floatingView;
    /**
     * Static, so it is shared by all instances. It is true only from showFloatingView until the
     * next hide, and setFloatingVisible restores from it.
     */
    public static boolean floatingVisible = false;

    /**
     * Starts as 1 and 5, the pair encodeRequestParams maps to page_id 5 and updateLayoutParams
     * places 390 dp above the bottom area.
     */
    private int bottomTabId = 1;
    private int topTabId = 5;

    @Override
    public boolean isActive() {
        AppLogger.debug("OperationFloatingPresenter", "init");
        EventBus.getDefault().register(this);
        return true;
    }

    /**
     * The view is detached only when the top activity is MainActivityEx; see removeFloatingView.
     */
    @Override
    public void release() {
        AppLogger.debug("OperationFloatingPresenter", "unInit");
        EventBus.getDefault().unregister(this);
        removeFloatingView();
    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTOperationFloating;
    }

    /**
     * The context passed in is the one the web view is started from.
     */
    @Override
    public void initialize(Context context) {
        handleOperationViewClicked(context);
    }

    /**
     * The tab id is saved even when logged out, so a later request uses the current page.
     */
    public void onEventMainThread(BottomNavTabSwitchEvent event) {
        AppLogger.debug("OperationFloatingPresenter", "onEventMainThread BottomNavTabSwitchEvent, tabId:" + event.getCurTabId());
        hideFloatingView();

        bottomTabId = event.getCurTabId();
        if (isLoggedIn()) {
            requestFloatingConfig();
        }
    }

    public void onEventMainThread(TopNavBarSwitchEvent event) {
        AppLogger.debug("OperationFloatingPresenter", "onEventMainThread TopNavBarSwitchEvent, tabId:" + event.getCurTabId());
        hideFloatingView();

        topTabId = event.getCurTabId();
        if (isLoggedIn()) {
            requestFloatingConfig();
        }
    }

    public void onEventMainThread(LogoutEvent event) {
        AppLogger.debug("OperationFloatingPresenter", "onEventMainThread LogoutEvent");
        hideFloatingView();
    }

    /**
     * Requests without a login check, unlike the tab handlers.
     */
    public void onEventMainThread(LoginEvent event) {
        AppLogger.debug("OperationFloatingPresenter", "onEventMainThread LoginEvent");
        requestFloatingConfig();
    }

    /**
     * 处理点击事件
     */
    private void handleOperationViewClicked(Context context) {
        // The web view opens only with a config, a non-empty URL and a context. The click is
        // reported in every case, and the report triggers a fresh config request.
        AppLogger.debug("OperationFloatingPresenter", "handleOperationViewClicked");
        if (floatingWindowConfig != null && !TextUtils.isEmpty(floatingWindowConfig.getUrl()) && context != null) {
            ARouter.getInstance().build("/activity/webview")
                    .withString("field_url", UrlUtils.buildUrl(context, floatingWindowConfig.getUrl()))
                    .navigation(context);
        }
        reportOperateClick();
    }

    /**
     * 配置数据加载完成
     */
    private void handleConfigReady() {
        // A null config hides the view regardless of the top activity. Otherwise nothing changes
        // unless the top activity is alive and is MainActivityEx. There the view is shown only
        // when enable is 1 and the image is non-empty. An existing view reloads the image at 75x80
        // dp and gets its margins recomputed for the current tabs; otherwise a new view is added.
        AppLogger.debug("OperationFloatingPresenter", "handleOperationFloatingConfigReady");
        if (floatingWindowConfig == null) {
            hideFloatingView();
        } else {
            Activity context = ManagerHolder.getRegistry().getTopActivity();
            if (ActivityUtils.isActivityAlive(context)) {
                if (context instanceof MainActivityEx) {
                    if (floatingWindowConfig.getEnable() == 1) {
                        if (TextUtils.isEmpty(floatingWindowConfig.getImage())) {
                            hideFloatingView();
                        } else {
                            if (floatingView == null) {
                                addFloatingView(context);
                            } else {
                                floatingView.loadImage(floatingWindowConfig.getImage(), DensityUtils.dip2px(context, 75.0F), DensityUtils.dip2px(context, 80.0F));
                                updateLayoutParams(floatingView);
                            }
                            showFloatingView();
                        }
                    } else {
                        hideFloatingView();
                    }
                }
            }
        }
    }

    /**
     * Attaches only when fragment_container is a FrameLayout. Otherwise floatingView stays null
     * and the following showFloatingView does nothing. The image is loaded after the view is
     * added.
     */
    private void addFloatingView(Activity context) {
        View decorView = context.findViewById(android.R.id.content);
        ViewGroup view = (ViewGroup) decorView.findViewById(R.id.fragment_container);
        if (view instanceof FrameLayout) {
            FrameLayout fl = (FrameLayout) view;
            floatingView = createFloatingView(context);
            if (floatingView != null) {
                fl.addView(floatingView);
                floatingView.loadImage(floatingWindowConfig.getImage(), DensityUtils.dip2px(context, 75.0F), DensityUtils.dip2px(context, 80.0F));
            }

        }
    }

    /**
     * 获取悬浮窗View
     */
    private OperationFloatingView createFloatingView(Activity context) {
        // The presenter is attached and the layout params are set before the caller adds the view
        // to the container.
        AppLogger.debug("OperationFloatingPresenter", "initOperationFloatingView, activity:" + context);

        OperationFloatingView view = new OperationFloatingView(context);
        view.attachPresenter(this);

        // 大小位置调整
        updateLayoutParams(view);

        return view;
    }

    private void removeFloatingView() {
        // Acts only when the top activity is MainActivityEx. The view is removed if
        // fragment_container is its parent, and the reference is cleared either way. From any
        // other top activity the reference is kept.
        AppLogger.debug("OperationFloatingPresenter", "tryToRemoveOperationFloatingView");
        Activity activity = ManagerHolder.getRegistry().getTopActivity();
        if (activity != null) {
            if (activity instanceof MainActivityEx) {
                if (floatingView != null) {
                    if (activity != null) {
                        View decorView = activity.findViewById(android.R.id.content);
                        ViewGroup view = (ViewGroup) decorView.findViewById(R.id.fragment_container);
                        if (view instanceof FrameLayout) {
                            FrameLayout fl = (FrameLayout) view;
                            if (floatingView.getParent() == fl) {
                                fl.removeView(floatingView);
                            }
                        }
                    }
                    floatingView = null;
                }
            }
        }
    }

    /**
     * Counts as logged out when no login manager is registered.
     */
    private boolean isLoggedIn() {
        boolean ret = false;
        LoginManager manager = (LoginManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
        if (manager != null) {
            ret = manager.isLoggedIn();
        }
        return ret;
    }

    /**
     * 隐藏操作悬浮窗
     */
    private void hideFloatingView() {
        // An existing view is always hidden first. If fragment_container holds more than one child
        // and its last child is not an OperationFloatingView, the view is removed and cleared. The
        // next config then builds a new view, which addFloatingView appends as the last child.
        // Example: children [A, floating, B] lead to removal, while [A, floating] keeps the view.
        if (floatingView != null) {
            floatingVisible = false;
            floatingView.setViewVisible(false);
        }
        final Activity context = ManagerHolder.getRegistry().getTopActivity();
        if (context != null) {
            if (context instanceof MainActivityEx) {
                View decorView = context.findViewById(android.R.id.content);
                ViewGroup view = (ViewGroup) decorView.findViewById(R.id.fragment_container);
                if (view != null) {
                    if (view.getChildCount() > 1) {
                        View vv = view.getChildAt(view.getChildCount() - 1);
                        if (!(vv instanceof OperationFloatingView)) {
                            view.removeView(floatingView);
                            floatingView = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示操作悬浮窗
     */
    private void showFloatingView() {
        // Requires login and an existing view. Each time the view is shown, floatingVisible is set
        // and cmd 140 is reported with "1", "1".
        if (isLoggedIn()) {
            if (floatingView != null) {
                floatingVisible = true;
                floatingView.setViewVisible(true);
                AppLogger.debug("OperationFloatingPresenter", "showOperationFloatingView, window type=" + 1 + ", action=" + 1);
                new ReportCmd140("1", "1").reportImmediatelly();
            }
        }
    }

    /**
     * 配置数据请求
     */
    private void requestFloatingConfig() {
        // Sends no key. Failures are ignored, leaving the previous config and view state
        // unchanged.
        AppLogger.debug("OperationFloatingPresenter", "requestFloatingWindowConfig");
        AppStartApi.getFloatingWindowConfig(encodeRequestParams(""), new ResponseCallback<FloatingWindowModel>() {
            @Override
            public void onSuccess(FloatingWindowModel bannerModel) {
                floatingWindowConfig = bannerModel;
                handleConfigReady();
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Maps tabs to page_id. Bottom tabs 3, 7, 8 and 9 pass through. Bottom tab 1 uses the top tab
     * when it is 4, 5 or 6. Anything else gives -1. Example: bottom 1 with top 6 gives page_id 6,
     * and bottom 2 gives -1. The width 75 and height 80 match the dp size the view is laid out at.
     * The key is added only when non-empty, and any exception returns an empty string.
     */
    private String encodeRequestParams(String key) {
        String request = "";
        try {
            int pageId = 3;
            if (bottomTabId == 3) {
                pageId = 3;
            } else if (bottomTabId == 1) {
                if (topTabId == 5) {
                    pageId = 5;
                } else if (topTabId == 6) {
                    pageId = 6;
                } else if (topTabId == 4) {
                    pageId = 4;
                } else {
                    pageId = -1;
                }
            } else if (bottomTabId == 7) {
                pageId = 7;
            } else if (bottomTabId == 8) {
                pageId = 8;
            } else if (bottomTabId == 9) {
                pageId = 9;
            } else {
                pageId = -1;
            }

            int width = 75;
            int height = 80;
            JSONObject json = new JSONObject();
            json.put("page_id", pageId);
            json.put("width", width);
            json.put("height", height);
            if (!TextUtils.isEmpty(key)) {
                json.put("key", key);
            }
            AppLogger.debug("OperationFloatingPresenter", "encodeRequestParams: tab_id:" + pageId + ", key:" + key);
            request = ParamSigner.sign(json);
        } catch (Exception e) {
        }
        return request;
    }

    /**
     * Reports cmd 140 with "1", "2", then sends the config's key to ReportApi; with no config the
     * key is left out. Both outcomes request the config again, so the view is refreshed after
     * every click.
     */
    private void reportOperateClick() {
        AppLogger.debug("OperationFloatingPresenter", "reportOperateClick， report cmd 140, window type=1, action=2");
        new ReportCmd140("1", "2").reportImmediatelly();
        ReportApi.reportOperate(encodeRequestParams(floatingWindowConfig != null ? floatingWindowConfig.getKey() : ""), new ResponseCallback<ReportOperateModel>() {
            @Override
            public void onSuccess(ReportOperateModel reportOperateModel) {
                requestFloatingConfig();
            }

            @Override
            public void onFailure(int code, String msg) {
                requestFloatingConfig();
            }
        });
    }

    private void updateLayoutParams(OperationFloatingView view) {
        // Sizes the view at 75x80 dp, anchored at the bottom right of the FrameLayout. On bottom
        // tab 1 with top tab 5 it sits flush right, bottom_ad_area_height plus 390 dp up.
        // Otherwise it sits 10 dp from the right, bottom_ad_area_height plus 63 dp up. Nothing is
        // set without a top activity.
        int bottomHeight = (int) YPApp.getAppContext2().getResources().getDimension(R.dimen.bottom_ad_area_height);
        Activity context = ManagerHolder.getRegistry().getTopActivity();

        if (context != null && view != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtils.dip2px(context, 75.0F), DensityUtils.dip2px(context, 80.0F));
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;


            if (topTabId == 5 && bottomTabId == 1) {
                lp.setMargins(0, 0, DensityUtils.dip2px(context, 0.0F), bottomHeight + DensityUtils.dip2px(context, 390.0F));
            } else {
                lp.setMargins(0, 0, DensityUtils.dip2px(context, 10.0F), bottomHeight + DensityUtils.dip2px(context, 63.0F));
            }

            view.setLayoutParams(lp);
        }
    }

    /**
     * true hides the view. false restores the state recorded in floatingVisible without changing
     * that flag.
     */
    public void setFloatingVisible(boolean visible) {
        if (floatingView != null) {
            if (visible) {
                floatingView.setViewVisible(false);
            } else {
                floatingView.setViewVisible(floatingVisible);
            }
        }
    }
}
