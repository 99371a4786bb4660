/*
 * Hosts an activity tab whose layout holds a custom title bar, an auto-playing image banner, a
 * treasure-chest widget, and a child HotActiveFragment that carries the list. Each onCreateView
 * binds the views, builds a new ActiveTabPresenter, sets up refresh and load-more, and asks the
 * presenter for the tab configuration. Pull-to-refresh and load-more are forwarded to the
 * presenter together with the child fragment. As a BannerView, the fragment fills or hides the
 * banner through onBannerDataLoaded and hideBanner. onDestroyView releases the banner and
 * presenter, nulls the bound views and unregisters from EventBus, which is why most methods
 * null-check view fields first.
 */
package com.lanmerio.veltezo.main.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.contract.ActiveView;
import com.lanmerio.veltezo.main.contract.BannerView;
import com.lanmerio.veltezo.main.presenter2.ActiveTabPresenter;
import com.lanmerio.veltezo.util.BannerImageLoader;
import com.lanmerio.veltezo.view.base.EventVisibilityFragment;
import com.lanmerio.veltezo.widgets.treasure.TreasureChestView;
import com.lanmerio.ypbasemodule.helper.StatusBarUtils;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.event.RefreshTopNavPageEvent;
import com.lanmerio.ypcommondefinemodule.model.ActiveConfigModel;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActiveFragment extends EventVisibilityFragment implements OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener, BannerView {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.title_center_layout)
    LinearLayout titleCenterLayout;
    @BindView(R.id.toolbar_btn_left)
    ImageView toolbarBtnLeft;
    @BindView(R.id.title_left_layout)
    LinearLayout titleLeftLayout;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.iv_title_right)
    TextView ivTitleRight;
    @BindView(R.id.title_right_layout)
    LinearLayout titleRightLayout;
    @BindView(R.id.custom_bar_def)
    RelativeLayout customBarDef;
    @BindView(R.id.appbar)
    AppBarLayout clAppBar;
    @BindView(R.id.banner_active)
    Banner bannerActive;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Survives view recreation; initHotActiveFragment creates and adds a child only while this is
     * still null, otherwise it looks the existing child up by tag.
     */
    public HotActiveFragment hotActiveFragment;
    @BindView(R.id.treasure_chest)
    TreasureChestView treasureChestView;

    private View rootView;
    private Unbinder unbinder;
    /**
     * Replaced on every onCreateView and released in onDestroyView, so it is tied to the current
     * view, not the fragment instance.
     */
    private ActiveView presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_active_tab, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The registration check avoids registering the same subscriber twice, which greenrobot
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: the presenter must exist before initViews, whose initStatusBar hands the
        // custom title bar to it, and before loadData, which otherwise does nothing.
        createPresenter();
        initViews();
        loadData();
        return rootView;
    }


    private void loadData() {
        if (presenter != null) {
            presenter.loadTabConfig();
        }
    }

    private void createPresenter() {
        presenter = new ActiveTabPresenter();
        presenter.setPresenter(this);
    }

    /**
     * Installs a black MaterialHeader and routes both refresh and load-more back to this fragment,
     * then prepares the title bar, banner and child list.
     */
    private void initViews() {
        MaterialHeader materialHeader = new MaterialHeader(getContext());
        materialHeader.setColorSchemeColors(Color.BLACK);
        smartRefreshLayout.setRefreshHeader(materialHeader);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(this);
        initStatusBar();
        initBanner();
        initHotActiveFragment();
        initEmpty();
    }

    private void initBanner() {
        bannerActive.setImageLoader(new BannerImageLoader());
        // Images rotate every 3000 ms; playback itself only starts in showBanners or onStart.
        bannerActive.setDelayTime(3000);

    }


    /**
     * The tag lets a later call find the already-added child again. commitNowAllowingStateLoss
     * runs the transaction at once, so the child exists when this returns, and it does not throw
     * if state was already saved.
     */
    private void initHotActiveFragment() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (hotActiveFragment == null) {
            hotActiveFragment = new HotActiveFragment();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.add(R.id.fragment_active, hotActiveFragment, "hot_active_fragment_tag");
            transaction.show(hotActiveFragment).commitNowAllowingStateLoss();
        } else {
            // Reached when the fragment instance outlives its view; the field is refreshed from
            // the child manager so it points at the child that is actually attached.
            hotActiveFragment = (HotActiveFragment) childFragmentManager.findFragmentByTag("hot_active_fragment_tag");
        }
    }

    private void initEmpty() {

    }

    /**
     * The image list is built in the same order as list, so a click at banner index i maps to
     * list.get(i) in BannerClickListener. With two beans the banner shows two images and starts
     * playing; a null or empty list hides it instead.
     */
    private void showBanners(List<ActiveConfigModel.BannerBean.DataBean> list) {
        if (bannerActive != null && list != null && list.size() > 0) {
            List<String> images = new ArrayList<>();
            for (ActiveConfigModel.BannerBean.DataBean bean : list) {
                images.add(bean.getImage());
            }
            bannerActive.setVisibility(View.VISIBLE);
            bannerActive.setImages(images);
            bannerActive.setOnBannerListener(new BannerClickListener(list));
            bannerActive.start();
        } else {
            hideBanner();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts autoplay only for a banner that showBanners made visible, so a hidden banner
        // stays idle.
        if (bannerActive != null && bannerActive.getVisibility() == View.VISIBLE) {
            bannerActive.start();
        }
    }

    private void initStatusBar() {
        if (presenter != null) {
            presenter.addContainer(customBarDef);
        }
        StatusBarUtils.fitTitleBar(getActivity(), customBarDef);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bannerActive != null) {
            bannerActive.releaseBanner();
        }
        // Unbind comes after the banner and presenter are released and nulls every bound field,
        // which later null checks rely on.
        if (presenter != null) {
            presenter.release();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (presenter != null) {
            // Paging is handed to the presenter along with the child list fragment.
            presenter.onLoadMore(hotActiveFragment);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (presenter != null) {
            presenter.onRefresh(hotActiveFragment);
        }
    }

    @Override
    public void onBannerDataLoaded(List<ActiveConfigModel.BannerBean.DataBean> banner) {
        // A null list hides the banner here; an empty list reaches showBanners, which hides it
        // too.
        if (banner != null) {
            showBanners(banner);
        } else {
            hideBanner();
        }
    }

    @Override
    public void hideBanner() {
        if (bannerActive != null) {
            bannerActive.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean attachPresenter(ComponentMarker component) {
        return false;
    }

    @Override
    public Context getViewContext() {
        // Falls back to the application context from ManagerHolder while getActivity() is null, as
        // before attach or after detach.
        return getActivity() == null ? ManagerHolder.getInstance().getAppContext() : getActivity();
    }

    @Override
    protected int getPageId() {
        return 50;
    }

    @Override
    public void onResume() {
        super.onResume();
        // hidden2 holds the last onHiddenChanged value and starts false, so a fragment currently
        // hidden by its host does not refresh the chest on resume.
        if (treasureChestView != null && !hidden2) {
            treasureChestView.refresh();
        }

    }

    private boolean hidden2;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hidden2 = hidden;
        // Refreshes the chest each time the fragment is shown again.
        if (treasureChestView != null && !hidden) {
            treasureChestView.refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers hosts that report visibility through setUserVisibleHint instead of hide and show.
        if (treasureChestView != null && isVisibleToUser) {
            treasureChestView.refresh();
        }
    }

    /**
     * Each showBanners call installs a new listener holding its own list, so a click index maps to
     * the data the current images came from; the size check skips an index past its end.
     */
    private class BannerClickListener implements OnBannerListener {
        List<ActiveConfigModel.BannerBean.DataBean> banners;

        public BannerClickListener(List<ActiveConfigModel.BannerBean.DataBean> banners) {
            this.banners = banners;
        }

        @Override
        public void OnBannerClick(int i) {
            if (banners != null && banners.size() > i) {
                presenter.showActives(banners, i);
            }
        }
    }

    /**
     * 刷新顶层导航tab
     *
     * @param event RefreshTopNavPageEvent
     */
    public void onEventMainThread(RefreshTopNavPageEvent event) {
        // Called by EventBus on the main thread because of the method name, which the view calls
        // need. Only page id 9 is handled: it auto-refreshes, expands the app bar without
        // animation and scrolls the child list to the top.
        if (event.getPageId() == 9) {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.autoRefresh();
            }
            if (clAppBar != null) {
                clAppBar.setExpanded(true, false);
            }

            if (hotActiveFragment!=null){
                hotActiveFragment.scrollToTop();
            }


        }
    }

}
