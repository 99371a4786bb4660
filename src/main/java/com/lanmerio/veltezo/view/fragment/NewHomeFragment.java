/*
 * Shows the home screen as a row of category tabs over a pager, with one NewHomeTabFragment page
 * for each HomeMenuModel in menuModels. When the view is created, the tab list comes from a cached
 * JSON preference, with a category-0 entry put in front, or else from a built-in default list; the
 * pager is filled and a menu request is sent. Its callback replaces the list, rewrites the cache
 * and rebuilds the pager only when the returned list differs from menuModels. currentPosition and
 * previousPosition are moved by the page listener and reset on each rebuild. They choose which
 * page gets setMenu, refresh, video sync and activity results, and which tab labels get the
 * selected font.
 */
package com.lanmerio.veltezo.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.manager.PlaybackManager;
import com.lanmerio.veltezo.widgets.MainTabViewPager;
import com.lanmerio.ypbasemodule.push.ActivityStackManager;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd135;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.model.HomeMenuModel;
import com.lanmerio.ypcommondefinemodule.model.IndexNavConfig;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.veltezo.view.fragment.base.RefreshableFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * onClick and onDismiss have empty bodies; the tab-click and HTTP callbacks are the listener
 * methods that do work.
 */
public class NewHomeFragment extends RefreshableFragment implements DialogInterface.OnDismissListener, View.OnClickListener, SmartTabLayout.OnTabClickListener, HttpRequest.HttpCallback {

    private static final String TAG = NewHomeFragment.class.getSimpleName();

    /**
     * These three views are set by NewHomeFragment_ViewBinding and set back to null by unbind in
     * onDestroyView, so they must not be used after the view is destroyed.
     */
    @BindView(R.id.rl_hometab)
    RelativeLayout rlHomeTab;
    @BindView(R.id.viewpager_new_home)
    MainTabViewPager viewPager;
    @BindView(R.id.smart_new_home)
    SmartTabLayout viewPagerTab;

    Unbinder unbinder;

    private View rootView;
    /**
     * Index i in this list is page i of the pager and tab i of the tab strip, so a pager position
     * is used directly as an index into this list.
     */
    private List<HomeMenuModel> menuModels;

    /**
     * Supplies the tab bar height, colors and font sizes; loadMenuData always assigns it, using a
     * default instance when the start manager is missing.
     */
    private IndexNavConfig navConfig;

    /**
     * Set only by a successful, non-empty menu response; while it is false, each loadTabs call
     * sends the request again.
     */
    private boolean dataLoaded;

    private int currentPosition = 0;

    private int previousPosition = 0;

    private FragmentPagerItemAdapter pagerAdapter;

    // 记录滑动状态
    private boolean userSwiped = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before setupViewPager, which reads navConfig for the tab bar height and color.
        loadMenuData();
        rootView = inflater.inflate(R.layout.fragment_new_home, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        setupViewPager();
        setupListeners();
        loadTabs();
        return rootView;
    }

    private void loadMenuData() {
        AppConfigManager manager = (AppConfigManager)ActivityStackManager.getInstance().getManager(ManagerType.kMTStartManager);
        // A missing manager gives a default IndexNavConfig, so later code can read navConfig
        // without a null check.
        navConfig = manager == null? new IndexNavConfig() : manager.getIndexNavConfig();

        menuModels = new ArrayList<>();
        // The cache holds the server list without the leading category-0 entry, so that entry is
        // added back when the cache is read; defaults are used only when the cache is empty or
        // parses to nothing, and they already begin with category 0.
        String menuList = (String) PreferenceUtil.get(getContext(), "key_home_menu_list", "");
        if (!TextUtils.isEmpty(menuList)) {
            List<HomeMenuModel> list = JsonUtils.parseList(menuList, HomeMenuModel.class);
            if (list != null && list.size() > 0) {
                menuModels.add(createRecommendModel());
                menuModels.addAll(list);
                return;
            }
        }
        menuModels.addAll(createDefaultMenus());
    }

    private void setupViewPager() {
        // init viewpager pagerAdapter
        FragmentPagerItems pages = new FragmentPagerItems(getContext());
        // Starts with an empty adapter; rebuildPagerItems walks this adapter's pages to remove
        // them before it swaps in the filled one.
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);
        // Removes any page listeners already on the pager before the tab strip attaches to it.
        viewPager.clearOnPageChangeListeners();
        viewPagerTab.setViewPager(viewPager);

