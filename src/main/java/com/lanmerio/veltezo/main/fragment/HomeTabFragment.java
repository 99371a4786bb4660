/*
 * Hosts the home screen's swipeable tabs: a pager of child pages built from a menu list, plus a
 * tab strip whose titles, text styles, divider slashes and follow-tab dot follow that list and the
 * selected tab id. Menus reach it from the presenter created in onCreateView through showMenu and
 * appendMenu, or are rebuilt in saveExtras and restoreExtras from the cached menu or from a
 * fallback list chosen by whether the login manager reports a signed-in user. Every menu change
 * goes through bindTabTitles, which attaches the pager to the strip and installs the click and
 * page-change listeners once per view. Page changes update currentTabId and previousTabId, post
 * TopNavBarSwitchEvent, send a report and slide the tab bar around tab 11.
 */
package com.lanmerio.veltezo.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.event.RefreshFollowListEvent;
import com.lanmerio.veltezo.main.adapter.HomeTabPagerAdapter;
import com.lanmerio.veltezo.main.contract.LoadableView;
import com.lanmerio.veltezo.main.contract.MenuView;
import com.lanmerio.veltezo.main.presenter.HomeTabPresenterImpl;
import com.lanmerio.veltezo.view.base.BaseLifecycleFragment;
import com.lanmerio.veltezo.widgets.MViewPage;
import com.lanmerio.veltezo.ypcommonui.view.BackslashView;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.StatusBarUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd134;
import com.lanmerio.ypbasemodule.report.ReportCmd179;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.FragmentState;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.TopNavBarSwitchEvent;
import com.lanmerio.ypcommondefinemodule.event.fragment.FragmentBaseEvent;
import com.lanmerio.ypcommondefinemodule.model.MenuConfig;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页tab
 */
public class HomeTabFragment extends BaseLifecycleFragment implements MenuView {

    /**
     * ButterKnife fills these in onCreateView and unbind sets them back to null in onDestroyView,
     * so code that can run without a view null-checks them first.
     */
    @BindView(R.id.smart_tab_layout)
    SmartTabLayout tabLayout;
    @BindView(R.id.fl_tab_layout)
    FrameLayout flTabLayout;
    @BindView(R.id.home_tab_view_pager)
    MViewPage viewPager;
    @BindView(R.id.ll_smart_tab_layout)
    LinearLayout linearLayout;
    /**
     * applyExtras shows this dot; onPageSelected hides it again when tab 4 is selected.
     */
    @BindView(R.id.follow_tab_dot)
    View followTabDot;
    /**
     * updateBackslashes sets the slashes' visibility from the tab count and their margins from the
     * selected tab id.
     */
    @BindView(R.id.left_backslash)
    BackslashView leftBackSlash;
    @BindView(R.id.right_backslash)
    BackslashView rightBackSlash;
    @BindView(R.id.middle_backslash)
    BackslashView middleBackSlash;

    /**
     * Kept so initTabListeners installs each listener once; onDestroyView resets both to null so
     * the next view gets new ones.
     */
    private SmartTabLayout.OnTabClickListener tabClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * bindTabTitles finds these inside the tab views for ids 5, 4, 9 and 11; a tab missing from
     * the menu leaves its field null and updateTabStyles skips it.
     */
    private TextView recommendTab;
    private TextView followTab;
    private TextView activeTab;
    private TextView channelTab;

    private HomeTabPagerAdapter tabAdapter;
    private Unbinder unbinder;
    private View rootView;
    /**
     * Set by attachPresenter; onDestroyView calls onLoad on the presenter only if it is still
     * reachable through this reference.
     */
    private WeakReference<LoadableView> presenterRef;

    /**
     * Id of the selected tab as returned by the adapter's getItemId, or -1 before any menu is
     * shown; getCurrentPageId and applyExtras read it.
     */
    private int currentTabId = -1;

    /**
     * The value currentTabId had before the latest onPageSelected, used to bring the bar back
     * after leaving tab 11.
     */
    private int previousTabId = -1;

    /**
     * Only setMenuVisible writes this; slideTabBar reads it but never changes it.
     */
    private boolean tabBarHidden = false;//标记标签栏是否已隐藏

