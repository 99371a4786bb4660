/*
 * Shows a sticky-header list of suggested users and lets the user follow them or open their pages.
 * requestFriends sends action 47 with the login token, and the reply comes back through onResponse
 * into handleUserList. handleUserList either replaces the list, when pendingRefresh is set by
 * onRefresh, or appends only the users not already shown. Adapter position 0 is a contact-import
 * entry, so every user position maps to users at position minus one. Follow taps store the tapped
 * button and index for onFollowResult. While a refresh is in flight, touchBlocked makes the list
 * swallow touches.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.FindFriendAdapter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypcommondefinemodule.model.UserListModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc :发现好友界面。
 */

public class FindFriendActivity extends BaseActivity implements FindFriendAdapter.AttentionListener, AdvancedRecyclerView.OnItemClickListener, AdvancedRecyclerView.OnRefreshListener {
    @BindView(R.id.aff_recycler_view)
    AdvancedRecyclerView affRecyclerView;
    @BindView(R.id.aff_ll_search)
    LinearLayout affLlSearch;
    /**
     * The same instance is handed to FindFriendAdapter in initViews, and handleUserList only
     * mutates it in place with clear and addAll, so the adapter and this activity share one list.
     */
    private List<UserModel> users;
    private FindFriendAdapter friendAdapter;
    private TextView errorRetryText;

