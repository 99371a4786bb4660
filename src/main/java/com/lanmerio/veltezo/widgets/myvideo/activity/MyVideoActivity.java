/*
 * Shows a two-page tabbed screen in which a ViewPager holds two MyVideoInnerFragment pages, given
 * fragment type 0 and 1, linked to a SmartTabLayout. The tab labels are then suffixed with counts
 * read from the current user's model. initView builds the adapter, binds the tabs and caches their
 * text views, and afterInit and every onResume fill in the counts. EventBus is registered in
 * beforeInit and unregistered in onDestroy, so an UpdatePersonWorkCountEvent also refreshes the
 * counts. Tab clicks switch the page and send a report, except for the one programmatic click that
 * afterInit makes when selectedTab is 1.
 */
package com.lanmerio.veltezo.widgets.myvideo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.event.UpdatePersonWorkCountEvent;
import com.lanmerio.veltezo.util.ReportHelper;
import com.lanmerio.veltezo.widgets.MViewPage;
import com.lanmerio.veltezo.widgets.myvideo.fragment.MyVideoInnerFragment;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

import de.greenrobot.event.EventBus;

public class MyVideoActivity extends BaseActivity {
    @BindView(R.id.my_video_smart_tab_layout)
    SmartTabLayout tabLayout;

    @BindView(R.id.my_video_view_pager)
    MViewPage viewPager;

    private TextView collectionsTab;
    private TextView likesTab;

    /**
     * Read only in afterInit, so it must be set before that runs; only the value 1 causes a
     * programmatic click, while 0 leaves the pager on its first page.
     */
    public int selectedTab = 0;

    private int     videoNum           = 0;
    private int     likeNum            = 0;
    /**
     * Raised just before the programmatic tab click so that click sends no "2" report; the
     * listener clears it on the next click at a nonzero position.
     */
    private boolean ignoreNextTabClick = false;

    protected int getStatusBarType() {
        return 32;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        // Registering here lets onEventMainThread receive count updates for the whole lifetime
        // until onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        // Creates the tabs and caches their text views, which the tab click in afterInit and every
        // updateCounts call rely on.
        onProgressCancel();
    }

    @Override
    public void afterInit() {
        super.afterInit();
        if (null != tabLayout) {
            if (selectedTab == 1) {
                ignoreNextTabClick = true;
                tabLayout.getTabAt(selectedTab).performClick();
            }
        }
        // Counts are loaded here so the labels carry numbers on first display, not only after a
        // later resume or event.
        updateCounts();
    }

    @Override
    public void initListener() {
        super.initListener();
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                viewPager.setCurrentItem(position);
                if (position == 0) {
                    //我发布的
                    ReportHelper.report("1");
                } else {
                    //我喜欢的
                    if (ignoreNextTabClick) {
                        ignoreNextTabClick = false;
                    } else {
                        ReportHelper.report("2");
                    }
                }
            }
        });
        // Forwards page selections seen by the tab layout to the pager, keeping the pager and the
        // tabs on the same page.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored user model on each resume, so counts changed while another screen
        // was showing appear on return.
        updateCounts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void onProgressCancel() {
        // The page count of 2 matches the two cases handled in getItem and getPageTitle.
        final MyVideoPagerAdapter mAdapter = new MyVideoPagerAdapter(getSupportFragmentManager(), 2);
        viewPager.setAdapter(mAdapter);
        dismissDialogs();
        viewPager.removeAllViews();
    }

    private void dismissDialogs()

    {
        // Binding the pager creates the tabs from the adapter, so it must come before getTabAt;
        // before it, both lookups would find no tab.
        tabLayout.setViewPager(viewPager);
        if (tabLayout.getTabAt(0) != null) {
            collectionsTab = (TextView) tabLayout.getTabAt(0).findViewById(R.id.tv_my_video_tab_text_ex);
            if (collectionsTab != null) {
                collectionsTab.setText(getResources().getString(R.string.person_collections));
                // Each tab takes half the screen width, so the two fill the row; for example, a
                // 1080 px screen gives 540 px per tab.
                collectionsTab.getLayoutParams().width = DensityUtils.getScreenWidth(this) / 2;
            }
        }

        if (tabLayout.getTabAt(1) != null) {
            likesTab = (TextView) tabLayout.getTabAt(1).findViewById(R.id.tv_my_video_tab_text_ex);
            if (likesTab != null) {
                likesTab.setText(getResources().getString(R.string.person_likes));
                likesTab.getLayoutParams().width = DensityUtils.getScreenWidth(this) / 2;
            }
        }
    }

    /**
     * Looks up the login manager, loads the stored model for its member id and rewrites both
     * labels; a missing manager or model leaves the labels and counts unchanged.
     */
    private void updateCounts() {
        UserManager userManager = (UserManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
        if (userManager != null) {
            UserModel userModel = ActivityUtils.getUserModel(this, userManager.getMemberId());
            if (userModel != null) {
                videoNum = userModel.getVideo_num();
                if (null != collectionsTab) {
                    // Label becomes the collections text, a space and video_num, for example the
                    // base text followed by " 12" for twelve videos.
                    collectionsTab.setText(getResources().getString(R.string.person_collections) + " " + videoNum);
                }
                likeNum = userModel.getVideo_like_num();
                if (null != likesTab) {
                    likesTab.setText(getResources().getString(R.string.person_likes) + " " + likeNum);
                }
            }
        }
    }

    /**
     * EventBus calls this on the main thread, which lets updateCounts write to the tab views
     * directly.
     */
    public void onEventMainThread(UpdatePersonWorkCountEvent updatePersonWorkCountEvent) {
        updateCounts();
    }

    /**
     * FragmentStatePagerAdapter may drop and recreate pages, so getItem builds a fresh fragment
     * whose type comes only from its arguments bundle.
     */
    private class MyVideoPagerAdapter extends FragmentStatePagerAdapter {
        int pageCount;

        public MyVideoPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Only positions 0 and 1 produce a fragment, and getCount keeps the pager within that
            // range.
            switch (position) {
                case 0:
                    fragment = new MyVideoInnerFragment();
                    Bundle bundle0 = new Bundle();
                    bundle0.putInt("key_fragment_type", 0);
                    fragment.setArguments(bundle0);
                    break;
                case 1:
                    fragment = new MyVideoInnerFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("key_fragment_type", 1);
                    fragment.setArguments(bundle1);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the default tab text; dismissDialogs then overwrites the text views, and
            // updateCounts appends the counts.
            String title = null;
            switch (position) {
                case 0:
                    title = getString(R.string.person_collections);
                    break;
                case 1:
                    title = getString(R.string.person_likes);
                    break;
            }
            return title;
        }
    }
}