    /**
     * A marker that is not a LoadableView fails the cast with ClassCastException; null keeps the
     * earlier reference. Always returns true.
     */
    @Override
    public boolean attachPresenter(ComponentMarker loadable) {
        if (loadable != null) {
            this.presenterRef = new WeakReference<LoadableView>((LoadableView) loadable);
        }
        return true;
    }

    @Override
    public Context getViewContext() {
        // Null until onCreateView has inflated the root.
        return rootView != null ? rootView.getContext() : null;
    }


    /**
     * Empty or null config is ignored. Otherwise a new adapter replaces the old one, titles are
     * rebound, and the position from findSelectedIndex (or 0 when it gives -1) is selected.
     */
    @Override
    public void showMenu(List<MenuConfig.MenuConfigInnerItem> config) {
        if (config != null && !config.isEmpty()) {
            tabAdapter = new HomeTabPagerAdapter(getChildFragmentManager(), config);
            viewPager.setAdapter(tabAdapter);


            bindTabTitles(config);

            // For example, config [4, 5, 11] with only id 11 marked selected gives the adapter
            // position of tab 11; with none marked it gives the position of tab 5.
            int position = findSelectedIndex(config);
            if (position != -1) {
                viewPager.setCurrentItem(position);
                // The previous id in the event is -1; currentTabId is set only after the event is
                // posted.
                EventBus.getDefault().post(new TopNavBarSwitchEvent(-1, (int) tabAdapter.getItemId(position)));
                currentTabId = (int) tabAdapter.getItemId(position);
            } else {
                viewPager.setCurrentItem(0);
                EventBus.getDefault().post(new TopNavBarSwitchEvent(-1, (int) tabAdapter.getItemId(0)));
                currentTabId = (int) tabAdapter.getItemId(0);
            }
        }
    }

