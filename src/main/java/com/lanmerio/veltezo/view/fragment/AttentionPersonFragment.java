/*
 * Shows the paged list of users the current user follows, requested with command 44, with an empty
 * view offering the contacts and find-friend screens. As in the fans list, requestPage sends
 * currentPage + 1, handleUserList advances or rolls back currentPage, and touch stays locked from
 * onRefresh until a response is handled. Here a refresh keeps the shown users and puts newly
 * returned ones at the front, while pendingItems collects every returned item so handleNoMoreData
 * can replace the list with them. Coming back from the contacts or find-friend screens refreshes
 * the list, and coming back from a profile may remove that user.
 */
package com.lanmerio.veltezo.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.AttentionPersonAdapter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.model.UserListModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述  关注
 */
public class AttentionPersonFragment extends BaseFragment implements
        AttentionPersonAdapter.AttentionPersonActionListener, AdvancedRecyclerView.OnItemClickListener, AdvancedRecyclerView.OnRefreshListener, AdvancedRecyclerView.OnLoadMoreListener, HttpRequest.HttpCallback {

    /**
     * Set in onCreateView and released in onDestroyView; unbinding sets fapRecycleView to null,
     * which handleUserList reads as the view being gone.
     */
    Unbinder unbinder;

    @BindView(R.id.fap_recycle_view)
    AdvancedRecyclerView fapRecycleView;

    private TextView retryText; // 重试 TextView
    private TextView maybeButton; // 跳转通讯录的按钮
    private TextView interestButton; // 跳转找好友的按钮


    /**
     * Created once in initList and passed to the adapter, so it is changed in place and never
     * replaced.
     */
    private List<UserModel> userList; // 关注数据列表
    private AttentionPersonAdapter adapter; // 关注列表适配器
    private int savedPage;// 暂存页数(请求失败后的恢复)
    /**
     * Count of pages loaded so far; each request sends currentPage + 1, so page 1 is asked for
     * while it is 0.
     */
    private int currentPage; // 当前页数

    /**
     * While true, new users from a page go to the front of userList instead of the end.
     */
    private boolean isRefreshing; // 是否正在刷新
    /**
     * Index in userList of the profile last opened, found as adapter position minus one;
     * onActivityResult removes the user at this index, so it must still match the list when the
     * result arrives.
     */
    private int selectedPosition;//从详情页选择的position

    /**
     * Returned by the recycler's touch listener, so while true every touch is consumed;
     * onItemClick also ignores clicks then.
     */
    private boolean touchLocked = false; //触摸是否锁定

    /**
     * Filled with every page as it arrives, before duplicates are removed, and cleared by
     * onRefresh and by handleNoMoreData after it has replaced userList with it.
     */
    private List<UserModel> pendingItems = new ArrayList<>();// 本轮请求回来的全部列表项(无新数据时替换列表)

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

//<editor-fold desc="初始化View">

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attention_person, null);
        unbinder = ButterKnife.bind(this, view);
        initList();
        // Order matters: initViews needs the list for the adapter and must find the retry and
        // empty-view buttons before initListeners attaches handlers to them.
        initViews();
        initListeners();
        loadFirstPage(); //初始化申请第一页
        return view;
    }

    //<editor-fold desc="初始化列表">
    private void initList() {
        userList = new ArrayList<>();
    }
    //</editor-fold>

    //<editor-fold desc="根据id初始化控件方法">
    private void initViews() {
        LinearLayoutManager layoutManager = new com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager(getContext());
        fapRecycleView.setLayoutManager(layoutManager);
        adapter = new AttentionPersonAdapter(getContext(), userList);
        fapRecycleView.setAdapter(adapter);
        // 错误页面设置
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup errorView = fapRecycleView.getViewError();
        View errorContent = inflater.inflate(R.layout.view_person_error, errorView);
        retryText = (TextView) errorContent.findViewById(R.id.vne_text_retry);  //重试文本控件绑定
        // 空页面
        ViewGroup frameLayout = fapRecycleView.getViewEmpty();
        // Inflating with a root attaches the layout to the empty container and returns that
        // container, which is then searched for both buttons.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_attention_person, frameLayout);
        maybeButton = (TextView) contentView.findViewById(R.id.vnap_text_maybe);//跳转通讯录的按钮
        interestButton = (TextView) contentView.findViewById(R.id.vnap_text_interest);//跳转找好友的按钮
        fapRecycleView.setSwipeEnable(false);//禁止滑动刷新
    }
    //</editor-fold>


    //<editor-fold desc="init监听器">
    private void initListeners() {
        fapRecycleView.setOnItemClickListener(this);//数据列表设置Item点击监听器
        fapRecycleView.setOnRefreshListener(this); // 下拉刷新
        fapRecycleView.setOnLoadMoreListener(this); // 上拉加载
        View.OnClickListener netClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/activity/findfriend").navigation(getContext());
            }
        };
        maybeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 102 is matched in onActivityResult, which refreshes the list.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/activity/readcontact").navigation(getActivity(), 102);
                //跳转到通讯录页面
            }
        });
        interestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 103 is matched in onActivityResult, which refreshes the list.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/activity/findfriend").navigation(getActivity(), 103);//感兴趣
            }
        });

        fapRecycleView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return touchLocked; //当锁定时，拦截触摸事件
            }
        });
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        // Routes the adapter's own contacts and find-friend actions to onAddressBookClick and
        // onInterestClick.
        adapter.setListener(this);
    }
