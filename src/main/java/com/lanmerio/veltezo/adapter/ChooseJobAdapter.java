/*
 * Lists JobModel names in plain TextViews built in code, one per row. Row clicks go to an
 * AdvancedRecyclerView.OnItemClickListener with the adapter position and the row view.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.ypcommondefinemodule.model.JobModel;

import java.util.List;

/**
 * 职业列表适配器：每行一个职业名，点击交给监听者
 */
public class ChooseJobAdapter extends RecyclerView.Adapter<ChooseJobAdapter.ViewHolder> {

    private Context context;
    private List<JobModel> jobs;
    private AdvancedRecyclerView.OnItemClickListener listener;

    public ChooseJobAdapter(Context context, List<JobModel> jobs) {
        this.context = context;
        this.jobs = jobs;
    }

    public void setOnItemClickListener(AdvancedRecyclerView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 16dp of padding converted to pixels. At density 3.0 this gives 48 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.txtName.setText(jobs.get(position).getName());
        // A new listener is set on every bind. It reads the position at click time rather than
        // capturing position, so it stays correct after items move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition(), holder.itemView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return jobs == null ? 0 : jobs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;

        ViewHolder(View itemView) {
            super(itemView);
            // The row view is the TextView itself, built in onCreateViewHolder.
            txtName = (TextView) itemView;
        }
    }
}
