/*
 * Hosts a vertically paged short-video player, a comment widget and pull-to-refresh, and hands
 * playback control to a SmallVideoPresenterImpl created in onCreateView. Every lifecycle callback
 * and EventBus event goes through setPresenterActive. It starts playback only when the fragment is
 * visible, not hidden, not already started, and the host MainActivityEx reports itself resumed.
 * The presenterStarted flag keeps startPlay and stopPlay strictly alternating. A layout listener
 * on the window content view passes its size to updateLayout, which resizes the refresh layout and
 * forwards the size to the presenter. onDestroyView reverses the setup done in onCreateView: it
 * removes the listener, unbinds the views, releases the presenter and unregisters from EventBus.
 */
package com.lanmerio.veltezo.main.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.activity.MainActivityEx;
import com.lanmerio.veltezo.main.contract.SmallVideoPresenter;
import com.lanmerio.veltezo.main.contract.SmallVideoDetailView;
import com.lanmerio.veltezo.main.presenter.SmallVideoPresenterImpl;
import com.lanmerio.veltezo.view.fragment.BaseFragment;
import com.lanmerio.veltezo.widgets.HomeTabComment;
import com.lanmerio.veltezo.widgets.HopeLoginImageView;
import com.lanmerio.veltezo.widgets.VerticalViewPager;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.enums.ENYPDialogType;
import com.lanmerio.ypcommondefinemodule.enums.FragmentState;
import com.lanmerio.ypcommondefinemodule.event.DialogEvent;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.fragment.FragmentBaseEvent;
import com.lanmerio.ypcommondefinemodule.event.player.ShowFlowEvent;

import de.greenrobot.event.EventBus;

/**
 * 小视频详情
 * 负责转发小视频播放需要的控制接口
 */
public class HomeTabSmallVideoDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SmallVideoDetailView {
    @BindView(R.id.avdf_view_pager2)
    VerticalViewPager avdfViewPager2;
    @BindView(R.id.vmc_seekbar)
    SeekBar vmcSeekbar;
    @BindView(R.id.vmc_lin_seekbar)
    LinearLayout vmcLinSeekbar;
    @BindView(R.id.view_small_video_top)
    View viewSmallVideoTop;
    @BindView(R.id.ll_small_video_comment)
    HomeTabComment llSmallVideoComment;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    private SmallVideoPresenter presenter;
    private View contentView;
    /**
     * Runtime class name, used as the prefix for the log lines below.
     */
    private final String tag = getClass().getName();
    private boolean visibleToUser = false;//当前可见？
    private boolean isFragmentHidden = false;//frag 被隐藏
    /**
     * True between a startPlay and the matching stopPlay, so neither call is ever made twice in a
     * row.
     */
    private boolean presenterStarted = false;//是否开始播放
    private boolean isNoWifiShowing = false;//非wifi提示是否显示中
    /**
     * Last non-zero size of the content root, cached so repeated layouts with the same size are
     * ignored; also reported by getViewRect.
     */
    private int viewWidth;
    private int viewHeight;

    private Unbinder unbinder;
    private ViewGroup rootContent;
    private View.OnLayoutChangeListener rootLayoutListener;

    /**
     * Looked up in the activity's view tree rather than bound by ButterKnife, because the view
     * lives outside this fragment's layout.
     */
    HopeLoginImageView hopeLoginImage;

