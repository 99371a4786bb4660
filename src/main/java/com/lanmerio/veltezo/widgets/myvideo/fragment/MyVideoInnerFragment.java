/*
 * Shows one video list in a three-column grid, chosen by the int "key_fragment_type" argument.
 * onCreateView binds the views, sets up the grid, creates and attaches a MyVideoInnerModel
 * presenter, then registers pull-to-refresh, load-more and item-click listeners that pass the
 * presenter the same type. The presenter answers through setAdapter, showError, setFootEnable and
 * scrollToPosition2, and each of them does nothing once the view is gone. onDestroyView unbinds
 * the views, drops the adapter and list, and calls release for this type.
 */
package com.lanmerio.veltezo.widgets.myvideo.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.view.base.BaseLifecycleFragment;
import com.lanmerio.veltezo.widgets.myvideo.adapter.MyVideoInnerAdapter;
import com.lanmerio.veltezo.widgets.myvideo.contract.VideoListPresenter;
import com.lanmerio.veltezo.widgets.myvideo.contract.VideoListView;
import com.lanmerio.veltezo.widgets.myvideo.presenter.MyVideoInnerModel;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.MyGridLayoutManager;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.event.RefreshPersonCenterEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyVideoInnerFragment extends BaseLifecycleFragment implements VideoListView{

    /**
     * Bound in onCreateView and set back to null by unbind in onDestroyView, which is why the
     * callbacks below check it before use.
     */
    @BindView(R.id.my_video_inner_recy)
    AdvancedRecyclerView mAdvRecyclerView;

    private View rootView;
    private Unbinder unbinder;

    private VideoListPresenter presenter;
    private MyVideoInnerAdapter adapter;
    /**
     * The list the current adapter was built on; setAdapter compares it by reference to choose
     * between building a new adapter and only redrawing.
     */
    private List<Object> adapterData;
    /**
     * Read from the arguments once per view; every presenter call carries it, and setAdapter uses
     * it to pick the empty-list text.
     */
    private int fragmentType;
    /**
     * The tip text inside the empty or error view; it is looked up again each time one of them is
     * shown.
     */
    TextView emptyTipView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_video_inner, container,false);
        // Binding must come first, because saveExtras and applyExtras use mAdvRecyclerView
        // straight away.
        unbinder = ButterKnife.bind(this, rootView);
        saveExtras();
        restoreExtras();
        applyExtras();
        return rootView;
    }

    @Override
    protected int getPageId() {
        return 57;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Clearing the adapter makes the first setAdapter call on a new view build a fresh adapter
        // for the new recycler view, even if the list is the same.
        adapter = null;
        adapterData = null;
        if(presenter!=null){
            presenter.release(fragmentType);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        AppLogger.debug("MyVideoInnerFragment", "onAttach");
        super.onAttach(activity);
        // Before onCreateView, and after the view is unbound, the field is null and nothing is
        // redrawn.
        if(mAdvRecyclerView!=null){
            mAdvRecyclerView.notifyDataSetChanged();
        }

    }

    @Override
    public boolean attachPresenter(ComponentMarker presenter) {
        // A null presenter leaves the current one in place, and true is returned in both cases.
        if(presenter != null){
            this.presenter = (VideoListPresenter) presenter;
        }
        return true;
    }

    @Override
    public void setLoading(boolean b) {

    }

    @Override
    public Context getViewContext() {
        return rootView != null ? rootView.getContext():null;
    }

    @Override
    public void setAdapter(List<Object> data) {
        AppLogger.debug("MyVideoInnerFragment", "setAdapter");
        if(mAdvRecyclerView==null){
            return;
        }
        mAdvRecyclerView.setVisibility(View.VISIBLE);
        mAdvRecyclerView.setRefreshing(false);
        // An empty list shows the empty view with its tip and turns the footer off; a null list
        // only turns the footer off and keeps what is on screen.
        if(data==null || data.isEmpty()){
            if(data != null && data.isEmpty()){
                mAdvRecyclerView.showEmptyView();
                // The tip is looked up as tvTips inside the first child of the empty view.
                emptyTipView = (TextView)mAdvRecyclerView.getViewEmpty().getChildAt(0).findViewById(R.id.tvTips);
                if(emptyTipView!=null){
                    // Type 0 gets the empty_my_video text and any other type gets empty_my_like.
                    emptyTipView.setText(getViewContext().getResources().getString(fragmentType==0?R.string.empty_my_video:R.string.empty_my_like ));
                }
                mAdvRecyclerView.notifyDataSetChanged();
            }
            if (adapter != null) {
                adapter.setFooterEnable(false);
            }
            return;
        }
        // The adapter is built for each new view and each different list. Later calls with the
        // same list only redraw, so new items must go into that list.
        if(adapter==null || adapterData!=data){
            adapter = new MyVideoInnerAdapter(getViewContext(), data);
            adapterData = data;
            mAdvRecyclerView.setAdapter(adapter);
        }else{
            mAdvRecyclerView.notifyDataSetChanged();
        }
        // The footer is turned off after every delivered list, and load-more turns it on again
        // before the next request.
        if(adapter!=null){
            adapter.setFooterEnable(false);
        }
    }

    @Override
    public void showError() {
        if(mAdvRecyclerView==null){
            return;
        }
        mAdvRecyclerView.setRefreshing(false);
        if (adapter != null) {
            adapter.setFooterEnable(false);
        }
        // The footer is turned off first, so a failed load-more leaves no footer showing under the
        // error view.
        mAdvRecyclerView.showErrorView();
        emptyTipView = (TextView)mAdvRecyclerView.getViewError().getChildAt(0).findViewById(R.id.tvTips);
        if(emptyTipView!=null){
            emptyTipView.setText(getViewContext().getResources().getString(R.string.network_error ));
        }

    }

    @Override
    public void setFootEnable(boolean enable) {
        if (adapter != null) {
            adapter.setFooterEnable(enable);
        }
    }


    @Override
    public void scrollToPosition2(List<Object> data, int position) {
        // Nothing happens until setAdapter has built an adapter, which needs a non-empty list.
        if(adapter==null || mAdvRecyclerView ==null){
            return;
        }
        mAdvRecyclerView.notifyDataSetChanged();
        // Only the position is used: the list is redrawn and then scrolled.
        // scrollToPositionWithOffset with 0 puts that item at the top edge, and the cast expects
        // the recycler view's layout manager to be a MyGridLayoutManager.
        mAdvRecyclerView.getRecyclerView().scrollToPosition(position);
        MyGridLayoutManager layoutManager = (MyGridLayoutManager) mAdvRecyclerView.getRecyclerView().getLayoutManager();
        layoutManager.scrollToPositionWithOffset(position, 0);
    }



    /**
     * 设置三列网格
     */
    private void saveExtras() {
        mAdvRecyclerView.setGridItemCount(3);
    }

    /**
     * 读取页面类型并创建 presenter
     */
    private void restoreExtras() {
        // getArguments() must be set. A bundle without the key gives 0, so the fragment acts as
        // type 0.
        fragmentType = getArguments().getInt("key_fragment_type");
        MyVideoInnerModel presenter = new MyVideoInnerModel();
        // The presenter is set up with init before it is attached, so it is ready when the
        // listeners below first call it.
        presenter.init();
        attachPresenter(presenter);
    }

    /**
     * 注册刷新、加载更多和点击监听
     */
    private void applyExtras() {
        mAdvRecyclerView.setOnRefreshListener(new AdvancedRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(presenter!=null) {
                    // A refresh also posts RefreshPersonCenterEvent for EventBus subscribers, and
                    // only then asks the presenter to reload this type.
                    EventBus.getDefault().post(new RefreshPersonCenterEvent());
                    presenter.refresh(fragmentType);
                }
            }
        });

        mAdvRecyclerView.setOnLoadMoreListener(new AdvancedRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(presenter!=null){
                    // The footer is turned on and redrawn around the request; setAdapter or
                    // showError turns it off when the result comes back.
                    adapter.setFooterEnable(true);
                    presenter.loadMore(fragmentType);
                    adapter.notifyFooterChanged();
                }
            }
        });

        mAdvRecyclerView.setOnItemClickListener(new AdvancedRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // When ClickUtils.isFastClick(0, 500) returns true the tap is dropped and the
                // presenter never sees it.
                if(ClickUtils.isFastClick(0,500)){
                    return;
                }
                if(presenter!=null){
                   presenter.onItemClick(fragmentType,position,view);
                }
            }
        });

    }
}
