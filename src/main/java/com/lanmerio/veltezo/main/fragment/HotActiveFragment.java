/*
 * Shows a list of activity entries in a RecyclerView and passes user actions on to a
 * HotActivePresenter. onCreateView detaches any earlier root, inflates and binds the layout, sets
 * up the adapter with its listeners and empty view, then creates the presenter and asks it to load
 * through onShow. The presenter sends entries back through showActiveList and adds or removes a
 * no-more footer through saveExtras and restoreExtras. onDestroyView releases the presenter and
 * unbinds the views.
 */
package com.lanmerio.veltezo.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.adapter.ActiveListAdapter;
import com.lanmerio.veltezo.main.contract.ActiveItemView;
import com.lanmerio.veltezo.main.contract.ActiveListView;
import com.lanmerio.veltezo.main.presenter2.HotActivePresenter;
import com.lanmerio.veltezo.view.base.BaseLifecycleFragment;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.model.ActiveModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

/**
 * 热门活动tab
 */
public class HotActiveFragment extends BaseLifecycleFragment
        implements ActiveListAdapter.OnSubVideoClickListener, ActiveListAdapter.OnActiveClickListener,
        ActiveListView {

    @BindView(R.id.adv_hot_active_list)
    RecyclerView advHotActiveList;

    private Unbinder unbinder;

    private ActiveListAdapter adapter;
    private View footerView;

    public ActiveItemView presenter;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root kept from an earlier view is removed from its parent before a new one is inflated
        // in its place.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        try {
            rootView = inflater.inflate(R.layout.fragment_active_tab_hot, container ,false);
        } catch (Exception e) {

        }

        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        initPresenter();
        loadData();
        return rootView;
    }

    @Override
    protected int getPageId() {
        return 60;
    }

    private void initRecyclerView() {

        // The adapter starts with no data; showActiveList fills it later.
        adapter = new ActiveListAdapter(R.layout.item_active_layout, null);
        // 1: vertical orientation
        advHotActiveList.setLayoutManager(new LinearLayoutManager(getContext(), 1));
        advHotActiveList.setAdapter(adapter);
        advHotActiveList.setNestedScrollingEnabled(true);
        advHotActiveList.setFocusable(false);

        adapter.setActiveClickListener(this);
        adapter.setSubVideoListener(this);
        // The empty-state layout shows whenever the adapter holds no entries.
        adapter.setEmptyView(R.layout.view_active_empty, advHotActiveList);

    }

    public void scrollToTop() {
        if (advHotActiveList != null) {
            advHotActiveList.scrollToPosition(0);
        }
    }

    /**
     * 初始化p层
     */
    private void initPresenter() {
        // The presenter gets this view before loadData calls onShow, so results have a view to go
        // to.
        presenter = new HotActivePresenter();
        presenter.setPresenter(this);
    }

    private void loadData() {
        if (presenter != null) {
            presenter.onShow();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (presenter != null) {
            presenter.release();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Keeps no reference to the marker and reports false.
     */
    @Override
    public boolean attachPresenter(ComponentMarker loadable) {
        return false;
    }

    @Override
    public Context getViewContext() {
        // Falls back to the application context when the fragment is detached.
        return this.getContext() == null ? ManagerHolder.getRegistry().getAppContext() : getContext();
    }

    /**
     * Ignored once the list view is unbound. isRefresh true appends data to the current entries;
     * false replaces them.
     */
    @Override
    public void showActiveList(List<ActiveModel> data, boolean isRefresh) {
        if (advHotActiveList != null) {
            if (adapter != null) {
                if (isRefresh) {
                    adapter.addData(data);
                } else {
                    adapter.setNewData(data);
                }
            }
        }
    }

    /**
     * Each call inflates a new footer and keeps only the latest one in footerView; restoreExtras
     * removes that one.
     */
    @Override
    public void saveExtras() {
        if (adapter != null && getActivity() != null) {
            footerView = getActivity().getLayoutInflater().inflate(R.layout.view_no_more, null);
            adapter.setFooterView(footerView);
        }
    }

    @Override
    public void restoreExtras() {
        if (adapter != null && getActivity() != null) {
            if (footerView != null) {
                adapter.removeFooterView(footerView);
            }
        }
    }

    /**
     * A position at or beyond the data size is ignored.
     */
    @Override
    public void onActiveClick(int position) {
        if (adapter != null) {
            List<ActiveModel> data = adapter.getData();
            if (data.size() > position) {
                ActiveModel activeModel = data.get(position);
                if (presenter != null) {
                    presenter.onItemClick(activeModel);
                }
            }
        }
    }

    /**
     * When activePosition is beyond the data, the presenter receives a null model.
     */
    @Override
    public void onSubVideoClick(List<VideoItemModel> videoListModels, View view, int position,
                                int activePosition) {
        if (presenter != null) {
            ActiveModel model = null;
            if (adapter != null && adapter.getData().size() > activePosition) {
                model = adapter.getData().get(activePosition);
            }
            presenter.onItemShare(videoListModels, view, position, model);
        }
    }

    /**
     * As with shared videos, an out-of-range activePosition reaches onItemUpdated as a null model.
     */
    @Override
    public void onFooterClick(int activePosition) {
        if (presenter != null) {
            ActiveModel model = null;
            if (adapter != null && adapter.getData().size() > activePosition) {
                model = adapter.getData().get(activePosition);
            }
            presenter.onItemUpdated(model);
        }
    }
}
