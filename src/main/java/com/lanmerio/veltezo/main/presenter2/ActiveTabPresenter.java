/*
 * Drives the header of the activity tab: it fetches the tab configuration, passes the banner part
 * to the attached BannerView and the left and right buttons to a toolbar it builds itself, and
 * turns banner and toolbar taps into navigation. setPresenter must supply the banner view and
 * addContainer must build the toolbar before a loadTabConfig response arrives, because each result
 * is dropped while its target is null. onRefresh and onLoadMore also forward pull-to-refresh and
 * load-more to the item presenter held by the HotActiveFragment. Each tap first sends a
 * ReportCmd183 event whose first value marks the source: 1 for the left button, 2 for the right
 * button, 3 for a banner item.
 */
package com.lanmerio.veltezo.main.presenter2;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import io.reactivex.functions.Consumer;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.contract.ActiveItemView;
import com.lanmerio.veltezo.main.contract.ActiveView;
import com.lanmerio.veltezo.main.contract.BannerView;
import com.lanmerio.veltezo.main.fragment.HotActiveFragment;
import com.lanmerio.veltezo.manager.LoginManager;
import com.lanmerio.veltezo.ypcommonui.toolbar.ToolbarHelper;
import com.lanmerio.veltezo.ypcommonui.view.ToolbarView;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.DetailLauncher;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd183;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.model.ActiveConfigModel;
import com.lanmerio.ypcommondefinemodule.model.ButtonBean;
import com.lanmerio.ypcommondefinemodule.contract.ViewHost;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 负责活动Tab头部和推荐位的数据展示
 */
