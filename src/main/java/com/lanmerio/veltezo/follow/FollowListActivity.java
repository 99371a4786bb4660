/*
 * Shows one user's follow list or fans list, chosen by isFollowList and paged through
 * FollowManager with userId2 as the owner. initListeners runs in a fixed order: injection,
 * EventBus registration, updateTitle, adapter construction in dismissDialogs, listener wiring in
 * setupListeners, which needs that adapter, and finally the page 1 load in onProgressCancel.
 * onLoadSuccess merges each page into items, and currentPage with totalPages gates onLoadMore.
 * Follow taps report an action id and round-trip through onFollowResult, and MessageInfo events
 * patch matching rows. Subclasses switch the list type and title by setting isFollowList and
 * overriding updateTitle.
 */
package com.lanmerio.veltezo.follow;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.follow.adapter.FollowListAdapter;
import com.lanmerio.veltezo.follow.decoration.DividerDecoration;
import com.lanmerio.veltezo.follow.manager.FollowManager;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.PersonWorkNavigator;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd179;
import com.lanmerio.ypcommondefinemodule.MessageInfo;
import com.lanmerio.ypcommondefinemodule.model.FollowInfoModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FollowListActivity extends BaseActivity implements FollowManager.FollowCallback, FollowManager.ListCallback<FollowInfoModel>, AdvancedRecyclerView.OnLoadMoreListener, AdvancedRecyclerView.OnRefreshListener {
    @BindView(R.id.list)
    AdvancedRecyclerView followListRV;
    @BindView(R.id.title)
    protected TextView titleTV;

    /**
     * The adapter constructor and setData both receive this same list instance; page 1 replaces
     * its contents and later pages append to it.
     */
    private List<FollowInfoModel.ItemsBean> items;
    private FollowListAdapter adapter;
    /**
     * 1-based page last requested; onLoadMore advances it before sending the request and
     * onLoadSuccess resets it from the returned page number.
     */
    int currentPage = 1;
    int totalPages = 1;
    /**
     * Last row whose follow button was tapped; onFollowResult applies the new status to this row
     * only.
     */
    private FollowInfoModel.ItemsBean selectedItem;
    /**
     * true loads follow pages and reports the follow-list action ids; false selects the fans
     * endpoints and fans ids, as FansListActivity sets it.
     */
    protected boolean isFollowList = true;
    /**
     * Owner of the list; FollowManager.isOtherUser on it picks the title and the empty layout, and
     * it is sent with every page request.
     */
    public String userId2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow;
    }

    @Override
    public void initListeners() {
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        // Runs before onProgressCancel, so an override can set userId2 before the first request,
        // as FansListActivity does.
        updateTitle();
        dismissDialogs();
        // Needs the adapter created in dismissDialogs, so these two calls cannot swap order.
        setupListeners();
        onProgressCancel();
    }

    protected void updateTitle() {
        FollowManager followManager = FollowManager.getInstance();
        if (followManager.isOtherUser(userId2)) {
            titleTV.setText(YPApp.getAppContext2().getString(R.string.other_follow_list));
        } else {
            titleTV.setText(YPApp.getAppContext2().getString(R.string.my_follow_list));
        }
    }

    /**
     * Always loads page 1 for the current list type, so refresh and the retry view restart the
     * list; it also picks one of four empty layouts by list type and whether userId2 is another
     * user.
     */
    private void onProgressCancel() {
        FollowManager followManager = FollowManager.getInstance();
        boolean other = followManager.isOtherUser(userId2);
        if (isFollowList) {
            followManager.loadFollowList(1, userId2, this);
            //设置空view
            if (other) {
                followListRV.setEmptyLayout(R.layout.view_other_follow_empty);
            } else {
                followListRV.setEmptyLayout(R.layout.view_follow_empty);
            }
        } else {
            followManager.loadFansList(1, userId2, this);
            //设置空view
            if (other) {
                followListRV.setEmptyLayout(R.layout.view_other_fans_empty);
            } else {
                followListRV.setEmptyLayout(R.layout.view_fans_empty);
            }
        }
    }

    private void dismissDialogs() {
        items = new ArrayList<>();
        adapter = new FollowListAdapter(this, items);
        adapter.setNoMoreText(YPApp.getAppContext2().getString(R.string.no_more));
        adapter.setNoMoreTextColor(YPApp.getAppContext2().getResources().getColor(R.color.color_3C3E4D));
        followListRV.getRecyclerView().setVerticalScrollBarEnabled(false);
        followListRV.setLayoutManager(new LinearLayoutManager(this));
        followListRV.setSwipeColor(getResources().getColor(R.color.green_main));
        DividerDecoration ih = new DividerDecoration(this, 1);
        ih.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_line));
        followListRV.getRecyclerView().addItemDecoration(ih);
        followListRV.setAdapter(adapter);
    }

    private void setupListeners() {
        followListRV.setOnLoadMoreListener(this);
        followListRV.setOnRefreshListener(this);
        adapter.setOnItemActionListener(new FollowListAdapter.OnItemActionListener() {
            @Override
            public void onFollowClick(FollowInfoModel.ItemsBean model) {
                selectedItem = model;
                String userId = model.getId();
                int follow_status = model.getFollow_status();
                FollowManager followManager = FollowManager.getInstance();
                // Status 0 turns the tap into a follow request and anything else into an unfollow;
                // Integer.parseInt throws NumberFormatException for a non-numeric id.
                followManager.follow(Integer.parseInt(userId), follow_status == 0, FollowListActivity.this);
                // The report is sent on the tap, right after follow is called and without waiting
                // for onFollowResult, using the same follow-or-unfollow choice.
                setTabEnabled(follow_status == 0);
            }

            @Override
            public void onItemClick(FollowInfoModel.ItemsBean model) {
                reportFollowView();

                PersonWorkNavigator.navigate(model.getId(), 5, 100);
            }
        });
        // Inflated into the recycler's error container; tapping its root reloads page 1.
        View notConnectedView = LayoutInflater.from(this).inflate(R.layout.view_fans_no_net, followListRV.getViewError());
        View container = notConnectedView.findViewById(R.id.net_root_container);
        container.setOnClickListener((view) -> onProgressCancel());
    }

    private void setTabEnabled(boolean isFollow) {
        String actionId;
        if (isFollowList) {
            // Action ids per case: on the follow list a follow reports "3" and an unfollow "14";
            // on the fans list a follow reports "4" and an unfollow "15".
            actionId = isFollow ? "3" : "14";
        } else {
            actionId = isFollow ? "4" : "15";
        }
        showGain(actionId);
    }

    private void reportFollowView() {
        // Row taps report "8" on the follow list and "9" on the fans list before navigating.
        showGain(isFollowList ? "8" : "9");
    }

    private void showGain(String actionId) {
        ReportCmd179 cmd179 = new ReportCmd179(actionId);
        // Each call builds a new ReportCmd179 for the given action id and sends it through
        // reportImmediatelly.
        cmd179.reportImmediatelly();
    }

    @OnClick({R.id.back})
    public void onClick() {
        onBackPressed();
    }

    @Override
    public void onRefresh() {
        onProgressCancel();
    }

    @Override
    public void onLoadMore() {
        if (currentPage < totalPages) {//当前页小于总页数
            // Example: currentPage 2 and totalPages 4 requests page 3 for the same list type and
            // owner; with currentPage 4 the end footer is shown instead.
            int targetPage = ++currentPage;
            if (isFollowList) {
                FollowManager followManager = FollowManager.getInstance();
                followManager.loadFollowList(targetPage, userId2, this);
            } else {
                FollowManager followManager = FollowManager.getInstance();
                followManager.loadFansList(targetPage, userId2, this);
            }
        } else {//已是最后一页
            showEndOfList();
        }
    }

    private void showEndOfList() {
        adapter.setShowFooter(true);
        adapter.setLoadComplete(true);
        followListRV.showNoMore();
    }

    @Override
    public void onLoadSuccess(int targetPage, int totalPages, FollowInfoModel followInfo) {
        if (ActivityUtils.isAlive(this)) {
            currentPage = targetPage;
            this.totalPages = totalPages;
            followListRV.setRefreshing(false);
            // Page 1 is a first load or a refresh, so rows from earlier loads are dropped first.
            if (targetPage == 1) {
                items.clear();
            }
            if (targetPage == 1 && followInfo.getItems().size() == 0) {//数据为0
                // Only an empty first page shows the empty layout; an empty later page falls
                // through to the append branch and adds nothing.
                followListRV.showEmpty();
            } else {
                List<FollowInfoModel.ItemsBean> itemsBeans = followInfo.getItems();
                items.addAll(itemsBeans);
                adapter.setData(items);
                followListRV.notifyDataChanged();
                // Only a one-page list shows the footer here; a longer list shows it when a later
                // onLoadMore finds currentPage equal to totalPages.
                if (targetPage == 1 && targetPage == totalPages) {
                    showEndOfList();
                }
            }
        }
    }

    @Override
    public void onLoadFailed(int errorCode) {
        if (ActivityUtils.isAlive(this)) {
            followListRV.showError();
        }
    }

    @Override
    public void onFollowResult(boolean followed, int targetFollowId) {
        if (ActivityUtils.isAlive(FollowListActivity.this)) {
            if (followed) {
                ToastUtils.show(YPApp.getAppContext2().getString(R.string.follow_success));
            } else {
                ToastUtils.show(YPApp.getAppContext2().getString(R.string.unfollow_success));
            }
            if (selectedItem != null) {
                // targetFollowId becomes the row's follow_status, which decides whether its next
                // tap follows or unfollows and which action id that tap reports.
                selectedItem.setFollow_status(targetFollowId);
                followListRV.notifyDataChanged();
            }
        }
    }

    @Override
    public void onAttentionChanged(int attentionNum, boolean isBeatTodayRank) {
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        // Reacts only to a lost connection; nothing reloads on reconnect until the user refreshes
        // or taps the retry view.
        if (followListRV != null && !connected) {
            followListRV.showError();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers MessageInfo here on the main thread while the activity is registered, from
     * initListeners until onDestroy, so rows stay in step with follow changes posted elsewhere.
     */
    public void onEventMainThread(MessageInfo info) {
        String userId = info.getUserId();
        boolean isFollow = info.isFollow();
        // Every row with a matching id is updated and refreshed; a null event id matches no row.
        for (int i = 0, size = this.items.size(); i < size; i++) {
            FollowInfoModel.ItemsBean itemsBean = this.items.get(i);
            if (userId != null && userId.equals(itemsBean.getId())) {
                if (!isFollow) {
                    itemsBean.setFollow_status(0);
                } else {
                    if (TextUtils.isEmpty(info.getAttentionText())) {
                        itemsBean.setFollow_status(info.getFollowStatus());
                    } else {
                        // Non-empty attention text forces status 3 and stores the text; empty text
                        // copies the event's status, and an unfollow resets the status to 0.
                        itemsBean.setFollow_status(3);
                        itemsBean.setmAttentionText(info.getAttentionText());
                    }
                }
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    protected int getPageId() {
        return 22;
    }
}
