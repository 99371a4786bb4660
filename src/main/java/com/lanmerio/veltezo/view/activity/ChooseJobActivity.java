/*
 * Lists job labels fetched from the server and returns the tapped one to the caller. initParams
 * creates the list that initView hands to the adapter, and initView then starts the request.
 * onResponse appends the results to that shared list and refreshes the view. A tap puts the chosen
 * job's id and name into the result and finishes the activity.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.ChooseJobAdapter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypcommondefinemodule.model.JobListModel;
import com.lanmerio.ypcommondefinemodule.model.JobModel;

import java.util.ArrayList;
import java.util.List;

public class ChooseJobActivity extends BaseActivity implements AdvancedRecyclerView.OnItemClickListener, HttpRequest.HttpCallback {


    @BindView(R.id.acj_recycle_view)
    AdvancedRecyclerView acjRecycleView;
    private ChooseJobAdapter adapter;
    /**
     * Shared with the adapter, so rows appear by appending here and then calling
     * notifyDataChanged.
     */
    private List<JobModel> jobs;
    private JobListModel jobListModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_job;
    }

    @Override
    public void initParams() {
        jobs = new ArrayList<>();
    }

    @Override
    public void preInitView() {

    }

    @Override
    public void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        acjRecycleView.setLayoutManager(linearLayoutManager);
        acjRecycleView.setSwipeEnable(false);

        adapter = new ChooseJobAdapter(this, jobs);
        acjRecycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        loadJobs();
    }

    /**
     * 加载职业标签
     */
    private void loadJobs() {
        String token = NetworkUtils.getToken(YPApp.getInstance());
        // Request 28 carries the user's token, and its response is delivered to this activity's
        // onResponse.
        HttpRequest.request(this, 28, RequestParams.create().put("token", token).build(), this, true);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onItemClick(int position, View anchor) {
        returnSelectedJob(position);
        finish();

    }

    /**
     * 返回点击的选择的职业数据
     *
     * @param position
     */
    private void returnSelectedJob(int position) {
        Intent intent = new Intent();
        intent.putExtra("job_id", jobs.get(position).getId());
        intent.putExtra("job_name", jobs.get(position).getName());
        // Returns result code 2 with the extras job_id and job_name to a caller that started this
        // activity for a result.
        setResult(2, intent);

    }

    @Override
    public void onResponse(boolean isCache, int code, int errCode, String errDesc, Object obj) {
        // Only a response flagged isCache with code 0 fills the list, and every other response
        // shows the error view.
        if (isCache && code == 0) {
            jobListModel = (JobListModel) obj;
            List<JobModel> items = jobListModel.getItems();
            if (items != null && !items.isEmpty()) {
                // Drops entries already present, compared by equals, so jobs [A, B] plus items [B,
                // C] becomes [A, B, C]; this also edits the model's own list.
                items.removeAll(jobs);
                jobs.addAll(items);
                acjRecycleView.finishLoading();
                acjRecycleView.notifyDataChanged();
            } else {
                acjRecycleView.showEmptyView();
                acjRecycleView.finishLoading();
            }
        } else {
            acjRecycleView.showErrorView();
        }
    }
}