//</editor-fold>

    //    直接第一页请求
    private void loadFirstPage() {
        requestPage(); // 请求页数据
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    // 请求某页的数据
    private void requestPage() {
        // This also runs after onRefresh has reset currentPage to 0, so for a refresh savedPage
        // ends up 0 and a failed refresh leaves currentPage at 0.
        savedPage = currentPage; // 暂存请求的页数
        String token = NetworkUtils.getToken(YPApp.getInstance());
        // With no token nothing is sent and no response arrives, so the lock set by onRefresh
        // stays until a later response is handled.
        if (!TextUtils.isEmpty(token)) {
            // 请求页数据
            RequestParams params = RequestParams.create()
                    .put("token", token)
                    .put("page", currentPage + 1); // 页从1开始,防止page为0
            HttpRequest.request(getContext(), 44, params.build(), this);
        }
    }
//</editor-fold>

    //<editor-fold desc="生命周期方法">
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
//</editor-fold>

    //<editor-fold desc="AdvancedRecyclerView的监听器方法">
    @Override
    public void onItemClick(int position, View view) {
        if (!touchLocked) { //屏幕锁定时忽略点击
            LogUtils.debug("devlog", "position:" + position);
            // Adapter position 0 is not a user row, so position 3 maps to userList index 2;
            // positions past the end of the list are ignored.
            if (position >= 1) { // 第0项不触发跳转
                selectedPosition = position - 1;
                if (selectedPosition < userList.size()) {
                    UserModel userModel = userList.get(selectedPosition);
                    if (userModel != null) {
                        // Request code 101 marks the profile result that onActivityResult uses to
                        // drop the user.
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/activity/othercenter")
                                .withString("key_other_center_member_id", userModel.getId())
                                .withString("key_other_center_nickname", userModel.getNickname())
                                .withString("key_other_center_header_img", userModel.getAvatar())
                                .withString("key_other_sign", userModel.getDistinguish())
                                .navigation(getActivity(), 101);
                    }
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refresh runs before the extras check, so it happens even when the screen returns no
        // data.
        if(requestCode == 102 || requestCode == 103){
            onRefresh();
        }

        if (data == null || data.getExtras() == null) {
            return;
        }
        switch (requestCode) {
            case 101:
                try {
                    // When NetworkUtils reports the type "0", only a toast is shown and the list
                    // is left as it is.
                    String networkType = NetworkUtils.getNetworkType(getContext());
                    if ("0".equals(networkType)) {
                        ToastUtils.show("无网络服务 请检查网络...");

                    } else {

                        // A true key_other_result_selected keeps the row; otherwise the user at
                        // selectedPosition is removed.
                        boolean isSelected = data.getExtras().getBoolean("key_other_result_selected");
                        if (isSelected) {
                            break;
                        }
                        userList.remove(selectedPosition);
                        if (userList.isEmpty()) {
                            fapRecycleView.showEmpty(); // 显示空内容
                        } else {
                            // Adding one turns the list index back into an adapter position, since
                            // row 0 is not a user.
                            fapRecycleView.notifyItemRemoved(selectedPosition + 1);
                        }
                    }

                } catch (Exception e) {
                }
                break;


            default:
                break;
        }

    }


    @Override
    public void onRefresh() {
        touchLocked = true; // 锁定屏幕
        adapter.setItemsEnabled(false); // 停用条目点击
        // pendingItems starts over, but userList is kept, so the first page of the refresh is
        // merged into the shown list rather than replacing it.
        pendingItems.clear(); //清空缓存列表
        savedPage = currentPage; //暂存页数
        currentPage = 0; // 当前页重置为0
        isRefreshing = true; // 设置为刷新模式
        requestPage(); // 重新请求
    }

    // 滚动至顶部
    public void scrollToTop() {
        if (fapRecycleView != null) {
            fapRecycleView.getRecyclerView().scrollToPosition(0);
        }
    }

    @Override
    public void onLoadMore() {
        // Also called by handleUserList when a page holds only known users or seven or fewer users
        // are shown, so a short list keeps asking for pages.
        requestPage();//调用列表请求下一页方法
    }
//</editor-fold>

    //<editor-fold desc="HttpRequest的Callback方法">
    @Override
    public void onResponse(boolean success, int progress, int cmd, String msg, Object obj) {
        if (cmd == 44) {
            handleUserList(success, progress, (UserListModel) obj);
        }
    }

//</editor-fold>

    //<editor-fold desc="处理接收到用户列表数据的方法">
    private void handleUserList(boolean success, int progress, UserListModel userListModel) {
        // A null recycler means the view has been unbound, so a late response is dropped and
        // currentPage is not advanced.
        if (fapRecycleView != null) { //界面未销毁
            fapRecycleView.setRefreshing(false); //停止刷新动画
            adapter.setItemsEnabled(true); //启用条目点击
            touchLocked = false; //解锁屏幕触控
            if (success && progress == 0) {
                currentPage++;//准备加载下一页
                boolean userListEmpty = userList.isEmpty();//是否已经为空
                List<UserModel> pageList = userListModel.getItems();
                if (pageList != null && !pageList.isEmpty()) { // 有列表
                    // Stored before removeAll, so pendingItems also keeps users already shown, in
                    // the order the pages returned them.
                    pendingItems.addAll(pageList); // 缓存本次请求的列表
                    pageList.removeAll(userList); //去除重复
                    // A page holding only known users ends refresh mode and fetches the next page
                    // at once; example: if page 1 of a refresh has only known users, page 2 is
                    // requested, and any new users it brings are appended at the end, not the
                    // front.
                    if (pageList.isEmpty()) {
                        isRefreshing = false;
                        onLoadMore();//继续加载下一页
                    } else {
                        if (isRefreshing) { // 是刷新命令
                            // New users go ahead of those already shown.
                            userList.addAll(0, pageList); //添加请求回来的新列表到首部
                            fapRecycleView.showLoadMore(); // 刷新结束后，显示加载更多
                            isRefreshing = false; //刷新模式关闭
                        } else { // 非刷新命令
                            if (pageList != null && pageList.isEmpty()) {
                                fapRecycleView.showNoMore(); // 已加载全部数据
                                return;
                            }

                            userList.addAll(pageList); //列表加上下一页列表
                        }

                        // Example: a first page of 5 users leaves the size at 5, so page 2 is
                        // requested at once.
                        if (userList.size() <= 7) {
                            this.onLoadMore();// 内容不足一屏时需要加载更多
                        }
                        // Read before the items were added, so this is true only when the list
                        // went from empty to filled.
                        if (userListEmpty) { // 列表从空到非空调用
                            fapRecycleView.hideLoading(); // 隐藏加载页面
                        }

                        adapter.notifyDataSetChanged(); // 通知数据更新
                        fapRecycleView.showContent(); // 显示内容
                    }
                } else { // 列表无数据
                    // currentPage is 1 here only when page 1 itself came back empty, so the shown
                    // users are dropped and handleNoMoreData shows the empty view.
                    if (currentPage == 1) { // 第一页即无数据,清空原有的
                        userList.clear();
                    }
                    handleNoMoreData();
                }
            } else {
                if (fapRecycleView != null) {
                    fapRecycleView.showError(); // 提示请求失败
                }
                // Undoing the page step makes the next load or retry ask for the same page again.
                currentPage = savedPage; // 恢复页数
                isRefreshing = false;
            }
        }
    }

    //处理接收到无效用户列表信息的方法
    private void handleNoMoreData() {
        // With users still shown, userList becomes exactly the items gathered in pendingItems, so
        // users no longer returned by the server drop out, and pendingItems is emptied for the
        // next round.
        if (!userList.isEmpty()) {
            if (currentPage != 1) {
                userList.clear();
                userList.addAll(pendingItems);
                pendingItems.clear();
                adapter.notifyDataSetChanged(); // 通知数据刷新
                fapRecycleView.showContent(); // 显示内容
            }

            // During a refresh the footer is left as is; otherwise it shows that everything has
            // loaded.
            if (!isRefreshing) { // 若为非刷新模式
                fapRecycleView.showNoMore(); // 显示加载全部数据
            }
        } else {
            fapRecycleView.showEmpty(); // 显示空内容
        }
        // Example: with 2 pages loaded, page 3 comes back empty, currentPage rises to 3 in
        // handleUserList and is set back to 2 here, so the next load asks for page 3 again.
        currentPage = this.savedPage; // 恢复页数
        isRefreshing = false; //关闭刷新模式
    }

    //</editor-fold>

    @Override
    public void onAddressBookClick() {
        // Uses the same routes and request codes, 102 and 103, as the empty-view buttons, so
        // returning from either screen also refreshes the list.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/activity/readcontact").navigation(getActivity(), 102);//跳转通讯录
    }

    @Override
    public void onInterestClick() {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/activity/findfriend").navigation(getActivity(), 103);//感兴趣
    }
}