    @BindView(R.id.root_view)
    RelativeLayout rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_home_tab_small_video_detail, container, false);
        // Binding must come before setupViews and setupPresenter, because both read the bound
        // fields such as swipeRefreshLayout and avdfViewPager2.
        unbinder = ButterKnife.bind(this, contentView);
        EventBus.getDefault().register(this);
        setupViews();
        // Runs after setupViews because init receives the already bound pager and comment widget.
        setupPresenter();
        return contentView;
    }

    //初始化Presenter
    private void setupPresenter() {
        presenter = new SmallVideoPresenterImpl();
        presenter.init(this, getActivity(), avdfViewPager2, llSmallVideoComment);//初始化Presenter
    }

    //初始化View
    private void setupViews() {
        hopeLoginImage = (HopeLoginImageView) getActivity().findViewById(R.id.img_hope_login_small);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The content frame sized to the whole activity window area, so its layout changes follow
        // screen and window size changes.
        rootContent = (ViewGroup) getActivity().findViewById(Window.ID_ANDROID_CONTENT);
        if (rootContent != null) {
            rootLayoutListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                           int oldRight, int oldBottom) {
                    // For example, left 0 and right 1080 give width 1080; abs keeps the value
                    // non-negative.
                    updateLayout(Math.abs(right - left), Math.abs(bottom - top));
                }
            };
            rootContent.addOnLayoutChangeListener(rootLayoutListener);
        }
    }

    //更新布局
    private void updateLayout(int width, int height) {
        // Ignores zero sizes, which occur before the first real layout, and unchanged sizes. For
        // example, a first layout of 1080x1920 is applied, and later 1080x1920 layouts do nothing.
        if ((viewWidth != width || viewHeight != height) && (width != 0 && height != 0)) {
            viewWidth = width;
            viewHeight = height;
            if (ActivityUtils.isActivityValid(getActivity())) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
                // Leaves room for the bottom tab bar. For example, a 1920 px root and a 150 px tab
                // dimension give a 1770 px refresh layout.
                layoutParams.height = height - (int) getResources().getDimension(R.dimen.main_ex_tab_height);
                layoutParams.width = width;
                swipeRefreshLayout.setLayoutParams(layoutParams);
            }
            if (presenter != null) {
                // The presenter receives the full root size, not the height reduced for the tab
                // bar.
                presenter.updateViewSize(viewWidth, viewHeight);
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (avdfViewPager2 != null) {
            avdfViewPager2.setKeepScreenOn(true);
        }
        //登录控件显示时不播放
        if (!hopeLoginImage.isShowing()) {
            setPresenterActive(true);
        }
    }

    //登录成功
    public void onEventMainThread(LoginEvent event) {
        hopeLoginImage.onLoginSuccess();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback on every pause, whatever the visibility flags say; onResume starts it
        // again only if the gate allows.
        setPresenterActive(false);
        if (avdfViewPager2 != null) {
            avdfViewPager2.setKeepScreenOn(false);
        }
    }

    //当前可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before setPresenterActive, which reads this flag to decide whether playback may
        // start.
        this.visibleToUser = isVisibleToUser;
        System.out.println(tag + " isVisibleToUser = " + isVisibleToUser);
        if (avdfViewPager2 != null) {
            // This can run before onCreateView, when the bound views and the presenter are still
            // null, so both are guarded.
            avdfViewPager2.setKeepScreenOn(isVisibleToUser);
        }
        setPresenterActive(isVisibleToUser);
    }

    /**
     * 开始/停止播放
     *
     * @param active
     */
    private void setPresenterActive(boolean active) {
        // Starting needs all four conditions; stopping needs only presenterStarted. For example, a
        // visible, shown fragment in a paused activity stays stopped, because canStartPlay returns
        // false.
        if (presenter != null) {
            if (active) {
                if (visibleToUser && !isFragmentHidden && !presenterStarted) {
                    if (canStartPlay()) {
                        presenter.startPlay();
                        presenterStarted = true;
                    }

                }
            } else if (presenterStarted) {
                presenter.stopPlay();
                presenterStarted = false;
            }

        }
    }

    //接收dialog事件
    public void onEventMainThread(DialogEvent event) {
        if (event != null && event.getDialogType() != null && null != event.getDialogType()) {
            ENYPDialogType dialogType = event.getDialogType();
            boolean dialogStarting = event.isDialogStarting();
            switch (dialogType) {
                case KDTHOPELOGINDIALOG:
                    // Pauses while the login dialog opens and tries to resume when it closes;
                    // resuming still goes through the full start gate.
                    setPresenterActive(!dialogStarting);
                    presenter.onLoginDialogChanged(dialogStarting);
                    break;
                case KDTHomeNoWifiTips:
                    // Tracks whether the no-wifi tip is on screen, and pauses playback for as long
                    // as it shows.
                    isNoWifiShowing = event.isDialogStarting();
                    setPresenterActive(!event.isDialogStarting());
                    break;
            }
        }
    }

    //frag基本事件
    public void onEventMainThread(FragmentBaseEvent event) {
        // Reacts only to show and hide events of the parent HomeTabFragment; other fragments and
        // other states are ignored.
        if (event != null && event.getFragment() instanceof HomeTabFragment) {
            boolean isFragmentChangeToHidden = event.getmFragmentState() == FragmentState.kFSOnHidden;
            boolean isFragmentChangeToShown = event.getmFragmentState() == FragmentState.kFSOnShow;
            if (isFragmentChangeToShown) {
                System.out.println(tag + " isVisibleToUser onEventMainThread= " + visibleToUser);
                isFragmentHidden = false;
                setPresenterActive(true);
            } else if (isFragmentChangeToHidden) {
                isFragmentHidden = true;
                setPresenterActive(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed before the references are cleared, so the activity's content view stops calling
        // back into this fragment after its views are gone.
        if (rootContent != null && rootLayoutListener != null) {
            rootContent.removeOnLayoutChangeListener(rootLayoutListener);
        }
        rootContent = null;
        rootLayoutListener = null;
        if (null != unbinder) {
            // Sets the bound view fields to null, which is why the methods above check those
            // fields for null.
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.release();
        }
        // Unregistered last, after the presenter release, matching the registration made in
        // onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setPaddingEnabled(boolean isPadding) {

    }

    @Override
    public Rect getViewRect() {
        // Origin at zero, with the cached root size; before the first non-zero layout this is an
        // empty 0x0 rect.
        return new Rect(0, 0, viewWidth, viewHeight);
    }

    @Override
    public boolean checkPresenter(ComponentMarker basePresenter) {
        return false;
    }

    @Override
    public Context getViewContext() {
        return null;
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showMessageWithAction(String msg, View.OnClickListener onClickListener) {

    }

    /**
     * 刷新控件状态控制
     *
     * @param isReloaded true=正在刷新
     */
    @Override
    public void setRefreshState(boolean isReloaded) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(isReloaded);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        if (presenter != null) {
            // A user swipe has already set the spinner running, so it is only switched on here
            // when the refresh was triggered from code.
            if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }
            // The presenter later ends the spinner through setRefreshState(false).
            presenter.refresh();
        }
    }

    /**
     * 上滑影藏刷新控件
     *
     * @param position true 显示  false 隐藏
     */
    @Override
    public void setRefreshEnabled(boolean position) {
        if (swipeRefreshLayout != null) {
            // Any running spinner is cleared before the gesture is enabled or disabled, so a
            // disabled layout never stays stuck refreshing.
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(position);
            LogUtils.log(tag, "onVideoSelected position = " + position);
        }
    }

    @Override
    public boolean canStartPlay() {
        // The cast requires the host to be a MainActivityEx; any other host activity throws
        // ClassCastException. A detached fragment gets null and returns false.
        MainActivityEx mainActivityEx = (MainActivityEx) getActivity();
        if (mainActivityEx != null) {
            return mainActivityEx.isActivityResumed();
        }
        return false;
    }

    //浮层显示时禁止翻页
    public void onEventMainThread(ShowFlowEvent event) {
        if (avdfViewPager2 != null) {
            // While an overlay is shown, vertical paging is turned off so a swipe cannot change
            // the video underneath it.
            avdfViewPager2.setNoScroll(event.isShow());
        }
    }
}
