/*
 * Hosts the task page in a CustomWebView with pull-to-refresh and an in-page back button,
 * reloading the page or calling into it as visibility and login state change. initWebView resolves
 * the address from the user manager's menu URL, then the app config's icon URL, then the value
 * cached under key_task_url, and writes every non-empty result back to that cache. loadUrl is the
 * single point that loads the page: it needs WechatLoginHelper to report a login and sets
 * webLoaded, which applyExtras uses to choose between a full load and restoreExtras. A failed load
 * sets pendingReload so that the next restoreExtras retries, and links opened inside the page are
 * offered to a webjump UrlHandler first.
 */
package com.lanmerio.veltezo.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.activity.MainActivityEx;
import com.lanmerio.veltezo.main.contract.ShareDialogView;
import com.lanmerio.veltezo.main.presenter.TaskPresenter;
import com.lanmerio.veltezo.webjump.UrlHandler;
import com.lanmerio.veltezo.webjump.UrlHandlerFactory;
import com.lanmerio.veltezo.view.base.VisibilityTrackingFragment;
import com.lanmerio.veltezo.widgets.CustomWebView;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.StatusBarUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.helper.WechatLoginHelper;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.contract.DisplayManager;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;

import java.util.Locale;

/**
 * 描述: 任务列表页
 */

public class TaskFragment extends VisibilityTrackingFragment implements ShareDialogView {
    private View rootView;
    private Unbinder unbinder;
    /**
     * Raw page address; currentUrl holds it after UrlUtils.buildUrl.
     */
    private String url;
    private String currentUrl;
    @BindView(R.id.task_custom_webview)
    CustomWebView customWebView;
    @BindView(R.id.view_title)
    RelativeLayout mRlToolBar;
    @BindView(R.id.view_title_back)
    RelativeLayout rlBack;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefresh;

