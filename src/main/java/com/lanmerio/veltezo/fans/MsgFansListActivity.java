/*
 * Displays a paged fans list for the message section, loaded through
 * FollowManager.loadMsgFansList, which takes no user id. initListeners registers with EventBus,
 * builds the adapter over items, wires the refresh, load-more, row and retry listeners, then
 * requests page 1. onLoadSuccess merges each page into items, and currentPage with totalPages
 * decides whether onLoadMore fetches another page or shows the end footer. Follow taps go through
 * FollowManager.follow and return in onFollowResult, while MessageInfo events patch the matching
 * rows.
 */
package com.lanmerio.veltezo.fans;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.fans.adapter.MsgFansListAdapter;
import com.lanmerio.veltezo.follow.adapter.FollowListAdapter;
import com.lanmerio.veltezo.follow.decoration.DividerDecoration;
import com.lanmerio.veltezo.follow.manager.FollowManager;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.PersonWorkNavigator;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.MessageInfo;
import com.lanmerio.ypcommondefinemodule.model.FollowInfoModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MsgFansListActivity extends BaseActivity implements FollowManager.FollowCallback, FollowManager.ListCallback<FollowInfoModel>, AdvancedRecyclerView.OnLoadMoreListener, AdvancedRecyclerView.OnRefreshListener {
    @BindView(R.id.list)
    AdvancedRecyclerView fansListRV;

    /**
     * The adapter is built over this same list instance; a page 1 result replaces its contents and
     * later pages are appended.
     */
    private List<FollowInfoModel.ItemsBean> items;
    private MsgFansListAdapter adapter;
    /**
     * 1-based page last requested or loaded; compared with totalPages, which onLoadSuccess takes
     * from the response, to gate onLoadMore.
     */
    int currentPage = 1;
    int totalPages = 1;
    /**
     * Row whose follow button was tapped last; onFollowResult writes the new status into it, so a
     * second tap before the first result arrives moves that update onto the newer row.
     */
    private FollowInfoModel.ItemsBean selectedItem;

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_fans_list;
    }

    @Override
    public void initListeners() {
        EventBus.getDefault().register(this);
        // Must run before dismissDialogs, which calls adapter.setOnItemActionListener and would
        // find the adapter still null otherwise.
        setupAdapter();
        dismissDialogs();
        onProgressCancel();
    }

    /**
     * Always requests page 1, so pull-to-refresh and the retry view restart the list instead of
     * continuing it.
     */
    private void onProgressCancel() {
        FollowManager followManager = FollowManager.getInstance();
        followManager.loadMsgFansList(1, this);
    }

    private void dismissDialogs() {
        fansListRV.setOnLoadMoreListener(this);
        fansListRV.setOnRefreshListener(this);
        adapter.setOnItemActionListener(new FollowListAdapter.OnItemActionListener() {
            @Override
            public void onFollowClick(FollowInfoModel.ItemsBean model) {
                selectedItem = model;
                String userId = model.getId();
                int follow_status = model.getFollow_status();
                FollowManager followManager = FollowManager.getInstance();
                // A status of 0 makes this a follow request (true); any other status asks to
                // unfollow. Integer.parseInt throws NumberFormatException if the id is not
                // numeric.
                followManager.follow(Integer.parseInt(userId), follow_status == 0, MsgFansListActivity.this);
            }

            @Override
            public void onItemClick(FollowInfoModel.ItemsBean model) {
                // Hands the row id to PersonWorkNavigator; FollowListActivity passes 5 in this
                // position.
                PersonWorkNavigator.navigate(model.getId(), 9, 100);
            }
        });
        // Inflated into the recycler's error container, so the view shown by showError has a root
        // that reloads page 1 when tapped.
        View notConnectedView = LayoutInflater.from(this).inflate(R.layout.view_fans_no_net, fansListRV.getViewError());
        View container = notConnectedView.findViewById(R.id.net_root_container);
        container.setOnClickListener((view) -> onProgressCancel());
    }

    private void setupAdapter() {
        items = new ArrayList<>();
        adapter = new MsgFansListAdapter(this, items);
        adapter.setNoMoreText(YPApp.getAppContext2().getString(R.string.no_more));
        adapter.setNoMoreTextColor(YPApp.getAppContext2().getResources().getColor(R.color.color_3C3E4D));
        fansListRV.getRecyclerView().setVerticalScrollBarEnabled(false);
        fansListRV.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration ih = new DividerDecoration(this, 1);
        ih.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_line));
        fansListRV.getRecyclerView().addItemDecoration(ih);
        fansListRV.setAdapter(adapter);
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
        // Example: currentPage 1 and totalPages 3 requests page 2 and moves currentPage to 2 at
        // once; once currentPage reaches 3 the next call shows the end footer instead.
        if (currentPage < totalPages) {
            int targetPage = ++currentPage;
            FollowManager followManager = FollowManager.getInstance();
            followManager.loadMsgFansList(targetPage, this);
        } else {
            showEndOfList();
        }
    }

    /**
     * Reached from onLoadMore past the last page and from onLoadSuccess for a single-page result;
     * sets the adapter footer flags and switches the recycler to its no-more state.
     */
    private void showEndOfList() {
        adapter.setShowFooter(true);
        adapter.setLoadComplete(true);
        fansListRV.showNoMore();
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        // Only a lost connection is acted on; reconnecting reloads nothing until the user
        // refreshes or taps the retry view.
        if (fansListRV != null && !connected) {
            fansListRV.showError();
        }
    }

    @Override
    public void onLoadSuccess(int targetPage, int totalPages, FollowInfoModel followInfo) {
        // Results only touch the views while ActivityUtils.isAlive reports true for this activity.
        if (ActivityUtils.isAlive(this)) {
            currentPage = targetPage;
            this.totalPages = totalPages;
            fansListRV.setRefreshing(false);
            // Page 1 means a first load or a refresh, so rows from earlier loads are dropped
            // before new ones are added.
            if (targetPage == 1) {
                items.clear();
            }
            // An empty page 1 shows the empty view and leaves items cleared; an empty later page
            // still goes through the append branch and adds nothing.
            if (targetPage == 1 && followInfo.getItems().size() == 0) {
                fansListRV.showEmpty();
            } else {
                List<FollowInfoModel.ItemsBean> itemsBeans = followInfo.getItems();
                items.addAll(itemsBeans);
                adapter.setData(items);
                fansListRV.notifyDataChanged();
                // Only a one-page result shows the footer here; with totalPages 3, loading page 3
                // shows nothing until the next onLoadMore finds currentPage equal to totalPages.
                if (targetPage == 1 && targetPage == totalPages) {
                    showEndOfList();
                }
            }
        }
    }

    @Override
    public void onLoadFailed(int errorCode) {
        if (ActivityUtils.isAlive(this)) {
            fansListRV.showError();
        }
    }

    @Override
    public void onFollowResult(boolean followed, int targetFollowId) {
        if (ActivityUtils.isAlive(MsgFansListActivity.this)) {
            if (followed) {
                ToastUtils.show(YPApp.getAppContext2().getString(R.string.follow_success));
            } else {
                ToastUtils.show(YPApp.getAppContext2().getString(R.string.unfollow_success));
            }
            if (selectedItem != null) {
                // targetFollowId becomes the row's follow_status, which decides whether its next
                // tap follows or unfollows.
                selectedItem.setFollow_status(targetFollowId);
                fansListRV.notifyDataChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttentionChanged(int attentionNum, boolean isBeatTodayRank) {

    }

    /**
     * EventBus calls this on the main thread for each posted MessageInfo while the activity is
     * registered, from initListeners until onDestroy.
     */
    public void onEventMainThread(MessageInfo info) {
        String userId = info.getUserId();
        boolean isFollow = info.isFollow();
        // Every row with a matching id is updated and refreshed, not only the first; a null event
        // id matches no row.
        for (int i = 0, size = this.items.size(); i < size; i++) {
            FollowInfoModel.ItemsBean itemsBean = this.items.get(i);
            if (userId != null && userId.equals(itemsBean.getId())) {
                if (!isFollow) {
                    itemsBean.setFollow_status(0);
                } else {
                    if (TextUtils.isEmpty(info.getAttentionText())) {
                        itemsBean.setFollow_status(info.getFollowStatus());
                    } else {
                        // Non-empty attention text forces status 3 and stores the text on the row;
                        // empty text copies the event's status, and an unfollow resets it to 0.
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
        return 39;
    }
}
