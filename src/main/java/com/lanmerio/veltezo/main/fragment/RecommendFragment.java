/*
 * Hosts a vertically paged, pull-to-refresh video feed and decides when its presenter may attach
 * its ad view, refresh the page or show a login-streak dialog. onCreateView registers the fragment
 * on EventBus, builds a HomeTabSmallVideoDetailHandle over the pager, sizes the layout and listens
 * to the activity content view so the swipe container and the presenter's video size follow the
 * screen. Resume, pause, the user-visible hint, show and hide events from HomeTabFragment, and
 * dialog events all go through handleVisibilityChange, which reads the shared flags
 * startDialogShowing, userVisible3, fragmentHidden and continuousLoginShowing. A continuous-login
 * model, taken from a login event or from the start config manager, waits in a static field until
 * a visible, resumed moment lets it be shown or dropped. onDestroyView undoes the EventBus
 * registration and the layout listener.
 */
package com.lanmerio.veltezo.main.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.activity.MainActivityEx;
import com.lanmerio.veltezo.main.contract.VideoPagerView;
import com.lanmerio.veltezo.main.contract.VideoPlayerView;
import com.lanmerio.veltezo.main.dialog.NotWifiTips;
import com.lanmerio.veltezo.main.presenter.HomeTabSmallVideoDetailHandle;
import com.lanmerio.veltezo.presenter.WatchPromptManager;
import com.lanmerio.veltezo.ypcommonui.dialog.AutoReceiveRewardDialog;
import com.lanmerio.veltezo.util.FirstStartReporter;
import com.lanmerio.veltezo.view.base.EventVisibilityFragment;
import com.lanmerio.veltezo.view.dialog.ContinuousLoginDialog;
import com.lanmerio.veltezo.widgets.HopeLoginImageView;
import com.lanmerio.veltezo.widgets.VerticalViewPager;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.DateUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils2;
import com.lanmerio.ypbasemodule.helper.SpannableUtils;
import com.lanmerio.ypbasemodule.helper.WechatLoginHelper;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.ServerClock;
import com.lanmerio.ypcommondefinemodule.enums.ENYPDialogType;
import com.lanmerio.ypcommondefinemodule.enums.FragmentState;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.DialogEvent;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;
import com.lanmerio.ypcommondefinemodule.event.NoWifiTipEvent;
import com.lanmerio.ypcommondefinemodule.event.fragment.FragmentBaseEvent;
import com.lanmerio.ypcommondefinemodule.model.AutoReceiveRewardModel;
import com.lanmerio.ypcommondefinemodule.model.ContinuousLoginModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 推荐
 */
