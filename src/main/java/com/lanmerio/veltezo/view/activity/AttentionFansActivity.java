/*
 * Hosts two tabbed fragment pages, AttentionFansFragment at index 0 and AttentionPersonFragment at
 * index 1, and opens on the tab passed in the launching intent. initParams reads that starting tab
 * and setupViewPager applies it, so the extras must be read before the view is set up. A
 * page-change listener records the selected tab, and the top image opens a find-friend screen
 * through ARouter.
 */
package com.lanmerio.veltezo.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.view.fragment.AttentionFansFragment;
import com.lanmerio.veltezo.view.fragment.AttentionPersonFragment;
import com.lanmerio.veltezo.widgets.MainTabViewPager;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;

public class AttentionFansActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 当前tab参数
     */
    public static final String KEY_ATTENTION_CURRENT_TAB = "key_attention_current_tab";

    @BindView(R.id.aaf_smarttab)
    SmartTabLayout aafSmarttab;
    @BindView(R.id.aaf_img_find_friend)
    ImageView aafImgFindFriend;
    @BindView(R.id.aaf_viewPager)
    MainTabViewPager aafViewPager;
    private Bundle extras;
    /**
     * Stays at the first tab when the intent carries no extras.
     */
    private int currentTab = 0;
    private FragmentPagerItemAdapter pagerAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_attention_fans;
    }

    @Override
    public void initParams() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            // Any int is accepted here because ViewPager.setCurrentItem clamps it to the page
            // range, so 5 opens index 1 and -1 opens index 0.
            currentTab = extras.getInt(KEY_ATTENTION_CURRENT_TAB, 0);
        }

    }

    @Override
    public void preInitView() {

    }

    @Override
    public void initView() {
        setupViewPager();

    }

    private void setupViewPager() {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);

        creator.add("粉丝", AttentionFansFragment.class);

        creator.add("关注", AttentionPersonFragment.class);

        // Tab indexes follow the order of the add calls above, so callers passing
        // KEY_ATTENTION_CURRENT_TAB depend on this order.
        pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        aafViewPager.setAdapter(pagerAdapter);
        // The tab strip is attached after the adapter is set so that it can read the page titles
        // from it.
        aafSmarttab.setViewPager(aafViewPager);
        aafViewPager.setCurrentItem(currentTab);
    }

    @Override
    public void initListener() {
        PageChangeListener pageChangeListener = new PageChangeListener();
        aafViewPager.addOnPageChangeListener(pageChangeListener);
        // SmartTabLayout also forwards page changes to this listener, so one selection may reach
        // onPageSelected twice. The listener only stores the position, so a repeat changes
        // nothing.
        aafSmarttab.setOnPageChangeListener(pageChangeListener);
        aafImgFindFriend.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aaf_img_find_friend:
                openFindFriend();
                break;
        }
    }

    /**
     * 开启找朋友页面
     */
    private void openFindFriend() {
        ARouter.getInstance().build("/activity/findfriend").navigation(this);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentTab = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
