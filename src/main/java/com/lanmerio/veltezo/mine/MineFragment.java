/*
 * Shows the mine page: a header, contribution card and banners, an invite view, and a menu list
 * built from server data. Loading starts only when the fragment is both resumed and not hidden,
 * and it goes through the presenter's refreshAll. The presenter answers through setUserInfo,
 * showMyHome and showMenus. The fragment registers with EventBus in initViews and unregisters in
 * onDestroyView. The refreshed flag limits event-driven home reloads to times after a full refresh
 * has run.
 */
package com.lanmerio.veltezo.mine;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.business.me.widgets.contribution.ContributionCardView;
import com.lanmerio.veltezo.business.me.widgets.contribution.ContributionPublishBanner;
import com.lanmerio.veltezo.business.me.widgets.contribution.ContributionPublishBannerView2;
import com.lanmerio.veltezo.business.me.widgets.contribution.presenter.ContributionBannerPresenter;
import com.lanmerio.veltezo.business.me.widgets.contribution.presenter.ContributionCardPresenter;
import com.lanmerio.veltezo.business.me.widgets.contribution.presenter.ContributionPublishBanner2Presenter;
import com.lanmerio.veltezo.mine.widgets.ItemView.ActivityAlertMenuItemView;
import com.lanmerio.veltezo.mine.widgets.ItemView.HeaderItemView;
import com.lanmerio.veltezo.mine.widgets.ItemView.InviteFriendView;
import com.lanmerio.veltezo.mine.widgets.ItemView.LoginItemView;
import com.lanmerio.veltezo.mine.widgets.ItemView.MenuItemView;
import com.lanmerio.veltezo.mine.widgets.ItemView.MineMenuItemView;
import com.lanmerio.veltezo.mine.widgets.ItemView.PushNotificationItemView;
import com.lanmerio.ypbasemodule.report.ReportCmd157;
import com.lanmerio.veltezo.view.base.BaseMvpFragment;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.event.MineHomeEvent;
import com.lanmerio.ypcommondefinemodule.event.RedPointEvent;
import com.lanmerio.ypcommondefinemodule.event.RefreshRedPointEvent;
import com.lanmerio.ypcommondefinemodule.event.ReleaseVideoEvent;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.model.V2MemberMyhomeModel;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MineFragment extends BaseMvpFragment<MinePresenter> implements SwipeRefreshLayout.OnRefreshListener, MineContract.MineView {
    @BindView(R.id.swipe_view_pex2)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.view_header)
    HeaderItemView viewHeader;
    @BindView(R.id.ll_menu)
    LinearLayout mLlMenu;
    @BindView(R.id.cardview)
    ContributionCardView contributionCardView;
    /**
     * Created lazily on the first home data that carries a contribution model, then reused on
     * later refreshes so the card keeps one presenter.
     */
    private ContributionCardPresenter contributionCardPresenter;
    @BindView(R.id.contribution_publish_banner)
    ContributionPublishBanner contributionPublishBanner;

    @BindView(R.id.contribution_publish_banner2)
    ContributionPublishBannerView2 contributionPublishBanner2;
    private ContributionBannerPresenter contributionBannerPresenter;
    private ContributionPublishBanner2Presenter contributionBannerPresenter2;
    @BindView(R.id.view_invitefriend)
    InviteFriendView inviteFriendView;

    /**
     * True only when the latest refreshIfReady found the fragment visible and resumed; the two
     * event handlers check it before reloading home data.
     */
    private boolean refreshed = false;


    @Override
    protected int getPageId() {
        return 58;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // Pull-to-refresh calls onRefresh, the same entry point the automatic refresh uses.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initListeners() {

    }

    /**
     * A page that is never hidden gets no onHiddenChanged call, so visible starts true and
     * onResume alone is enough to trigger the first refresh.
     */
    private boolean resumed3 = false;
    private boolean visible = true;

    @Override
    public void onResume() {
        super.onResume();
        resumed3 = true;
        refreshIfReady();
    }

    @Override
    public void onPause() {
        super.onPause();
        // refreshed is left unchanged here, so events that arrive while paused still pass the
        // refreshed check.
        resumed3 = false;
    }

    private void refreshIfReady() {
        // Resetting first means that hiding the page turns off event-driven reloads. For example,
        // when the page is resumed and then hidden, visible becomes false and refreshed stays
        // false. When it is shown again, a refresh runs and refreshed becomes true.
        refreshed = false;
        if (visible && resumed3) {
            refreshed = true;
            onRefresh();
            // The message red point in the header is cleared each time a refresh starts, before
            // any data comes back.
            viewHeader.clearMsgRedPoint();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visible = !hidden;
        refreshIfReady();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns null once the fragment is detached; showMyHome uses that as its attachment check.
     */
    public Context saveExtras() {
        return getContext();
    }

    @Override
    public void setUserInfo(UserModel userModel) {
        viewHeader.setData(userModel);
        // The invite code is stored only for a non-empty teacher id, with "A" added in front, e.g.
        // id 42 is saved as "A42". A null userModel is still passed to the header above.
        if (userModel != null && !TextUtils.isEmpty(userModel.getTeacher_id())) {
            PrefsHelper.savePref(ManagerHolder.getContext(), "key_invite_code", "A" + userModel.getTeacher_id());
        }
    }

    private V2MemberMyhomeModel.ContributionRewardPop contributionRewardPop;

    @Override
    public void showMyHome(V2MemberMyhomeModel myHomeModel) {
        // Returns before touching any widget when there is no model or the fragment has no
        // context.
        if (myHomeModel == null || saveExtras() == null) {
            return;
        }
        contributionRewardPop = myHomeModel.getContribution_reward_pop();
        // When the model has no contribution part, all three contribution widgets keep whatever
        // they showed before.
        if (myHomeModel.getContributionModel() != null) {
            if (contributionCardPresenter == null) {
                contributionCardPresenter = new ContributionCardPresenter(contributionCardView);
            }
            contributionCardPresenter.setModel(myHomeModel.getContributionModel());

            if (contributionBannerPresenter == null) {
                contributionBannerPresenter = new ContributionBannerPresenter(contributionPublishBanner);
            }
            contributionBannerPresenter.setModel(myHomeModel.getContributionModel());

            if (contributionBannerPresenter2 == null) {
                contributionBannerPresenter2 = new ContributionPublishBanner2Presenter(contributionPublishBanner2);
            }
            contributionBannerPresenter2.setModel(myHomeModel.getContributionModel());
        }
        // Posted on every successful display, after the contribution widgets and before the invite
        // view is filled.
        EventBus.getDefault().post(new RefreshRedPointEvent());
        inviteFriendView.setData(myHomeModel);
    }

    @Override
    public boolean isActive() {
        // Fragment.isVisible is false when the fragment is hidden or not added, so a hidden page
        // skips login-triggered refreshes.
        return isVisible();
    }

    @Override
    public void setRefreshing(boolean b) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(b);
        }
    }

    @Override
    public void showLoading(boolean show) {
        // A new placeholder is inflated on each call, even when show is false and the view is
        // thrown away.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.view_loading_mine, null);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading_progress);
        progressBar.setVisibility(View.GONE);
        TextView loadingText = (TextView) view.findViewById(R.id.loading_text);
        if (loadingText != null) {
            loadingText.setText("加载中...");
        }
        // -1 is MATCH_PARENT in both directions, so the placeholder fills the menu container.
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // With false nothing changes, so existing menus stay on screen until showMenus replaces
        // them.
        if (show) {
            mLlMenu.removeAllViews();
            mLlMenu.addView(view);
        }
    }

    @Override
    public void onRefresh() {
        // The presenter can be null before the base class attaches it; a refresh at that point is
        // dropped.
        if (presenter != null) {
            presenter.refreshAll();
        }

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RedPointEvent event) {
        // Only red point events flagged as auto-refresh reload the home data; the rest are ignored
        // here.
        if (event.isAutoRefresh()) {
            if (presenter != null && refreshed) {
                presenter.refreshMyHome();
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MineHomeEvent event) {
        if (presenter != null && refreshed) {
            presenter.refreshMyHome();
        }
    }

    @Override
    public void showMenus(List<List<V2MemberMyhomeModel.Menu_Mine>> data) {
        if (data != null) {
            // Every call clears the container before rebuilding, so repeated refreshes never stack
            // duplicate menus.
            if (mLlMenu.getChildCount() >= 0) {
                mLlMenu.removeAllViews();
            }
            // The outer list holds groups and each inner list holds one group's items. The
            // position j and the group size are passed to each view, e.g. 0 of 3 for a group's
            // first item.
            for (int i = 0; i < data.size(); i++) {
                List<V2MemberMyhomeModel.Menu_Mine> itemMenus = data.get(i);
                for (int j = 0; j < itemMenus.size(); j++) {
                    V2MemberMyhomeModel.Menu_Mine menuItem = itemMenus.get(j);
                    int orientation = -1;
                    MenuItemView view = null;
                    String key = menuItem.getKey();
                    // Switching on a null key throws NullPointerException, so every menu item from
                    // the server needs a key.
                    switch (key) {
                        case "my_video":
                            // Only the "my_video" row gets a right-button action: it posts
                            // ReleaseVideoEvent and sends report command 157 with "38" at once.
                            view = new LoginItemView<>(getContext(), menuItem, orientation, j, itemMenus.size(), new MenuItemView.MenuClickListener() {
                                @Override
                                public void onRightButtonClick() {
                                    EventBus.getDefault().post(new ReleaseVideoEvent());
                                    new ReportCmd157("38").reportImmediatelly();
                                }
                            });
                            break;
                        case "activity_alert":
                            view = new ActivityAlertMenuItemView<>(getContext(), menuItem, orientation, j, itemMenus.size());
                            break;
                        case "push_menu":
                            view = new PushNotificationItemView<>(getContext(), menuItem, orientation, j, itemMenus.size());
                            break;
                        default:
                            // Any key not listed above still gets a generic menu row, so new
                            // server keys show up without a code change.
                            view = new MineMenuItemView<>(getContext(), menuItem, orientation, j, itemMenus.size());
                            break;
                    }
                    if (view != null) {
                        mLlMenu.addView(view);
                    }
                }
            }
        }
    }
}