        // 设置目录背景颜色
        try {
            // The configured height is halved and then converted from dp to pixels, so a height of
            // 88 gives 44dp. Any exception, such as an unparsable color, keeps the layout's own
            // background; the height is set first, so it still applies when only the color fails.
            rlHomeTab.getLayoutParams().height = ScreenUtils.dip2px(getContext(), navConfig.getHeight() / 2);
            rlHomeTab.setBackgroundColor(Color.parseColor(navConfig.getColor()));
        } catch (Exception e) {
            //默认背景色
        }
    }

    private void setupListeners() {
        // 设置pageChangedListener
        viewPagerTab.setOnPageChangeListener(new PageChangeListener());

        //设置TabListener
        viewPagerTab.setOnTabClickListener(this);
    }

    private void loadTabs() {
        // 初始化tab
        rebuildPagerItems();

        //请求最新的数据
        if (!dataLoaded) {
            requestHomeMenu();
        }
    }

    private HomeMenuModel createRecommendModel() {
        HomeMenuModel menuModel = new HomeMenuModel();
        menuModel.category_id = 0;
        menuModel.name = "推荐";
        return menuModel;
    }

    private void requestHomeMenu() {
        RequestParams requestParams = RequestParams.create();
        // The result comes back to onResponse, which picks it out by the same request type, 70.
        HttpRequest.request(getContext(), 70, requestParams.build(), this);
    }

    /**
     * Nothing changes when the fragment has no activity or every model is null, and the old
     * adapter stays in place.
     */
    private void rebuildPagerItems() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentPagerItems pagerItems = new FragmentPagerItems(activity);
            for (HomeMenuModel model : menuModels) {
                if (model != null) {
                    final Bundle args = new Bundle();
                    args.putParcelable("key_home_menu", model);
                    pagerItems.add(FragmentPagerItem.of(model.name, NewHomeTabFragment.class, args));
                }
            }

            // 在切换适配器前处理旧的子Fragment
            if (!pagerItems.isEmpty()) {
                FragmentManager childFragmentManager = getChildFragmentManager();
                if (childFragmentManager != null) {
                    FragmentTransaction ft = childFragmentManager.beginTransaction();
                    // Removing the old pages first means the new adapter builds fresh pages with
                    // the new arguments, instead of finding old fragments already added under the
                    // same pager tags.
                    for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                        NewHomeTabFragment item = (NewHomeTabFragment) pagerAdapter.getPage(i);
                        if (item != null && !item.isDetached()) {
                            ft.remove(item);
                        }
                    }
                    ft.commitAllowingStateLoss();
                    // Runs the removal now, so the old fragments are gone before setAdapter asks
                    // the new adapter for pages.
                    childFragmentManager.executePendingTransactions();

                    // 重新设置pages
                    pagerAdapter = new FragmentPagerItemAdapter(childFragmentManager, pagerItems);
                    // Both positions go back to 0 because the new adapter shows its first page.
                    currentPosition = 0;
                    previousPosition = 0;
                    if (viewPager != null) {
                        viewPager.setAdapter(pagerAdapter);
                        viewPagerTab.setViewPager(viewPager);
                        bindCurrentTab();
                    }
                }
            }
        }
    }

    /**
     * 获取当前显示的fragment
     */
    private NewHomeTabFragment currentFragment() {
        return getFragmentAt(currentPosition);
    }

    /**
     * 获取指定index的fragment
     */
    private NewHomeTabFragment getFragmentAt(int position) {
        // Returns null when the position is outside the adapter, when no page can be made, or when
        // the page is not yet added to the fragment manager.
        if (pagerAdapter == null || position < 0 || position >= pagerAdapter.getCount()) {
            return null;
        }
        Fragment fragment = pagerAdapter.getPage(position);
        // A pager that was never measured (home hidden before its first layout) has made no page,
        // so the adapter adds it here, under the tag the pager will find it by.
        if (fragment == null && viewPager != null && currentPosition < pagerAdapter.getCount()) {
            fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, position);
            pagerAdapter.finishUpdate(viewPager);
        }
        return fragment == null || !fragment.isAdded() ? null : (NewHomeTabFragment)fragment;
    }

    private void bindCurrentTab() {
        if (viewPager != null) {
            // Posted to the pager's queue; while the current page is not ready, the runnable posts
            // itself again on each pass until the page exists, then gives it its menu and styles
            // the tabs.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    NewHomeTabFragment fragment = currentFragment();
                    if (fragment == null) {
                        bindCurrentTab();
                    } else {
                        fragment.setMenu(menuModels.get(currentPosition));
                        updateTabFonts();
                    }
                }
            });
        }
    }

    /**
     * Gives the current page its menu entry and tells PlaybackManager the tab changed; if the page
     * is not ready, nothing happens.
     */
    public void reloadCurrentTab(boolean stopPlayingAnimIfIsVideo) {
        NewHomeTabFragment homeTabFragment = currentFragment();
        if (homeTabFragment != null) {
            homeTabFragment.setMenu(menuModels.get(currentPosition));
            PlaybackManager.getInstance().onTabChanged();
        }
    }

    /**
     * A second tap on the home tab, or a login, reloads the feed of the tab on show.
     */
    @Override
    public void refresh() {
        NewHomeTabFragment homeTabFragment = currentFragment();
        if (homeTabFragment != null) {
            homeTabFragment.onRefresh();
        }
    }

    public void onLogin() {
        reloadCurrentTab(false);
    }

    /**
     * This version of the home header has no push-history entry, so there is nothing to show.
     */
    public void setPushHistoryVisible(boolean visible) {
    }

    /**
     * Sends the video model only to the page on show, if there is one.
     */
    public void syncVideo(VideoItemModel model) {
        NewHomeTabFragment homeTabFragment = currentFragment();
        if (homeTabFragment != null) {
            homeTabFragment.syncVideo(model);
        }
    }

    /**
     * Text size unit 1 is sp. Going from tab 2 to tab 5 makes tab 5 the selected size and bold,
     * and puts tab 2 back to the normal size and weight. Exceptions from a missing tab or label
     * are ignored, so styling may be skipped without error.
     */
    private void updateTabFonts() {
        try {
            TextView tevTab = ((TextView)viewPagerTab.getTabAt(currentPosition).findViewById(R.id.tv_hometab_text2));
            tevTab.setTextSize(1, navConfig.getSelectedFontSize());
            tevTab.getPaint().setFakeBoldText(true);
            // 当首次加载时previousPosition=currentPosition
            if (currentPosition != previousPosition) {
                TextView tevPreviousTab = ((TextView)viewPagerTab.getTabAt(previousPosition).findViewById(R.id.tv_hometab_text2));
                tevPreviousTab.setTextSize(1, navConfig.getFontSize());
                tevPreviousTab.getPaint().setFakeBoldText(false);
            }
        } catch (Exception e) {

        }
    }

    // 设置被选中的颜色和非选中的颜色
    private ColorStateList createTabColors(int colorDef, int colorSelected, int colorPressed) {
        // ColorStateList uses the first state that matches: selected gives colorSelected, checked
        // gives colorPressed, and the empty state last is the fallback with colorDef.
        int[] colors = new int[] {colorSelected, colorPressed, colorDef};
        int[][] state = new int[3][];
        state[0] = new int[] {android.R.attr.state_selected};
        state[1] = new int[] {android.R.attr.state_checked};
        state[2] = new int[] {};
        return new ColorStateList(state, colors);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    @Override
    public void onTabClicked(int position) {
        reportTabClick(position, "1");
        userSwiped = false;
    }

    public HomeMenuModel getMenuModel(int index) {
        // Returns null when the list is null or the index is past its end.
        return menuModels != null && index < menuModels.size() ? menuModels.get(index) : null;
    }

    private void reportTabClick(int position, String sourceType) {
        HomeMenuModel model = getMenuModel(position);
        if (model != null) {
            // The category id is turned into a string by concatenating it with an empty string.
            new ReportCmd135(model.category_id + "", sourceType).reportImmediatelly();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set to null after the first unbind, so a second onDestroyView skips the
        // call; the binding throws if it is cleared twice.
        if (rootView != null && unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onResponse(final boolean isSuccess, final int code, int requestType, String msg, Object object) {
        if (requestType == 70) {
            handleMenuResult(isSuccess, code, (List<HomeMenuModel>)object);
        }
    }

    private void handleMenuResult(boolean isSuccess, int code, List<HomeMenuModel> menuModelList) {
        // On failure, a nonzero code or an empty list, the current tabs stay and dataLoaded stays
        // false, so the next loadTabs asks again.
        if (isSuccess && code == 0) {
            if (!menuModelList.isEmpty()) {
                dataLoaded = true;
                if (!menuModelList.equals(menuModels)) {
                    // 更新缓存和menuModels
                    PreferenceUtil.put(getContext(), "key_home_menu_list", JsonUtils.toJson(menuModelList));
                    menuModels.clear();
                    menuModels.add(createRecommendModel());
                    menuModels.addAll(menuModelList);

                    // 更新ViewPager
                    rebuildPagerItems();

                    //设置目录颜色
                    try {
                        // Colors come from navConfig, and the pressed slot also uses the selected
                        // text color; any parse or lookup exception is logged and leaves the tabs
                        // as rebuilt.
                        ColorStateList tabColorStateList = createTabColors(Color.parseColor(navConfig.getTextColor()),
                                Color.parseColor(navConfig.getSelectedTextColor()), Color.parseColor(navConfig.getSelectedTextColor()));
                        for (int i = 0; i < menuModels.size(); i++) {
                            TextView textView = (TextView)viewPagerTab.getTabAt(i).findViewById(R.id.tv_hometab_text2);
                            textView.setTextColor(tabColorStateList);
                            // Tab 0 gets the selected font size because the rebuild has just moved
                            // the pager back to position 0.
                            textView.setTextSize(1, i == 0? navConfig.getSelectedFontSize() : navConfig.getFontSize());
                        }
                        viewPagerTab.setSelectedIndicatorColors(Color.parseColor(navConfig.getSelectedTextColor()));
                    } catch (Exception e) {
                        LogUtils.debug(TAG, "setColorStateList exception:" + e.toString());
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Activity results go only to the page currently on show.
        NewHomeTabFragment fragment = getFragmentAt(currentPosition);
        if (fragment != null) {
            fragment.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(final int position) {
            if (viewPager != null) {
                // previousPosition keeps the old page so updateTabFonts can put its label back to
                // the normal style.
                previousPosition = currentPosition;
                currentPosition = position;
                LogUtils.info(TAG, "onPageSelected position:" + position);
                // 初始化界面
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        reloadCurrentTab(false);
                    }
                });
                updateTabFonts();
                // Only a selection that followed a drag is reported, with source "2"; then the
                // flag is cleared.
                if (userSwiped) {
                    reportTabClick(position, "2");
                    // reset
                    userSwiped = false;
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LogUtils.debug(TAG, "onPageScrolled position: == " + position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            LogUtils.debug(TAG, "onPageScrollStateChanged state: == " + state);
            // 滑动ViewPager
            if (state == 1) {
                userSwiped = true;
            }
        }
    }

    /**
     * The first entry has category 0, the same as createRecommendModel, so tab lists from the
     * cache and from the defaults both start with that category.
     */
    private List<HomeMenuModel> createDefaultMenus() {
        List<HomeMenuModel> models = new ArrayList<>();
        HomeMenuModel model0 = new HomeMenuModel(0, "推荐");
        HomeMenuModel model1 = new HomeMenuModel(10, "搞笑");
        HomeMenuModel model2 = new HomeMenuModel(13, "萌物");
        HomeMenuModel model3 = new HomeMenuModel(11, "才艺");
        HomeMenuModel model4 = new HomeMenuModel(21, "娱乐");
        HomeMenuModel model5 = new HomeMenuModel(22, "社会");
        HomeMenuModel model6 = new HomeMenuModel(25, "生活");
        HomeMenuModel model7 = new HomeMenuModel(16, "美食");
        HomeMenuModel model8 = new HomeMenuModel(18, "旅行");
        HomeMenuModel model9 = new HomeMenuModel(27, "音乐");
        HomeMenuModel model10 = new HomeMenuModel(17, "影视");
        HomeMenuModel model11 = new HomeMenuModel(20, "历史");
        HomeMenuModel model12 = new HomeMenuModel(23, "汽车");
        HomeMenuModel model13 = new HomeMenuModel(19, "科技");
        HomeMenuModel model14 = new HomeMenuModel(26, "体育");
        HomeMenuModel model15 = new HomeMenuModel(29, "游戏");
        HomeMenuModel model16 = new HomeMenuModel(28, "动漫");
        models.add(model0);
        models.add(model1);
        models.add(model2);
        models.add(model3);
        models.add(model4);
        models.add(model5);
        models.add(model6);
        models.add(model7);
        models.add(model8);
        models.add(model9);
        models.add(model10);
        models.add(model11);
        models.add(model12);
        models.add(model13);
        models.add(model14);
        models.add(model15);
        models.add(model16);
        return models;
    }
}
