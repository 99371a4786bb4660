/*
 * Feeds the home ViewPager one fragment per menu tab; the page class is chosen from the tab id and
 * created by reflection from its name. setItems replaces the tabs with a copy of the new list and
 * notifies the pager. getItemId returns the tab id and getItemPosition always says POSITION_NONE,
 * so every page is rebuilt on a change. FragmentPagerAdapter looks up existing fragments by item
 * id, so a tab keeps its fragment even when it moves.
 */
package com.lanmerio.veltezo.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanmerio.ypcommondefinemodule.model.MenuConfig;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部tab的页面：5 推荐，11 频道，4 关注，9 活动。getItemId 返回tab id，页面按tab id缓存。
 * 页面类按类名创建，类不在包里时显示空白页。
 */
public class HomeTabPagerAdapter extends FragmentPagerAdapter {

    private List<MenuConfig.MenuConfigInnerItem> items = new ArrayList<>();

    public HomeTabPagerAdapter(FragmentManager fm, List<MenuConfig.MenuConfigInnerItem> items) {
        super(fm);
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setItems(List<MenuConfig.MenuConfigInnerItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        String className = getFragmentClass(items.get(position).id);
        if (className != null) {
            try {
                // The class needs a public no-argument constructor. Any exception or linkage error
                // is logged, and an empty Fragment is used instead.
                return (Fragment) Class.forName(className).newInstance();
            } catch (Exception | LinkageError e) {
                AppLogger.debug("HomeTabPagerAdapter", "page " + className + " not available: " + e);
            }
        }
        // Unknown tab ids and failed creation both end here with an empty page.
        return new Fragment();
    }

    private String getFragmentClass(int tabId) {
        // Only ids 5, 11, 4 and 9 map to a page class; any other id returns null.
        switch (tabId) {
            case 5:
                return "com.lanmerio.veltezo.main.fragment.RecommendFragment";
            case 11:
                return "com.lanmerio.veltezo.main.fragment.ChannelTabFragment";
            case 4:
                return "com.lanmerio.veltezo.main.fragment.FollowTabFragment";
            case 9:
                return "com.lanmerio.veltezo.main.fragment.ActiveFragment";
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and re-request every page after notifyDataSetChanged, so a new tab
        // list takes effect.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).name;
    }

    /**
     * tab id 所在的位置，没有时返回 -1
     */
    public int getPositionForTab(int tabId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == tabId) {
                return i;
            }
        }
        return -1;
    }
}