    /**
     * Builds the pager from the cached menu when there is one, selecting tab 5's position;
     * otherwise from a fallback list of tabs 5 and 11 for a signed-in user, or tab 5 alone. Either
     * way titles are rebound afterwards.
     */
    @Override
    public void saveExtras() {
        List<MenuConfig.MenuConfigInnerItem> configInnerItemList = new ArrayList<>();

        List<MenuConfig.MenuConfigInnerItem> innerItems = ActivityUtils.getCachedMenu();
        if (innerItems != null && !innerItems.isEmpty()) {
            tabAdapter = new HomeTabPagerAdapter(getChildFragmentManager(), innerItems);
            viewPager.setAdapter(tabAdapter);
            configInnerItemList.addAll(innerItems);

            viewPager.setCurrentItem(tabAdapter.getPositionForTab(5));
        } else {

            UserManager userManager = (UserManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
            if (userManager != null && userManager.isLoggedIn()) {
                configInnerItemList.add(new MenuConfig.MenuConfigInnerItem(5, "推荐", 1, ""));
                configInnerItemList.add(new MenuConfig.MenuConfigInnerItem(11, "视频", 0, ""));
                tabAdapter = new HomeTabPagerAdapter(getChildFragmentManager(), configInnerItemList);
                viewPager.setAdapter(tabAdapter);
            } else {

                configInnerItemList.add(new MenuConfig.MenuConfigInnerItem(5, "推荐", 1, ""));

                tabAdapter = new HomeTabPagerAdapter(getChildFragmentManager(), configInnerItemList);
                viewPager.setAdapter(tabAdapter);
            }

        }

        bindTabTitles(configInnerItemList);
        // Posted with tab 5 whichever branch ran, and currentTabId is left as it was.
        EventBus.getDefault().post(new TopNavBarSwitchEvent(-1, 5));

    }

    /**
     * Does nothing without an adapter or when a cached menu exists. Otherwise it puts the fallback
     * list into the existing adapter through setItems instead of creating a new one, and returns
     * to the first page.
     */
    @Override
    public void restoreExtras() {
        if (tabAdapter != null) {
            List<MenuConfig.MenuConfigInnerItem> innerItems = ActivityUtils.getCachedMenu();
            if (innerItems == null || innerItems.isEmpty()) {

                List<MenuConfig.MenuConfigInnerItem> configInnerItemList = new ArrayList<>();

                UserManager userManager = (UserManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
                if (userManager != null && userManager.isLoggedIn()) {

                    configInnerItemList.add(new MenuConfig.MenuConfigInnerItem(5, "推荐", 1, ""));
                    configInnerItemList.add(new MenuConfig.MenuConfigInnerItem(11, "频道", 0, ""));

                } else {
                    configInnerItemList.add(new MenuConfig.MenuConfigInnerItem(5, "推荐", 1, ""));

                }

                tabAdapter.setItems(configInnerItemList);
                bindTabTitles(configInnerItemList);
                viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Needs an adapter from showMenu or saveExtras; without one the config is dropped. Unlike
     * showMenu, it posts no event and does not set currentTabId here.
     */
    @Override
    public void appendMenu(List<MenuConfig.MenuConfigInnerItem> config) {
        if (config != null && !config.isEmpty() && tabAdapter != null) {
            tabAdapter.setItems(config);
            bindTabTitles(config);

            int position = findSelectedIndex(config);
            if (position != -1) {
                viewPager.setCurrentItem(position);
            } else {
                viewPager.setCurrentItem(0);
            }
        }
    }


    /**
     * Ids whose position falls outside 0 to count-1, such as -1, are ignored.
     */
    @Override
    public void selectTab(int tabId) {
        if (viewPager != null && tabAdapter != null) {
            int position = tabAdapter.getPositionForTab(tabId);
            if (position >= 0 && position < tabAdapter.getCount()) {
                viewPager.setCurrentItem(position);
            }
        }
    }

    /**
     * Shows the dot only when the menu contains tab 4 and tab 4 is not the current tab.
     */
    @Override
    public void applyExtras() {

        if (currentTabId != 4 && tabAdapter != null && tabAdapter.getPositionForTab(4) != -1 && followTabDot != null) {
            followTabDot.setVisibility(View.VISIBLE);

        }
    }


    @Override
    protected int getPageId() {
        return 56;
    }

    /**
     * Maps the current tab id to a page id: 5 to 55, 11 to 53, 4 to 54, 9 to 50; any other id,
     * including -1 before a menu, gives -1.
     */
    public int getCurrentPageId() {

        if (currentTabId == 5) {
            return 55;
        } else if (currentTabId == 11) {
            return 53;
        } else if (currentTabId == 4) {
            return 54;
        } else if (currentTabId == 9) {
            return 50;
        }
        return -1;
    }

    /**
     * Inflates and binds the layout, pads the tab frame for the status bar, then links the
     * presenter both ways: it is stored weakly here before it gets this view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.debug("onCreateView, this:" + this);
        rootView = inflater.inflate(R.layout.fragment_home_tab, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        StatusBarUtils.setStatusBarPadding(getActivity(), flTabLayout);

        HomeTabPresenterImpl presenter = new HomeTabPresenterImpl();
        attachPresenter(presenter);
        presenter.setView(this);


        return rootView;
    }

    /**
     * super runs first, then unbind clears the bound views, the listeners are dropped so the next
     * view's bindTabTitles creates new ones, and the presenter's onLoad is called.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        tabClickListener = null;
        pageChangeListener = null;
        LoadableView loadable = null;
        if (presenterRef != null) {
            loadable = presenterRef.get();
        }

        if (loadable != null) {
            loadable.onLoad();
        }
    }

    /**
     * Shows the tab frame for two or more items and the left slash for three or more: items [5,
     * 11] give a visible frame and a hidden left slash. setViewPager rebuilds the tabs from the
     * adapter, so getTabAt(i) relies on items being in the adapter's order.
     */
    private void bindTabTitles(List<MenuConfig.MenuConfigInnerItem> items) {
        if (tabLayout != null && items != null) {
            if (flTabLayout != null) {
                flTabLayout.setVisibility(items.size() >= 2 ? View.VISIBLE : View.GONE);
            }

            if (leftBackSlash != null) {
                leftBackSlash.setVisibility(items.size() > 2 ? View.VISIBLE : View.GONE);
            }
            tabLayout.setViewPager(viewPager);


            for (int i = 0; i < items.size(); i++) {


                // An empty name falls back to a string resource; ids other than 5, 4, 11 and 9
                // keep whatever text the tab view already has.
                if (items.get(i).id == 5) {
                    recommendTab = (TextView) tabLayout.getTabAt(i).findViewById(R.id.tv_hometab_text_ex);
                    if (recommendTab != null) {
                        recommendTab.setText(!TextUtils.isEmpty(items.get(i).name) ? items.get(i).name : getResources().getString(R.string.recommend_item));
                    }
                } else if (items.get(i).id == 4) {
                    followTab = (TextView) tabLayout.getTabAt(i).findViewById(R.id.tv_hometab_text_ex);
                    if (followTab != null) {
                        followTab.setText(!TextUtils.isEmpty(items.get(i).name) ? items.get(i).name : getResources().getString(R.string.follow_item));
                    }
                } else if (items.get(i).id == 11) {
                    channelTab = (TextView) tabLayout.getTabAt(i).findViewById(R.id.tv_hometab_text_ex);
                    if (channelTab != null) {
                        channelTab.setText(!TextUtils.isEmpty(items.get(i).name) ? items.get(i).name : getResources().getString(R.string.channel_item));
                    }
                } else if (items.get(i).id == 9) {
                    activeTab = (TextView) tabLayout.getTabAt(i).findViewById(R.id.tv_hometab_text_ex);
                    if (activeTab != null) {
                        activeTab.setText(!TextUtils.isEmpty(items.get(i).name) ? items.get(i).name : getResources().getString(R.string.active_item));
                    }
                }
            }
            initTabListeners();

            // Always styles tab 5 as selected, even when another position is chosen later; the
            // click and page-change listeners restyle for the real tab.
            updateTabStyles(5);
        }
    }

    /**
     * Both listeners are created only once per view, so repeated bindTabTitles calls don't stack them.
     */
    private void initTabListeners() {
        if (tabClickListener == null) {
            // A click restyles at once and reports only for tab 4; the page change itself is
            // handled in onPageSelected.
            tabClickListener = position -> {
                int tabId = (int) tabAdapter.getItemId(position);
                updateTabStyles(tabId);
                if (tabId == 4) {
                    new ReportCmd179("1").reportImmediatelly();
                }
            };
            tabLayout.setOnTabClickListener(tabClickListener);
        }

        if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    int tabId = (int) tabAdapter.getItemId(position);
                    // The ids shift before the event is posted, so the event carries both the old
                    // tab and the new tab.
                    previousTabId = currentTabId;
                    currentTabId = tabId;
                    //视频页面保持标签栏隐藏，离开视频页面时恢复显示
                    if (currentTabId == 11) {
                        // Entering tab 11 with the bar hidden passes false, and slideTabBar
                        // replays the hide. With the bar shown it passes true, and slideTabBar
                        // does nothing because tabBarHidden is false.
                        slideTabBar(tabBarHidden ? false : true);
                    } else {
                        // Leaving tab 11 while tabBarHidden is true slides the bar back in;
                        // tabBarHidden itself stays true.
                        if (tabBarHidden && previousTabId == 11) {
                            slideTabBar(true);
                        }
                    }

                    EventBus.getDefault().post(new TopNavBarSwitchEvent(previousTabId, currentTabId));

                    updateTabStyles(tabId);

                    updateBackslashes(tabId);
                    // Only the first visit while the dot is shown clears it and posts
                    // RefreshFollowListEvent; later visits post nothing.
                    if (tabId == 4 && followTabDot != null && followTabDot.getVisibility() == View.VISIBLE) {
                        followTabDot.setVisibility(View.GONE);
                        EventBus.getDefault().post(new RefreshFollowListEvent());
                    }

                    //上报
                    new ReportCmd134("19", currentTabId + "").reportImmediatelly();
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
        // Runs on every call and keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * The selected tab gets 18dip white text and the others 16dip seventy_percent_white. It needs
     * an attached activity, since getActivity() is used without a null check.
     */
    private void updateTabStyles(int tabId) {

        if (recommendTab != null) {
            recommendTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabId == 5 ? 18 : 16);
            recommendTab.setTextColor(getActivity().getResources().getColor(tabId == 5 ? R.color.white : R.color.seventy_percent_white));
        }

        if (channelTab != null) {
            channelTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabId == 11 ? 18 : 16);
            channelTab.setTextColor(getActivity().getResources().getColor(tabId == 11 ? R.color.white : R.color.seventy_percent_white));
        }

        if (followTab != null) {
            followTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabId == 4 ? 18 : 16);
            followTab.setTextColor(getActivity().getResources().getColor(tabId == 4 ? R.color.white : R.color.seventy_percent_white));
        }

        if (activeTab != null) {
            activeTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabId == 9 ? 18 : 16);
            activeTab.setTextColor(getActivity().getResources().getColor(tabId == 9 ? R.color.white : R.color.seventy_percent_white));
        }
    }

    /**
     * Posts kFSOnHidden when hidden becomes true, kFSOnShow otherwise.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentState state = hidden ? FragmentState.kFSOnHidden : FragmentState.kFSOnShow;
        EventBus.getDefault().post(new FragmentBaseEvent(this, state));
    }

    /**
     * Records the requested state and animates straight away, without the check slideTabBar makes.
     */
    @Override
    public void setMenuVisible(boolean menuVisible) {
        tabBarHidden = !menuVisible;
        animateTabLayout(menuVisible);
    }

    /**
     * A hide always animates; a show animates only when tabBarHidden is true.
     */
    private void slideTabBar(boolean show) {
        if (tabBarHidden || !show) {
            animateTabLayout(show);
        }
    }

    /**
     * Makes the frame visible first so a slide-in can be seen. A show moves it from -150 to 0
     * pixels and a hide from 0 to -150 over 100 ms; setFillAfter holds the end offset.
     */
    private void animateTabLayout(final boolean show) {
        if (flTabLayout != null) {
            flTabLayout.setVisibility(View.VISIBLE);

            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f,
                    !show ? 0.0f : -150.0f,
                    show ? 0.0f : -150.0f);

            translateAnimation.setDuration(100);
            translateAnimation.setFillAfter(true);
            flTabLayout.setAnimation(translateAnimation);
            flTabLayout.startAnimation(translateAnimation);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only a hide ends by clearing the animation and removing the frame with GONE;
                    // a show keeps the filled end state.
                    if (flTabLayout != null && !show) {
                        flTabLayout.clearAnimation();
                        flTabLayout.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * The right slash shows for two or more tabs, the left for three or more and the middle for
     * four or more. Margins are set in dp, converted to px: tabs 4 and 9 get left 55 and right 50,
     * tab 5 gets 50 and 50, tab 11 gets 50 and 55; other ids keep their margins.
     */
    private void updateBackslashes(int tabId) {
        if (leftBackSlash != null && rightBackSlash != null) {
            if (tabAdapter != null) {
                rightBackSlash.setVisibility(tabAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
                leftBackSlash.setVisibility(tabAdapter.getCount() > 2 ? View.VISIBLE : View.GONE);
                middleBackSlash.setVisibility(tabAdapter.getCount() > 3 ? View.VISIBLE : View.GONE);
            }

            if (tabId == 4 || tabId == 9) {
                setMargins2(leftBackSlash, DensityUtils.dpToPx(getContext(), 55), 0, 0, 0);
                setMargins2(rightBackSlash, 0, 0, DensityUtils.dpToPx(getContext(), 50), 0);
            } else if (tabId == 5) {
                setMargins2(leftBackSlash, DensityUtils.dpToPx(getContext(), 50), 0, 0, 0);
                setMargins2(rightBackSlash, 0, 0, DensityUtils.dpToPx(getContext(), 50), 0);
            } else if (tabId == 11) {
                setMargins2(leftBackSlash, DensityUtils.dpToPx(getContext(), 50), 0, 0, 0);
                setMargins2(rightBackSlash, 0, 0, DensityUtils.dpToPx(getContext(), 55), 0);
            }
        }
    }

    /**
     * Does nothing unless the layout params support margins; requestLayout applies the new
     * margins.
     */
    private void setMargins2(View v, int l, int t, int r, int b) {
        if (v != null && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    private int findSelectedIndex(List<MenuConfig.MenuConfigInnerItem> config) {
        //默认选择 推荐
        int id = -1;
        // A non-empty list starts at -1, which is what the method returns when no adapter exists.
        int position = config != null && !config.isEmpty() ? -1 : 0;
        for (int i = 0; i < config.size(); i++) {
            MenuConfig.MenuConfigInnerItem item = config.get(i);
            // Only the first item with selected == 1 counts; if none is marked, the lookup falls
            // back to tab 5.
            if (item.selected == 1) {
                id = config.get(i).id;
                break;
            }
        }
        if (tabAdapter != null) {
            if (id == -1) {
                position = tabAdapter.getPositionForTab(5);
            } else {
                position = tabAdapter.getPositionForTab(id);
            }

        }
        return position;
    }
}
