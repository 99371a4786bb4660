/*
 * Shows the entries returned by PushHelper.getPushHistory in an AdvancedRecyclerView with sticky
 * headers. initData must run before initViews, because the adapter is built around the items list
 * that initData creates. initViews then attaches the header decoration, a header-invalidating
 * observer and the click listener. loadData fills that same list and either shows the empty view
 * or hands the list to the adapter. A click maps its position back through the adapter to a file
 * id.
 */
package com.lanmerio.veltezo.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.PushHistoryAdapter;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.veltezo.yppushmodule.PushHelper;
import com.lanmerio.ypbasemodule.helper.DetailLauncher;
import com.lanmerio.ypcommondefinemodule.model.PushHistoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Push history: the video pushes this device received today and yesterday, under sticky day
 * headers. Tapping a row opens its video.
 */
public class PushHistoryActivity extends BaseActivity implements AdvancedRecyclerView.OnItemClickListener {

    @BindView(R.id.aph_recycle_view)
    AdvancedRecyclerView aphRecycleView;

    /**
     * Shared with the adapter, which is constructed over this same list object. It is created
     * empty in initData and filled in loadData.
     */
    private List<PushHistoryModel> items;
    private PushHistoryAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_push_history;
    }

    @Override
    public void initData() {
        items = new ArrayList<>();
    }

    @Override
    public void initViews() {
        aphRecycleView.setLayoutManager(new LinearLayoutManager(this));
        aphRecycleView.setSwipeEnable(false);
        adapter = new PushHistoryAdapter(this, items);
        // The same adapter serves both the rows and the today / yesterday headers.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        aphRecycleView.getRecyclerView().addItemDecoration(headersDecor);
        // The decoration caches header views. Invalidating them on every full data change keeps
        // the headers matching the new rows.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        aphRecycleView.setAdapter(adapter);
        aphRecycleView.setOnItemClickListener(this);
        ((TextView) aphRecycleView.getViewEmpty().findViewById(R.id.tvTips)).setText(R.string.push_history_empty);
    }

    @Override
    public void loadData() {
        // addAll appends to whatever is already there. The list starts empty from initData, so one
        // call yields exactly the stored history.
        items.addAll(PushHelper.getPushHistory(this));
        if (items.isEmpty()) {
            aphRecycleView.showEmptyView();
        } else {
            // setData splits the same list the adapter counts into its today and yesterday groups.
            adapter.setData(items);
            aphRecycleView.notifyDataChanged();
        }
        // Runs in both branches, so the loading state ends whether or not there was any history.
        aphRecycleView.completeLoading();
    }

    @Override
    public void onItemClick(int position, View view) {
        // position indexes the adapter's rows directly. The file id is passed along with true and
        // the source tag "push".
        DetailLauncher.launch(this, adapter.getItem(position).getFile_id(), true, "push");
    }
}
