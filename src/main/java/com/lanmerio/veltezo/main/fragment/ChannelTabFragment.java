/*
 * Builds a tab strip over a view pager of channel pages, taking the channel list from the app
 * config manager, and keeps the selected tab's label bold at 15dip while the previous one goes
 * back to 14dip normal. onCreateView binds the views, then builds the adapter, then installs the
 * app bar and page listeners, then attaches the presenter. Tab switches post a
 * ChannelTabSwitchEvent and send a report. App bar collapse or expand posts a
 * ChannelTabAppBarStateChangeEvent, but only while the flag set by onUserVisible and cleared by
 * onUserInvisible is true. onStart resizes the header view after layout.
 */
package com.lanmerio.veltezo.main.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.adapter.ChannelPagerAdapter;
import com.lanmerio.veltezo.main.contract.AppBarStateListener;
import com.lanmerio.veltezo.main.contract.FollowView;
import com.lanmerio.veltezo.main.presenter.ChannelTabPresenter;
import com.lanmerio.veltezo.view.base.EventVisibilityFragment;
import com.lanmerio.veltezo.widgets.MViewPage;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.StatusBarUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd134;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.event.ChannelTabAppBarStateChangeEvent;
import com.lanmerio.ypcommondefinemodule.event.ChannelTabSwitchEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChannelTabFragment extends EventVisibilityFragment implements FollowView {

    @BindView(R.id.view_channel)
    View mViewChannel;

    @BindView(R.id.barlayout)
    AppBarLayout appBarLayout;

    @BindView(R.id.channel_tab_smart_tab_layout)
    SmartTabLayout tabLayout;

    @BindView(R.id.channel_tab_view_pager)
    MViewPage viewPager;

    /**
     * Index of the tab currently styled as selected; starts at 0 to match the first tab that
     * applyExtras makes bold.
     */
    private int currentPosition = 0;
    private View rootView;
    private ChannelTabPresenter presenter;
    private ChannelPagerAdapter pagerAdapter;
    /**
     * True only between onUserVisible and onUserInvisible, so app bar state changes are broadcast
     * only while this page is shown.
     */
    private boolean resumed2 = false;

    /**
     * Accepts any marker without storing it; the presenter reference lives in the presenter field
     * set by initPresenter.
     */
    @Override
    public boolean attachPresenter(ComponentMarker presenter) {
        return true;
    }

    @Override
    public Context getViewContext() {
        // Null until onCreateView has inflated the root view.
        return rootView != null ? rootView.getContext() : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.debug("onCreateView, this:" + this);
        rootView = inflater.inflate(R.layout.fragment_channel_tab, container, false);
        ButterKnife.bind(this, rootView);

        applyExtras();
        restoreExtras();
        initPresenter();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        AppLogger.debug("onDestroyView, this:" + this);
        // The presenter field is not cleared after release, so if the view is created again
        // initPresenter reattaches the same presenter object.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the header height is recomputed each time the fragment becomes
        // started.
        createExtras();
    }

    private void restoreExtras() {
        if (appBarLayout != null) {
            // Posts 1 when the bar reaches COLLAPSED and 2 when it reaches EXPANDED; any other
            // state posts nothing.
            appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state) {
                    if (state == State.COLLAPSED) {
                        if (resumed2) {
                            EventBus.getDefault().post(new ChannelTabAppBarStateChangeEvent(1)); // 收起
                        }
                    } else if (state == State.EXPANDED) {
                        if (resumed2) {
                            EventBus.getDefault().post(new ChannelTabAppBarStateChangeEvent(2)); // 展开
                        }
                    }
                }
            });
        }

        if (tabLayout != null) {
            tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Restyles the newly selected tab's label; a tab without that text view is
                    // skipped.
                    TextView tv = (TextView) tabLayout.getTabAt(position).findViewById(R.id.tv_channeltab_text_ex);
                    if (tv != null) {
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        tv.setTypeface(null, Typeface.BOLD);
                    }

                    // Reselecting the same tab leaves it bold; only a different previous tab is
                    // reset to 14dip normal.
                    if (currentPosition != position) {
                        TextView lastTv = (TextView) tabLayout.getTabAt(currentPosition).findViewById(R.id.tv_channeltab_text_ex);
                        if (lastTv != null) {
                            lastTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                            lastTv.setTypeface(null, Typeface.NORMAL);
                        }
                    }

                    if (pagerAdapter != null) {
                        int channelId = pagerAdapter.getTabId(position);
                        // Example: moving from tab 0 to tab 2 posts a switch event from
                        // getTabId(0) to getTabId(2).
                        int lastChannelId = currentPosition != -1 ? pagerAdapter.getTabId(currentPosition) : 10;
                        EventBus.getDefault().post(new ChannelTabSwitchEvent(lastChannelId, channelId));
                        // Sends the report at once with the new channel id as a string.
                        new ReportCmd134("20", channelId + "").reportImmediatelly();
                    }
                    // Updated last, so the code above still sees the previous index when resetting
                    // its style and reading its id.
                    currentPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        resumed2 = true;
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        resumed2 = false;
    }

    /**
     * Creates the adapter from the configured channel list, which is null when no config manager
     * is available, and wires it to the pager and tab strip.
     */
    private void applyExtras() {
        AppConfigManager mgr = AppUtils.getAppConfigManager();
        List channelList = (mgr != null ? mgr.getChannelList() : null);
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), channelList);
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
        }
        if (tabLayout != null) {
            tabLayout.setViewPager(viewPager);
            // Styles the first tab as selected by hand so it matches currentPosition 0; this needs
            // the tab strip to hold at least one tab.
            TextView tv = (TextView) tabLayout.getTabAt(0).findViewById(R.id.tv_channeltab_text_ex);
            if (tv != null) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv.setTypeface(null, Typeface.BOLD);
            }
        }
    }

    @Override
    protected int getPageId() {
        return 52;
    }

    private void createExtras() {
        if (mViewChannel != null) {
            // Deferred with post so the view has layout params by the time they are changed; the
            // cast needs the view to sit directly inside an AppBarLayout.
            mViewChannel.post(() -> {
                AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mViewChannel.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = 75;
                int extraHeight = 120;
                // If the activity is not valid, the fallback pixel values 75 and 120 give a height
                // of 195.
                if (ActivityUtils.isActivityValid(getActivity())) {
                    extraHeight = getResources().getDimensionPixelOffset(R.dimen.channel_tab_wrapper_height);
                    height = StatusBarUtils.getStatusBarHeight(getContext());
                }

                // Height is the status bar height plus the wrapper dimension, so the header area
                // covers the status bar as well as the tab strip.
                layoutParams.height = height + extraHeight;
                mViewChannel.setLayoutParams(layoutParams);
            });
        }
    }

    private void initPresenter() {
        // Reuses an existing presenter, so a recreated view gets the same instance reattached.
        if (presenter == null) {
            presenter = new ChannelTabPresenter();
        }

        attachPresenter(presenter);
        presenter.attachView(this);
    }

    @Override
    public void setFollowState(boolean isExpanded) {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(isExpanded, true);
        }
    }
}
