/*
 * Lists hot search words as tappable text cells. setTags supplies the words and setListener the
 * tap target. Each tap reports the word's position and the cell's root view. The count follows the
 * tags list, so callers must notify after replacing it.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.ypbasemodule.push.LogUtils;

import java.util.List;

/**
 * 搜索界面热词适配器
 */

public class SearchHotAdapter extends RecyclerView.Adapter {

    private static final String TAG = SearchHotAdapter.class.getSimpleName();

    private Context  context;
    private AdvancedRecyclerView.OnItemClickListener listener;

    private List<String> tags;

    public SearchHotAdapter(Context context) {
        this.context = context;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public MViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root element's layout attributes are not turned into
        // layout params.
        return new MViewHolder(View.inflate(context, R.layout.item_search_hot, null));
    }

    public void bindTag(final MViewHolder holder, final int position) {
        String tag = tags.get(position);
        LogUtils.debug(TAG, tag);
        // A null entry leaves the recycled cell with its earlier text and click listener.
        if (tag != null) {
            holder.txtTag.setText(tag);
            holder.txtTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the holder's itemView, not the tapped text view, with the position
                    // captured at bind time. The listener is called without a null check, so
                    // setListener has to run before any tap.
                    listener.onItemClick(position, holder.itemView);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTag((MViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero tags.
        return tags == null ? 0 : tags.size();
    }

    public void setListener(AdvancedRecyclerView.OnItemClickListener listener) {
        this.listener = listener;
    }

    static class MViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_search_hot)
        public TextView txtTag;

        public MViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