public class RecommendFragment extends EventVisibilityFragment implements SwipeRefreshLayout.OnRefreshListener, VideoPlayerView {
    /**
     * Only used as a prefix in log output.
     */
    private final String className = getClass().getName();
    private VideoPagerView presenter;
    @BindView(R.id.avdf_view_pager2)
    VerticalViewPager avdfViewPager2;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.img_hope_login_small)
    HopeLoginImageView imgHopeLoginSmall;
    private View contentView;
    /**
     * Last non-zero size of the activity content view in pixels; these fields belong to the
     * fragment instance rather than its view, so initLayout can reapply them when the view is
     * created again.
     */
    private int viewWidth;
    private int viewHeight;
    private static final int rightMarginDp = 10;
    private static final int bottomMarginDp = 410;
    /**
     * True between the starting and ending events of the start dialog; while true,
     * handleVisibilityChange will not attach the ad view.
     */
    private boolean startDialogShowing;
    /**
     * Copy of the last visibility hint; the code only reads it for logging.
     */
    private boolean visibleToUser = false;
    /**
     * Set and cleared only by hide and show events coming from HomeTabFragment.
     */
    private boolean fragmentHidden = false;
    /**
     * Changed only through setUserVisibleFlag, which ignores repeated values.
     */
    private boolean userVisible3 = false;
    /**
     * Static, so a pending model is shared by every instance and outlives any one fragment.
     */
    private static ContinuousLoginModel pendingLoginModel = null;
    /**
     * True after presenter.attachAdView and until the next hide; while true it blocks a second
     * attach and the login-streak dialog, and the hide that clears it also refreshes the page.
     */
    private boolean continuousLoginShowing = false;
    private Unbinder unbinder;
    private NotWifiTips notWifiTips;
    private ContinuousLoginDialog continuousLoginDialog;
    /**
     * Kept so onDestroyView can remove this exact listener instance from the content view.
     */
    private View.OnLayoutChangeListener contentLayoutListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_home_tab_small_video_detail, container, false);
        // Binding must come before initPresenter and initLayout, because both read the bound view
        // fields.
        unbinder = ButterKnife.bind(this, contentView);
        applyExtras();
        initPresenter();
        initLayout();
        return contentView;
    }

    private void applyExtras() {
        // Greenrobot EventBus throws when an object registers twice, so registration is guarded in
        // case the view is created again before being destroyed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initPresenter() {
        presenter = new HomeTabSmallVideoDetailHandle(getActivity());
        presenter.bindPager(this, getActivity(), avdfViewPager2);
    }

    private void initLayout() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgHopeLoginSmall.getLayoutParams();
        if (lp != null) {
            lp.setMargins(0, 0, DensityUtils.dpToPx(getViewContext(), rightMarginDp), DensityUtils.dpToPx(getViewContext(), bottomMarginDp));
        }
        swipeRefreshLayout.setOnRefreshListener(this);

        // Zero means no layout has been measured yet; otherwise the size from an earlier view is
        // applied at once instead of waiting for the next layout pass.
        if (viewWidth != 0 && viewHeight != 0) {
            restoreLayoutSize(viewWidth, viewHeight);
        }

        ViewGroup rootViewContainer = (ViewGroup) getActivity().findViewById(android.R.id.content);
        if (rootViewContainer != null) {
            // Watches the whole activity content area, so the feed resizes whenever the screen
            // area changes, not only when this fragment's own views change.
            contentLayoutListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                int curWidth = Math.abs(right - left);
                int curHeight = Math.abs(bottom - top);

                updateLayoutSize(curWidth, curHeight);
            };
            rootViewContainer.addOnLayoutChangeListener(contentLayoutListener);
        }
    }

    private void updateLayoutSize(int curWidth, int curHeight) {
        // Acts only on a real change to a non-zero size; a zero pass from an unmeasured view is
        // ignored so the previous size stays in force.
        if (viewWidth != curWidth || viewHeight != curHeight) {
            if (curWidth != 0 && curHeight != 0) {
                viewWidth = curWidth;
                viewHeight = curHeight;

                if (DensityUtils2.isActivityValid(getActivity())) {
                    if (null != swipeRefreshLayout) {
                        RelativeLayout.LayoutParams svp = (RelativeLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
                        // The swipe container leaves room for the bottom tab bar: for example a
                        // 1080 by 2160 content area with a 150 px tab height gives a container
                        // 1080 wide and 2010 high.
                        svp.height = curHeight - (int)getResources().getDimension(R.dimen.main_ex_tab_height);
                        svp.width = curWidth;
                        swipeRefreshLayout.setLayoutParams(svp);
                    }
                }

                if (null != presenter) {
                    // The presenter gets the full content size, not the height reduced for the tab
                    // bar.
                    presenter.setVideoSize(viewWidth, viewHeight);
                }
            }
        }
    }

    private void restoreLayoutSize(int curWidth, int curHeight) {
        if (DensityUtils2.isActivityValid(getActivity())) {
            if (null != swipeRefreshLayout) {
                RelativeLayout.LayoutParams svp = (RelativeLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
                svp.height = curHeight - (int)getResources().getDimension(R.dimen.main_ex_tab_height);
                svp.width = curWidth;
                swipeRefreshLayout.setLayoutParams(svp);
            }
        }

        if (null != presenter) {
            // Callers pass the viewWidth and viewHeight fields, so the presenter gets the same
            // size that was applied to the container.
            presenter.setVideoSize(viewWidth, viewHeight);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Nothing resumes unless a current activity is recorded in ManagerHolder.
        if (ManagerHolder.getActivity() != null) {
            AppLogger.debug("RecommendFragment onResume MainActivityEx top, this is:" + this);
            if (avdfViewPager2 != null) {
                avdfViewPager2.setKeepScreenOn(true);//保持屏幕亮
            }
            // Playback and the ad view are not resumed while the login image prompt or the watch
            // prompt dialog is showing; a later dialog-ended event resumes them.
            if (!imgHopeLoginSmall.isShowing() && !WatchPromptManager.dialogShowing) {
                handleVisibilityChange(true);
            }

            if (presenter != null) {
                presenter.attachContext(getContext());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause takes the hide path, which only does work if the ad view was attached.
        handleVisibilityChange(false);
        if (avdfViewPager2 != null) {
            avdfViewPager2.setKeepScreenOn(false);
        }
    }

    /**
     * 处理是否继续播放
     *
     * @param isContinue 是否播放
     */
    private void handleVisibilityChange(boolean isContinue) {
        // Events can arrive before initPresenter runs or while it has no presenter, so both paths
        // stop here.
        if (presenter == null) {
            return;
        }

        if (isContinue) {
            // The dialog check must run before continuousLoginShowing is set below, since the
            // check needs that flag to be false.
            showContinuousLoginIfReady();

            // The ad view is attached only once per visible period: no start dialog, hint visible,
            // not hidden by the home tab, not already attached, and the host activity resumed.
            if (!startDialogShowing && userVisible3 && !fragmentHidden && !continuousLoginShowing && saveExtras()) {
                continuousLoginShowing = true;
                presenter.attachAdView();
            }
        } else if (continuousLoginShowing) {
            continuousLoginShowing = false;
            presenter.refreshPage();
        }
    }

    public void onEventMainThread(DialogEvent dialogEvent) {
        if (dialogEvent != null && dialogEvent.getDialogType() != null) {
            if (dialogEvent.getDialogType() == null) {
                return;
            }
            switch (dialogEvent.getDialogType()) {
                case KDTHOPELOGINDIALOG:
                case KDTPtDialog:
                case KDTCONTINUOUS_LOGIN:
                    // A dialog opening takes the hide path and a dialog closing takes the show
                    // path, so the feed stays paused for the whole time the dialog is up.
                    handleVisibilityChange(!dialogEvent.isDialogStarting());
                    presenter.setPlaying(dialogEvent.isDialogStarting());
                    break;
                case KDTStartDialog:
                    if (dialogEvent.isDialogStarting()) {
                        // Saves the day the start dialog appeared, as a yyyy-MM-dd string from
                        // server time rather than the device clock.
                        AppUtils.saveStartDialogDate(this.getContext(), DateUtils.formatDate(ServerClock.getInstance().getServerTimeMillis(), "yyyy-MM-dd"));
                    }
                    // Kept in a field so later visibility changes while the start dialog is up
                    // still skip attaching the ad view.
                    startDialogShowing = dialogEvent.isDialogStarting();
                    if (startDialogShowing) {
                        handleVisibilityChange(false);
                    } else {
                        handleVisibilityChange(true);
                    }
                    break;
                case KDTHomeNoWifiTips:
                    if (dialogEvent.isDialogStarting()) {
                        // Only the day is saved; showing this dialog does not change playback.
                        AppUtils.saveNoWifiTipDate(this.getContext(), DateUtils.formatDate(ServerClock.getInstance().getServerTimeMillis(), "yyyy-MM-dd"));
                    }

                    break;
            }
        }

    }

    public void onEventMainThread(NoWifiTipEvent event) {
        if (event != null) {
            // Continue asks the presenter to show its controls; close and cancel both store the
            // cancel flag in preferences instead.
            if (event.getAction() == NoWifiTipEvent.ACTION.CLICK_CONTINUE) {
                onContinueClicked();
            } else if (event.getAction() == NoWifiTipEvent.ACTION.CLICK_CLOSE
                    || event.getAction() == NoWifiTipEvent.ACTION.CLICK_CANCEL) {
                AppPrefs.setCancelFlow(getContext(), true);
            }
        }
    }

    /**
     * 点击了继续
     */
    private void onContinueClicked() {
        presenter.showControls();
    }

    @Override
    public void onEventMainThread(FragmentBaseEvent event) {
        super.onEventMainThread(event);

        if (event == null) {
            return;
        }
        // Only show and hide events from HomeTabFragment change the hidden flag; events from other
        // fragments pass only to the superclass handler.
        if (event.getFragment() instanceof HomeTabFragment) {
            boolean isHidden = (event.getmFragmentState() == FragmentState.kFSOnHidden);
            boolean isShow = (event.getmFragmentState() == FragmentState.kFSOnShow);

            if (isShow) {
                System.out.println(className + " isVisibleToUser onEventMainThread= " + visibleToUser);
                fragmentHidden = false;
                handleVisibilityChange(true);
            } else if (isHidden) {
                fragmentHidden = true;
                handleVisibilityChange(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Undoes the attach made by handleVisibilityChange before the view goes away.
            presenter.detachAdView();
        }

        // The listener was added to the activity's content view, so it has to be removed from
        // there or it would keep calling into this fragment after its views are gone.
        if (contentLayoutListener != null && getActivity() != null) {
            View rootViewContainer = getActivity().findViewById(android.R.id.content);
            if (rootViewContainer != null) {
                rootViewContainer.removeOnLayoutChangeListener(contentLayoutListener);
            }
            contentLayoutListener = null;
        }

        // Pairs with the registration in applyExtras, so a later onCreateView registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getPageId() {
        return 55;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {

    }

    @Override
    public Rect getPlayerRect() {
        // The player area is the whole content size; it is an empty rectangle until the first
        // non-zero layout is recorded.
        return new Rect(0, 0, viewWidth, viewHeight);
    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public void checkVisible(String tag) {

    }

    @Override
    public void setActionButton(String actFreeDay, View.OnClickListener onClickContribute) {

    }

    @Override
    public boolean saveExtras() {
        // Assumes the host is a MainActivityEx, as the cast fails for any other activity; with no
        // activity attached the answer is false.
        final MainActivityEx mainActivityEx = (MainActivityEx) getActivity();
        if (mainActivityEx != null) {
            return mainActivityEx.isResumed();
        } else {
            return false;
        }
    }

    @Override
    public boolean attachPresenter(ComponentMarker presenter) {
        return false;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the dialog is already up, so repeated presses never stack dialogs.
        if(notWifiTips != null && notWifiTips.isShowing()) {
            return;
        }

        if (null != notWifiTips) {
            notWifiTips.cancel();
            notWifiTips = null;
        }
        // A new dialog is built on each press after the previous one is cancelled.
        notWifiTips = new NotWifiTips(getContext(), R.style.custom_dialog2, null);
        notWifiTips.show();
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (swipeRefreshLayout != null) {
            // Any running spinner is stopped first; the flag then only decides whether
            // pull-to-refresh is enabled.
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(visible);
            AppLogger.debug(className, "onVideoSelected position = " + visible);
        }
    }

    @Override
    public void onRefresh() {
        if (presenter != null) {
            if (null != swipeRefreshLayout) {
                // The spinner is forced on so it is also shown when a refresh is started other
                // than by a swipe.
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }

            // The refresh itself is handed to the presenter by releasing its player.
            presenter.releasePlayer2();
        }
    }

    @Override
    public void setControlsVisible(boolean visible) {
        if (null != swipeRefreshLayout) {
            // Here the flag drives the refresh spinner directly.
            swipeRefreshLayout.setRefreshing(visible);
        }
    }

    @Override
    public void reportFirstStart() {
        // Reports only when imgHopeLoginSmall is non-null.
        if (imgHopeLoginSmall != null) {
            FirstStartReporter.reportFirstStart();
        }
    }

    //当前可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // The hint goes through setUserVisibleFlag so repeated identical hints do not trigger the
        // show or hide path again.
        setUserVisibleFlag(isVisibleToUser);
    }

    public void setUserVisibleFlag(boolean visible) {
        // Only a real change triggers handleVisibilityChange, so calling twice with the same value
        // does nothing.
        if (this.userVisible3 != visible) {
            this.userVisible3 = visible;

            handleVisibilityChange(userVisible3);
        }
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        imgHopeLoginSmall.reset();
        // Only a login that is not automatic resets the player.
        if (!loginEvent.isAutoLogin()) {
            presenter.resetPlayer();
        }

        if (loginEvent.getUserInfo() != null) {
            // A model from the user info replaces any pending one and is shown at once if the
            // fragment is visible, otherwise later on the next show path.
            pendingLoginModel = extractContinuousLoginModel(loginEvent.getUserInfo());
            if (pendingLoginModel != null) {
                showContinuousLoginIfReady();
            }
        }
    }

    private static ContinuousLoginModel extractContinuousLoginModel(UserModel userModel) {
        ContinuousLoginModel target = null;

        if (userModel != null) {
            // A new-user model with display 1 wins; the old-user model is only used if that one is
            // missing or not displayed.
            if (userModel.getContinuousLoginModel() != null && userModel.getContinuousLoginModel().getDisplay() == 1) {
                target = userModel.getContinuousLoginModel();
                // The flag is written into the model object the user model returns, and it later
                // picks which dialog is shown.
                target.setNewUser(true);
            }

            if (target == null && userModel.getContinuousLoginOlduserModel() != null && userModel.getContinuousLoginOlduserModel().getDisplay() == 1) {
                target = userModel.getContinuousLoginOlduserModel();
                target.setNewUser(false);
            }
        }

        return target;
    }

    public void onEventMainThread(LogoutEvent event) {
        resetStartManager();
    }

    private void resetStartManager() {
        AppConfigManager manager = (AppConfigManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTStartManager);
        if (null != manager) {
            manager.refreshConfig();
        }
    }

    private ContinuousLoginModel fetchContinuousLoginModel() {
        ContinuousLoginModel target = null;
        AppConfigManager manager = (AppConfigManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTStartManager);
        if (null != manager) {
            target = manager.getContinuousLogin();
        }

        return target;
    }

    private void showContinuousLoginIfReady() {
        // Needs a live activity, a visible and not hidden fragment, no attached ad view and a
        // resumed host; otherwise the pending model is kept unchanged.
        if (ActivityUtils.isActivityAlive(getActivity()) && userVisible3 && !fragmentHidden && !continuousLoginShowing && saveExtras()) {
            // 未展示的模型保留到下次
            if (pendingLoginModel == null) {
                // With no model left from a login event, the start config manager's model is used.
                pendingLoginModel = fetchContinuousLoginModel();
            }
            ContinuousLoginModel target = pendingLoginModel;

            if (target != null) {
                // The config is refreshed whenever a model is found, before checking whether it
                // should be displayed.
                resetStartManager();

                if (target.getDisplay() == 1 && WechatLoginHelper.isLoggedIn()) {
                    if (target.isNewUser()) {
                        // Any dialog still open from an earlier call is dismissed so only one is
                        // on screen.
                        if (continuousLoginDialog != null && continuousLoginDialog.isShowing()) {
                            continuousLoginDialog.dismiss();
                        }
                        continuousLoginDialog = new ContinuousLoginDialog(getContext(), target);
                        continuousLoginDialog.show();
                    } else {
                        // Returning users get a reward dialog that closes by itself; nothing is
                        // shown if no reward model can be built.
                        AutoReceiveRewardModel argModel = buildRewardModel(target);
                        if (argModel != null) {
                            new AutoReceiveRewardDialog(getContext(), argModel).showAndAutoDismiss();
                        }
                    }

                    // Cleared once a dialog path was taken, or when display is not 1. When no user
                    // is logged in, the model stays pending for the next visible transition.
                    pendingLoginModel = null;
                } else if (target.getDisplay() != 1) {
                    pendingLoginModel = null;
                }
            }
        }
    }

    AutoReceiveRewardModel buildRewardModel(ContinuousLoginModel argLoginModel) {
        AutoReceiveRewardModel target = null;

        if (argLoginModel != null) {
            target = new AutoReceiveRewardModel();
            // The streak day count is put into the title and highlighted inside it.
            int lxDay = argLoginModel.getLxDay();
            String strLxDay = lxDay + "";
            String strTemp = "连续登录" + strLxDay + "天";
            target.setTitleSpannable(SpannableUtils.highlight(strTemp, strLxDay, getResources().getColor(R.color.contribution_publish_hight_color)));
            if (argLoginModel.getContriInfo() != null && !argLoginModel.getContriInfo().isEmpty()) {
                List<?> argList = argLoginModel.getContriInfo();
                int index = 1;
                if (lxDay >= 1) {
                    // The day count picks a reward from the list, capped at its last entry: with 5
                    // entries, day 3 gives the third entry and day 7 the fifth; day 0 or below
                    // gives the first.
                    index = lxDay > argList.size() ? argList.size() : lxDay;
                }
                index = index - 1;
                // Whatever type the list holds, the reward is stored as its string form.
                target.setReward(argList.get(index) + "");
            }
        }

        return target;
    }
}
