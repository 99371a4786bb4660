/*
 * Shows a paged list of the users who follow the current user, requested with command 45 and
 * collected in userList, which the adapter draws from. onCreateView binds views, sets up the list
 * and listeners, then requests the first page; onRefresh empties the list and restarts from page
 * 0, and onLoadMore asks for the next page. Each response goes through onResponse to
 * handleUserList, which steps currentPage up on success, sets it back to savedPage on failure or
 * an empty page, and releases the touch lock set by onRefresh. Tapping a row sends a command 105
 * report and opens that user's profile.
 */
package com.lanmerio.veltezo.view.fragment;

import android.annotation.SuppressLint;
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
import com.lanmerio.veltezo.adapter.AttentionFansAdapter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.JsonUtil;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.report.ReportCmd105;
import com.lanmerio.ypcommondefinemodule.model.ReportModel;
import com.lanmerio.ypcommondefinemodule.model.UserListModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 关注我的Fragment
 */
public class AttentionFansFragment extends BaseFragment  implements
        AdvancedRecyclerView.OnItemClickListener,
        AdvancedRecyclerView.OnRefreshListener,
        AdvancedRecyclerView.OnLoadMoreListener, HttpRequest.HttpCallback {
    /**
     * Set in onCreateView and released in onDestroyView; unbinding sets faffRecyclerView to null,
     * which handleUserList reads as the view being gone.
     */
    Unbinder unbinder;
    @BindView(R.id.faff_recycler_view)
    AdvancedRecyclerView faffRecyclerView;

    private TextView retryText;


    /**
     * Created once in initList and passed to the adapter, so it is changed in place and never
     * replaced.
     */
    private List<UserModel> userList; // 数据列表
    private AttentionFansAdapter adapter;
    /**
     * The value of currentPage before the latest request; copied back when a request fails or
     * returns no items.
     */
    private int savedPage;// 暂存页数(请求失败后的恢复)
    /**
     * Count of pages loaded so far; each request sends currentPage + 1, so page 1 is asked for
     * while it is 0.
     */
    private int currentPage; // 当前页数
    /**
     * Set by onRefresh and cleared once a response is handled; in that window a returned page
     * replaces the list instead of extending it.
     */
    private boolean isRefreshing; // 是否正在刷新

    /**
     * Returned by the recycler's touch listener, so while true every touch is consumed and the
     * list cannot be scrolled.
     */
    private boolean touchLocked = false; //触摸是否锁定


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
        View view = inflater.inflate(R.layout.fragment_attention_fans, null);
        unbinder = ButterKnife.bind(this, view);
        // Order matters: the list must exist before initRecyclerView hands it to the adapter, and
        // retryText must be found there before initListeners attaches its click handler.
        initList();
        initRecyclerView();
        initListeners();
        loadFirstPage();
        return view;
    }

    //<editor-fold desc="初始化列表">
    private void initList() {
        userList = new ArrayList<>();
    }
    //</editor-fold>


    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager(getContext());
        faffRecyclerView.setLayoutManager(layoutManager);
        adapter = new AttentionFansAdapter(getContext(), userList);
        faffRecyclerView.setAdapter(adapter);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup errorView = faffRecyclerView.getViewError();
        // Inflating with a root attaches the layout to the error container and returns that
        // container, which is then searched for the retry text.
        View errorContent = inflater.inflate(R.layout.view_person_error, errorView);
        retryText = (TextView) errorContent.findViewById(R.id.vne_text_retry);  //重试文本控件绑定
        faffRecyclerView.setSwipeEnable(false);//禁止滑动刷新
    }
//</editor-fold>

    //<editor-fold desc="初始化Listener">
    private void initListeners() {
        faffRecyclerView.setOnItemClickListener(this);//数据列表设置Item点击监听器
        faffRecyclerView.setOnRefreshListener(this); // 下拉刷新
        faffRecyclerView.setOnLoadMoreListener(this); // 上拉加载
        // 空页面点击重试
        View.OnClickListener emptyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        };
        faffRecyclerView.getViewEmpty().setOnClickListener(emptyClickListener);
        faffRecyclerView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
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
    }
//</editor-fold>


    // 加载第一页
    private void loadFirstPage() {
        requestPage(); // 请求页数据
    }

    //<editor-fold desc="请求某页的数据">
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
            HttpRequest.request(getContext(), 45, params.build(), this);
        }
    }