    // pendingRefresh--标识是否有待刷新的操作。
    private boolean pendingRefresh;
    // 关注或取消关注所点击的按钮对象--用来更改关注图标的显示状态。
    private ImageView selectedFollowView;
    //关注或取消关点击的条目位置--用来获取用户对象列表中的关注状态值。
    private int clickedPosition;
    //关注或取消关注的条目位置
    private int selectedIndex;
    //触摸事件拦截标志位。
    private boolean touchBlocked = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_friend;
    }

    @Override
    public void initFields() {
        // Must exist before initViews runs, because initViews passes this list to the adapter.
        users = new ArrayList<>();
    }

    @Override
    public void initViews() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        affRecyclerView.setLayoutManager(layoutManager);
        friendAdapter = new FindFriendAdapter(this, users);
        // Headers are drawn by this decoration from the adapter; the observer below invalidates
        // its cached headers on every onChanged, so a notifyDataSetChanged recomputes them.
        final StickyRecyclerHeadersDecoration decor = new StickyRecyclerHeadersDecoration(friendAdapter);

        RecyclerView recyclerView = affRecyclerView.getRecyclerView();
        recyclerView.addItemDecoration(decor);
        new StickyRecyclerHeadersTouchListener(recyclerView, decor).setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View itemView, int headerPos, long headerId) {

            }
        });
        friendAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                decor.invalidateHeaders();
            }
        });
        affRecyclerView.setAdapter(friendAdapter);
        // Inflates the error layout into the recycler's error container and keeps its retry text,
        // which bindListeners then wires up, so initViews has to run before bindListeners.
        View errorView = LayoutInflater.from(this).inflate(R.layout.view_news_error, affRecyclerView.getViewError());
        errorRetryText = (TextView) errorView.findViewById(R.id.vne_text_retry);
        affRecyclerView.getRecyclerView().setVerticalScrollBarEnabled(false);
    }

    @Override
    public void initData() {
        requestFriends();
    }

    private void requestFriends() {
        // The reply is delivered to this activity's onResponse with action 47, where
        // handleUserList consumes it.
        HttpRequest.request(this, 47, RequestParams.create().put("token", NetworkUtils.getToken(YPApp.getInstance())).build(), this);
    }

    @Override
    public void bindListeners() {
        affRecyclerView.setOnItemClickListener(this);
        affRecyclerView.setOnRefreshListener(this);
        // Tapping the empty view or the retry text goes through onRefresh, so the next reply
        // replaces the list instead of appending to it.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        };
        affRecyclerView.getViewEmpty().setOnClickListener(clickListener);
        errorRetryText.setOnClickListener(clickListener);
        friendAdapter.setAttentionListener(this);
        //刷新时屏蔽列表的触摸事件。
        affRecyclerView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch while touchBlocked is set, so the list can't
                // be scrolled or tapped until handleUserList clears the flag.
                return touchBlocked;
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        if (position >= 0) {
            // Position 0 is the contact-import row; any other position p maps to users.get(p - 1),
            // so position 3 opens the user at index 2. selectedIndex is stored even when the
            // bounds check below fails.
            if (position == 0) {//读取通讯录数据
                ARouter.getInstance().build("/activity/readcontact").navigation(this);
            } else {
                int index = position - 1;
                selectedIndex = index;
                if (users != null && index < users.size()) {
                    UserModel mUser = users.get(index);
                    startUserHome(mUser, false);
                }

            }
        }
    }

    @Override
    public void onRefresh() {
        // Both flags stay set until handleUserList runs for the reply; the failure path and
        // handleEmptyResult also reset pendingRefresh.
        pendingRefresh = true;
        touchBlocked = true;
        requestFriends();
    }

    @Override
    public void onResponse(boolean succ, int code, int action, String msg, Object result) {
        super.onResponse(succ, code, action, msg, result);
        switch (action) {
            case 47://发现好友
                handleUserList(succ, code, (UserListModel) result);
                break;
        }
    }

    //关注状态返回
    @Override
    protected void onFollowResult(boolean succ, int action, int cur_status) {
        // Only a successful result with action 0 is applied. The button is selected exactly when
        // cur_status equals 40, and has_follow at clickedPosition mirrors that as 1 or 0. The size
        // check keeps a stale index from throwing after the list shrank.
        if (succ && action == 0) {
            if (selectedFollowView != null && users != null && users.size() > clickedPosition) {
                selectedFollowView.setSelected(cur_status == 40);
                users.get(clickedPosition).setHas_follow(selectedFollowView.isSelected() ? 1 : 0);

            }
        }
    }

    private void handleUserList(boolean succ, int code, UserListModel body) {
        // Touches are unblocked and the refresh spinner is stopped before the outcome is checked,
        // so both happen on success and on failure.
        touchBlocked = false;
        if (affRecyclerView != null) {
            affRecyclerView.setRefreshing(false);
        }
        if (succ && code == 0) {
            // Captured before users changes, so the content view is shown only when the list was
            // empty before this reply, for example on the first load.
            boolean isEmpty = users.isEmpty();
            List<UserModel> friendList = body.getItems();
            if (friendList == null || friendList.isEmpty()) {
                handleEmptyResult();
            } else {
                // Drops users already shown (by equals) when appending, so appends add no
                // duplicates.
                if (!pendingRefresh) {
                    friendList.removeAll(users);
                }
                // After a refresh the reply replaces the list wholesale, and the flag is cleared
                // so later replies append.
                if (pendingRefresh) {
                    users.clear();
                    users.addAll(friendList);
                    pendingRefresh = false;
                } else {
                    // When every appended user was already shown, removeAll leaves the list empty,
                    // so the view is only notified and the method returns before showContentView
                    // and hideLoading.
                    if (friendList != null && friendList.isEmpty()) {
                        affRecyclerView.notifyDataSetChanged();
                        return;
                    } else {
                        users.addAll(friendList);
                    }
                }
                if (isEmpty) {
                    affRecyclerView.showContentView();
                }
                affRecyclerView.notifyDataSetChanged();
                affRecyclerView.hideLoading();
            }
        } else {
            // On failure the current users are kept and the error view is shown; body is not read
            // here, so a null result does no harm on this path.
            if (affRecyclerView != null) {
                affRecyclerView.showErrorView();
            }
            pendingRefresh = false;

        }
    }

    /**
     * An empty reply keeps whatever users are already shown: an append only notifies the view, a
     * refresh leaves the list untouched, and only a list that is still empty switches to the empty
     * view.
     */
    private void handleEmptyResult() {

        if (!users.isEmpty()) {
            if (!pendingRefresh) {
                affRecyclerView.notifyDataSetChanged();
            }
        } else {
            affRecyclerView.showEmptyView();

        }
        pendingRefresh = false;
    }


    @Override
    public void onAttentionClick(int pos, ImageView btn) {
        // Position 0 is the contact-import row, so only positions from 1 up map to users. A tap on
        // a button that is already selected sends no request, but the button and index are still
        // stored.
        if (pos >= 1) {
            int index = pos - 1;
            UserModel mUser = users.get(index);

            selectedFollowView = btn;
            clickedPosition = index;
            if (mUser != null && !btn.isSelected()) {
                followUser(true, mUser.getId());
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // A result with request code 66 and result code 67 carries the new follow state for
            // the user at selectedIndex. Any exception raised while reading it, such as a stale
            // index, is caught and ignored.
            if (requestCode == 66 && resultCode == 67) {
                if (data != null && data.hasExtra("key_other_result_selected")) {
                    boolean selected = data.getExtras().getBoolean("key_other_result_selected");
                    UserModel user = users.get(selectedIndex);
                    int has_follow = selected ? 1 : 0;

                    user.setHas_follow(has_follow);
                    friendAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        }
    }

    @OnClick(R.id.aff_ll_search)
    public void onViewClicked() {
        // Tapping the search bar, bound through the ViewBinding class, opens the member-search
        // page.
        ARouter.getInstance().build("/activity/searchmember").navigation(this);
    }
}