public class ActiveTabPresenter implements ActiveView,
        ToolbarView.LeftClickListener, ToolbarView.RightClickListener {
    /**
     * Static, so every instance of this presenter shares one client.
     */
    private static ApiClient apiManager = ApiClient.getInstance();

    private BannerView bannerView;
    private ToolbarView titleBar;

    @Override
    public void loadTabConfig() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("token", AppUtils.getToken());
        // The signature covers only the token, which is also sent beside it, so any new request
        // parameter has to be put into params as well or the signature will not match it.
        String sign = ParamSigner.sign(params);
        apiManager.getService().getActivityTabConfig(sign, AppUtils.getToken())
                .compose(new IoMainTransformer()).subscribe((Consumer<ApiResponse>) response -> {
            if (response.isSuccess()) {
                // The payload is cast to ActiveConfigModel, so this endpoint's data must have that
                // type; any failure goes to the empty error consumer below, which leaves the
                // previous banner and buttons on screen.
                ActiveConfigModel data = (ActiveConfigModel) response.getData();
                // Updates only while a banner view is attached, so a late response after release() does
                // nothing.
                if (sign != null && bannerView != null) {
                    showBanner(data.getBanner());
                    showTitle(data.getTitleBean());
                }
            }
        }, throwable -> {
        });
    }

    @Override
    public void onRefresh(HotActiveFragment fragment) {
        // A refresh reloads the header and then asks the list presenter to restart; in
        // HotActivePresenter, onShow resets to the first page unless a load-more is running.
        loadTabConfig();
        if (fragment != null) {
            ActiveItemView presenter = fragment.presenter;
            if (presenter != null) {
                presenter.onShow();
            }
        }
    }

    @Override
    public void onLoadMore(HotActiveFragment fragment) {
        // Load-more is forwarded as onHide, which HotActivePresenter uses to request the next
        // page.
        if (fragment != null) {
            ActiveItemView presenter = fragment.presenter;
            if (presenter != null) {
                presenter.onHide();
            }
        }
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void release() {
        // Only the banner view is dropped; titleBar stays, so showTitle can still update the
        // toolbar after release.
        bannerView = null;
    }

    @Override
    public PresenterType getPresenterType() {
        return null;
    }

    @Override
    public void setPresenter(ViewHost host) {
        // The host must be a BannerView or the cast throws.
        bannerView = new WeakReference<>(((BannerView)host)).get();
    }

    @Override
    public void addContainer(RelativeLayout viewGroup) {
        titleBar = new ToolbarHelper(viewGroup);
        String title = "";
        if (AppUtils.getTabConfig() != null){
            title = AppUtils.getTabConfig().getTabName(9);
        }
        // The title falls back to the tab_find string when the tab config is missing or gives an
        // empty name.
        titleBar.setTitle(TextUtils.isEmpty(title) ? ManagerHolder.getApplication().getString(R.string.tab_find) : title);
        titleBar.setLeftClickListener(this);
        titleBar.setRightClickListener(this);
    }

    @Override
    public void showActives(List<ActiveConfigModel.BannerBean.DataBean> list, int position) {
        // Taps that come too fast in a row are ignored and are not reported.
        if (ClickUtils.isFastClick(0)) {
            return;
        }
        // An out-of-range position still reports a banner tap (type 3), but with an empty key, and
        // opens nothing; for example, position 3 in a 3-item list ends here.
        if (list == null || list.size() <= position) {
            reportClick("3","");
            return;
        }
        boolean isLoggedIn = ((LoginManager) ManagerHolder.getInstance().getManager(ManagerType.kMTLogin)).isLoggedIn();
        ActiveConfigModel.BannerBean.DataBean activeHeadBean = list.get(position);
        if (activeHeadBean != null) {
            reportClick("3",activeHeadBean.getKey());
            // 0-内部专辑Id 1-外链
            if (activeHeadBean.getType()== 0){
                String field_id = activeHeadBean.getField_id();
                DetailLauncher.openAlbum(ManagerHolder.getAppContext(), field_id, false,"");
            }else {
                String url = activeHeadBean.getUrl();
                // Logged-out users are sent to login with the URL attached, so the page can still
                // be opened after signing in.
                if (isLoggedIn){
                    ARouter.getInstance().build("/activity/webview")
                            .withString("field_url", UrlUtils.buildUrl(ManagerHolder.getInstance().getContext(), url)).navigation();
                }else {
                    jumpToLogin(url);
                }
            }
        } else {
            reportClick("3","");
        }
    }

    private void showBanner(ActiveConfigModel.BannerBean banner) {
        if (bannerView != null) {
            // A missing or disabled banner hides the banner area instead of leaving stale data
            // visible.
            if (banner == null || !banner.getEnable()) {
                bannerView.hideBanner();
            }else {
                bannerView.onBannerDataLoaded(banner.getData());
            }
        }
    }

    public void showTitle(ActiveConfigModel.TitleBean title) {
        // Returns while addContainer has not built the toolbar yet, so a config response that
        // arrives first leaves the buttons unset.
        if (title == null || titleBar == null) {
            return;
        }
        ButtonBean left = title.getLeft();
        ButtonBean right = title.getRight();
        titleBar.setLeftButton(left);
        titleBar.setRightButton(right);
    }

    @Override
    public void onLeftClick(View view, ButtonBean bean) {
        // The tap is reported before the bean check, so taps on a button with no data are counted
        // too.
        reportClick("1","");
        if (bean != null) {
            String url = bean.getUrl();
            boolean isLoggedIn = ((LoginManager) ManagerHolder.getInstance().getManager(ManagerType.kMTLogin)).isLoggedIn();
            if (isLoggedIn){
                openWebView(url);
            } else {
                jumpToLogin(url);
            }
        }


    }

    private void jumpToLogin(String url) {

        Postcard postcard = ARouter.getInstance().build("/activity/login");
        // Without a URL the login page opens with no follow-up web jump.
        if (!TextUtils.isEmpty(url)) {
            postcard.withBoolean("KEY_JUMP_WEB", true).withString("field_url", UrlUtils.buildUrl(ManagerHolder.getInstance().getContext(), url));
        }
        // Navigation runs from the current activity so the slide-from-bottom transition is applied
        // to it.
        postcard.withTransition(R.anim.slide_bottom_in,R.anim.slide_bottom_out).navigation(ManagerHolder.getInstance().getCurrentActivity());
    }

    @Override
    public void onRightClick(View view, ButtonBean bean) {
        // Unlike the left button, the right button opens its page without a login check.
        reportClick("2","");
        if (bean != null) {
            openWebView(bean.getUrl());
        }
    }

    private void openWebView(String url){
        ARouter.getInstance().build("/activity/webview")
                .withString("field_url", UrlUtils.buildUrl(ManagerHolder.getInstance().getContext(), url)).navigation();
    }

    private void reportClick(String type,String height) {
        ReportCmd183 reporter = new ReportCmd183(type,height);
        reporter.reportImmediatelly();
    }
}