//</editor-fold>


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


    //<editor-fold desc="AdvancedRecyclerView的监听器方法">
    @Override
    public void onItemClick(int position, View view) {
        LogUtils.debug("devlog", "position:" + position);
        // A command 105 report with channel 20 and the app's pv id is sent on every tap, before
        // navigating.
        ReportModel model = new ReportModel();
        model.setPv_id(AppInfoUtil.getPvId(getContext()));
        model.setCmd(105);
        model.setChannel(20);
        String report = JsonUtil.toJson(model, ReportCmd105.class);
        JsonUtil.sendReport(report);
        // 跳转至Ta的个人中心
        UserModel userModel = userList.get(position);
        if (userModel != null) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/activity/othercenter")
                    .withString("key_other_center_member_id", userModel.getId())
                    .withString("key_other_center_nickname", userModel.getNickname())
                    .withString("key_other_center_header_img", userModel.getAvatar())
                    .withString("key_other_sign", userModel.getDistinguish())
                    .navigation(getContext());
        }
        userModel.setHas_read(1);
        faffRecyclerView.notifyItemChanged(position);

    }



    @Override
    public void onRefresh() {
        if (faffRecyclerView != null) {
            faffRecyclerView.getRecyclerView().scrollToPosition(0); //滚动至顶部
        }
        touchLocked = true; //锁定屏幕触摸
        adapter.setItemsEnabled(false); //停用条目点击
        // Because the list is emptied here, handleUserList sees it as empty when the first page
        // returns and hides the loading view.
        userList.clear(); // 清空列表数据
        savedPage = currentPage; //暂存页数
        currentPage = 0; // 当前页重置为0
        isRefreshing = true; // 设置为刷新模式
        faffRecyclerView.hideLoadMore(); //隐藏加载更多页面
        faffRecyclerView.showContent(); //显示主体内容
        requestPage(); // 重新请求
    }

    // 滚动至顶部
    public void scrollToTop() {
        if (faffRecyclerView != null) {
            faffRecyclerView.getRecyclerView().scrollToPosition(0);
        }
    }

    @Override
    public void onLoadMore() {
        // Also called by handleUserList while seven or fewer users are shown, so a short list
        // keeps asking for pages until it fills or a page comes back empty.
        requestPage();  // 加载列表下一页
    }
//</editor-fold>

    //<editor-fold desc="HttpRequest的Callback方法">
    @Override
    public void onResponse(boolean success, int progress, int cmd, String msg, Object obj) {
        if (cmd == 45) {
            handleUserList(success, progress, (UserListModel) obj);
        }
    }
//</editor-fold>


    // 处理接收到用户列表数据的方法
    private void handleUserList(boolean success, int progress, UserListModel userListModel) {
        // A null recycler means the view has been unbound, so a late response is dropped and
        // currentPage is not advanced.
        if (faffRecyclerView != null) { //界面未销毁
            faffRecyclerView.setRefreshing(false);//停止刷新动画
            adapter.setItemsEnabled(true);//启用条目点击
            touchLocked = false; //解锁屏幕触控
            // Only a success with progress 0 counts as a finished page; anything else takes the
            // failure branch.
            if (success && progress == 0) {
                currentPage++; // 准备加载下一页
                boolean userListEmpty = userList.isEmpty();
                List<UserModel> pageList = userListModel.getItems();
                // Set before the items are checked, so the pager's total is shown even when this
                // page has no users.
                adapter.setKeyword("您当前有" + userListModel.getPager().getTotal() + "名粉丝");//这个一直都显示
                if (pageList != null && !pageList.isEmpty()) { // 列表非空
                    pageList.removeAll(userList); //去除重复
                    if (isRefreshing) { // 是刷新命令
                        userList.clear(); //原列表清零
                        userList.addAll(pageList); //添加请求回来的新列表
                        faffRecyclerView.showLoadMore(); // 刷新结束后，显示加载更多
                        isRefreshing = false;
                    } else { // 非刷新命令
                        // A page holding only users already shown is empty after removeAll; it is
                        // taken as the end of the data and the method returns without redrawing,
                        // keeping the page step.
                        if (pageList != null && pageList.isEmpty()) {
                            faffRecyclerView.showNoMore(); // 已加载全部数据
                            return;
                        }
                        userList.addAll(pageList); //列表加上下一页列表
                    }
                    // Example: a first page of 5 users leaves the size at 5, so page 2 is
                    // requested at once.
                    if (userList.size() <= 7) {
                        this.onLoadMore(); // 内容不足一屏时需要加载更多
                    }
                    // Read before the items were added, so this is true only when the list went
                    // from empty to filled.
                    if (userListEmpty) { // 列表从空到非空调用
                        faffRecyclerView.hideLoading(); // 隐藏加载页面
                    }
                    adapter.notifyDataSetChanged(); // 通知数据更新
                    faffRecyclerView.showContent(); // 显示内容
                } else { // 列表无数据
                    showEmptyState();
                }
            } else {
                if (faffRecyclerView != null) {
                    faffRecyclerView.showError(); // 提示请求失败
                }
                // Undoing the page step makes the next load or retry ask for the same page again.
                currentPage = savedPage; // 恢复页数
                isRefreshing = false;
            }
        }
    }



    //处理接收到无效用户列表信息的方法
    private void showEmptyState() {
        // Since onRefresh clears userList, an empty first page of a refresh goes to showEmpty;
        // with users already shown, an empty later page means there is no more data.
        if (!userList.isEmpty()) { // 已有列表转为无数据项
            if (!isRefreshing) { // 若为非刷新模式
                faffRecyclerView.showNoMore(); // 显示加载全部数据
            }
        } else {
            faffRecyclerView.showEmpty(); // 显示空内容
        }
        // Example: with 2 pages loaded, page 3 comes back empty, currentPage rises to 3 in
        // handleUserList and is set back to 2 here.
        currentPage = savedPage; // 恢复页数
        isRefreshing = false;
    }

}
