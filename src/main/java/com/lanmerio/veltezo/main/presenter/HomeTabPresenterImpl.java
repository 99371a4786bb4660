/*
 * Feeds the home screen's top menu to a MenuView from the saved app config and from bus events,
 * and forwards login, logout and new follow video signals to the view. setView must come first: it
 * registers on the bus and shows the configured top menu, or calls saveExtras when none is
 * configured. The first non-empty menu goes to showMenu and any later one to appendMenu. onLoad
 * unregisters and drops the view, after which any handler that still runs does nothing.
 */
package com.lanmerio.veltezo.main.presenter;

import com.lanmerio.veltezo.main.contract.LoadableView;
import com.lanmerio.veltezo.main.contract.MenuView;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.event.AppStartInfoEvent;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;
import com.lanmerio.ypcommondefinemodule.event.MenuConfigEvent;
import com.lanmerio.ypcommondefinemodule.event.NewFollowVideoEvent;
import com.lanmerio.ypcommondefinemodule.model.MenuConfig;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 首页顶部tab：菜单来自启动配置（menu_config.top），没有配置时用缓存或默认菜单。
 * 注册在EventBus上，onLoad（页面销毁时）注销。
 */
public class HomeTabPresenterImpl implements LoadableView {

    private MenuView view;
    /**
     * Flips to true on the first shown menu and never back, even when setView gives a new view, so
     * every later config is appended rather than shown afresh.
     */
    private boolean menuShown = false;

    public void setView(MenuView view) {
        this.view = view;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AppConfigManager configManager = AppUtils.getConfigManager();
        MenuConfig menuConfig = configManager != null ? configManager.getMenuConfig() : null;
        // An empty top list counts as no configuration, the same as a missing one.
        if (menuConfig != null && menuConfig.top != null && !menuConfig.top.isEmpty()) {
            showMenu(menuConfig.top);
        } else {
            view.saveExtras();
        }
    }

    private void showMenu(List<MenuConfig.MenuConfigInnerItem> top) {
        // Null or empty menus from events are ignored, so they never flip menuShown.
        if (view == null || top == null || top.isEmpty()) {
            return;
        }
        if (menuShown) {
            view.appendMenu(top);
        } else {
            view.showMenu(top);
            menuShown = true;
        }
    }

    public void onEventMainThread(AppStartInfoEvent event) {
        if (event != null && event.getStartModel() != null && event.getStartModel().menuConfig != null) {
            showMenu(event.getStartModel().menuConfig.top);
        }
    }

    public void onEventMainThread(MenuConfigEvent event) {
        if (event != null && event.getMenuConfig() != null) {
            showMenu(event.getMenuConfig().top);
        }
    }

    public void onEventMainThread(LoginEvent event) {
        if (view != null) {
            view.restoreExtras();
        }
    }

    public void onEventMainThread(LogoutEvent event) {
        if (view != null) {
            view.restoreExtras();
        }
    }

    /**
     * 关注的人有新视频：关注tab上显示红点
     */
    public void onEventMainThread(NewFollowVideoEvent event) {
        if (view != null && event != null && event.isShown()) {
            view.applyExtras();
        }
    }

    /**
     * 页面销毁：注销并放开view
     */
    @Override
    public void onLoad() {
        // The view is cleared so that any handler still invoked returns without touching it.
        EventBus.getDefault().unregister(this);
        view = null;
    }
}