    /**
     * True once loadUrl has started a load; onDestroyView and createExtras reset it so the next
     * applyExtras reloads.
     */
    private boolean webLoaded = false;
    /**
     * Set by onLoadError and consumed by the next restoreExtras.
     */
    private boolean pendingReload = false;
    private TaskPresenter presenter;
    /**
     * Starts at construction time, so a throttle check within 1000 ms of creation counts as
     * throttled.
     */
    private long lastCallTime = System.currentTimeMillis();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_task, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // initWebView runs before initPresenter; the refresh listener reads presenter only when a
        // refresh happens, so the order is harmless.
        initWebView();
        initPresenter();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //沉浸式状态栏处理
        if (getActivity() instanceof MainActivityEx) {
            View statusBarView = StatusBarUtils.createStatusBarView(getActivity(),
                    ContextCompat.getColor(getContext(),R.color.trans));
            ViewGroup rootView = (ViewGroup) getView();
            if (rootView != null) {
                ViewGroup root = (ViewGroup) rootView.findViewById(R.id.ll_root);
                root.addView(statusBarView, 0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Forces a full load after the view is recreated.
        webLoaded = false;
    }

    @Override
    public boolean attachPresenter(ComponentMarker p) {
        // The argument is ignored; the presenter comes from initPresenter.
        return true;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    protected int getPageId() {
        return 59;
    }

    /**
     * init WebView
     */
    private void initWebView() {
        UserManager userManager = AppUtils.getUserManager();
        if (userManager != null) {
            url = userManager.getMenuUrl(10);
            if (TextUtils.isEmpty(url)) {
                AppConfigManager config = AppUtils.getAppConfigManager();
                if (config != null) {
                    url = config.getIconUrl(10);
                }
            }

            // An empty result falls back to the cached address; a non-empty one refreshes the
            // cache.
            if (TextUtils.isEmpty(url)) {
                url = (String) PrefsHelper.loadPref(getContext(), "key_task_url", "");
            } else {
                PrefsHelper.savePref(getContext(), "key_task_url", url);
            }

            if (customWebView != null) {
                if (!TextUtils.isEmpty(url)) {
                    currentUrl = UrlUtils.buildUrl(getContext(), url);
                    // Loads right away only for a logged-in user whose page is not loaded yet;
                    // other cases wait for applyExtras or checkVisible.
                    if (userManager != null && userManager.isLoggedIn() && !webLoaded) {
                        loadUrl();
                    }
                }
            }

            customWebView.setOnLoadUrlListener(new CustomWebView.LoadUrlListener() {
                @Override
                public void onPageStarted2(String url) {
                }

                @Override
                public void onPageFinished2(String url) {
                    if (rlBack != null) {
                        // The back button shows only while the web view has history to go back to.
                        rlBack.setVisibility(customWebView.canNavigateBack() ? View.VISIBLE : View.GONE);
                    }
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }
                }

                @Override
                public void onLoadError(String url) {
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }
                    pendingReload = true;
                }


            });

            // 任务页里的桥接链接交给 webjump 处理
            customWebView.setInterceptUrlService(link -> {
                UrlHandler urlHandler = UrlHandlerFactory.create(customWebView, link);
                return urlHandler != null && urlHandler.handle(link) ? null : link;
            });

            customWebView.setOnScrollChangedCallback((l, t) -> {
                if (swipeRefresh != null) {
                    // Pull-to-refresh is enabled only while the page is scrolled to the top (t ==
                    // 0).
                    if (t == 0) {
                        swipeRefresh.setEnabled(true);
                    } else {
                        swipeRefresh.setEnabled(false);
                    }
                }
            });
        }

        if (swipeRefresh != null) {
            // The spinner is stopped by onPageFinished2, onLoadError, setLoading(false) or
            // restoreExtras.
            swipeRefresh.setOnRefreshListener(() -> {
                if (presenter != null) {
                    presenter.loadTaskUrl();
                }
            });
        }

        if (rlBack != null) {
            // The toolbar back button steps back through web history rather than leaving the
            // fragment.
            rlBack.setOnClickListener(v -> saveExtras());
        }
    }


    private void initPresenter() {
        // Created once per instance; a second onCreateView keeps the existing presenter.
        if (presenter == null) {
            presenter = new TaskPresenter();
            presenter.isActive();
            presenter.attachView(this);
        }
    }

    /**
     * Returns the result of customWebView.navigateBack(), or false without a web view, and then
     * syncs the back button's visibility.
     */
    public boolean saveExtras() {
        boolean isGoBack = false;
        if (customWebView != null) {
            isGoBack = customWebView.navigateBack();
        }
        if (rlBack != null && customWebView != null) {
            rlBack.setVisibility(customWebView.canNavigateBack() ? View.VISIBLE : View.GONE);
        }
        return isGoBack;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void restoreExtras() {
        // Compared below with 59, the same value getPageId returns.
        int currentPageId = ((DisplayManager) ManagerHolder.getManager(ManagerType.kMTPageManager)).getDisplayMode();
        AppLogger.debug("currentPageId", currentPageId + "");

        // A pending reload takes priority, and the token callback and spinner reset are skipped in
        // that case.
        if (pendingReload) {
            loadUrl();
            pendingReload = false;
        } else {
            UserManager manager = (UserManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
            if (customWebView != null && manager != null && manager.isLoggedIn()) {
                //登陆成功回调h5
                String token = manager.getToken();
                if (!TextUtils.isEmpty(token)) {
                    AppLogger.debug("WeView", "current token received");
                    // isThrottled runs first and moves lastCallTime on every call that reaches it,
                    // so the page check does not affect the throttle window.
                    if (!isThrottled(1000) && !TextUtils.isEmpty(token) && currentPageId == 59) {
                        // escape the token so it stays inside the JS string literal
                        String escapedToken = token.replace("\\", "\\\\").replace("'", "\\'");
                        customWebView.loadPage(String.format(Locale.getDefault(), "javascript:qdp_wbBack('%s')", escapedToken));
                    }
                }
            }
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void applyExtras() {
        UserManager userManager = AppUtils.getUserManager();
        if (userManager != null) {
            url = userManager.getMenuUrl(10);
        }
        if (TextUtils.isEmpty(url)) {
            url = (String) PrefsHelper.loadPref(getContext(), "key_task_url", "");
        } else {
            PrefsHelper.savePref(getContext(), "key_task_url", url);
        }

        if (customWebView != null) {
            if (!webLoaded) {
                loadUrl();
            } else {
                restoreExtras();
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(loading);
        }
    }

    @Override
    public void createExtras() {
        webLoaded = false;
    }

    @Override
    public void hideEmptyView() {
        loadUrl();
    }

    @Override
    public void checkVisible(String url) {
        if (TextUtils.isEmpty(url)) {
            this.url = (String) PrefsHelper.loadPref(getContext(),
                    "key_task_url", "");
        } else {
            PrefsHelper.savePref(getContext(), "key_task_url", url);
            this.url = url;
        }
        loadUrl();
    }

    /**
     * Throttles by time since the previous call, and every call moves the window forward: with
     * calls at 0, 800 and 1500 ms, the second and third are both throttled because each follows
     * the previous one by less than 1000 ms.
     */
    public boolean isThrottled(long interval) {
        long current = System.currentTimeMillis();
        long delta = current - lastCallTime;
        if (lastCallTime > 0 && delta < interval) {
            lastCallTime = current;
            return true;
        }
        lastCallTime = current;
        return false;
    }

    private void loadUrl() {
        // Does nothing for a user that WechatLoginHelper reports as logged out, and then leaves
        // webLoaded unchanged.
        if (!WechatLoginHelper.isLoggedIn()) {
            return;
        }
        if (customWebView != null) {
            // History is cleared before loading, so the back button cannot return to the previous
            // page.
            customWebView.clearPageHistory();
        }

        if (customWebView != null && !TextUtils.isEmpty(url)) {
            currentUrl = UrlUtils.buildUrl(getContext(), url);
            customWebView.loadPage(currentUrl);
            webLoaded = true;
        }
    }

}
