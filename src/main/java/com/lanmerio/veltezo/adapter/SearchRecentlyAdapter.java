/*
 * Lists recent search keywords and reports user actions on them to a caller-supplied listener. The
 * owner supplies the data with setKeywords and the callbacks with setListener. RecyclerView then
 * creates rows through createItemViewHolder and fills them in bindViewHolder. A tap on the clear
 * icon calls onClearClick, and a tap elsewhere on the row calls onItemClick, both with the holder
 * and the position captured at bind time.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;

import java.util.List;

public class SearchRecentlyAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> keywords;
    private OnKeywordActionListener listener;

    public SearchRecentlyAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnKeywordActionListener listener){
        this.listener = listener;
    }

    public void setKeywords(List<String> keywords) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // after the next notify call.
        this.keywords = keywords;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public MViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        // Inflating with a null root leaves the row's own layout params unresolved; RecyclerView
        // then assigns default params when it adds the view.
        View view = View.inflate(context, R.layout.item_search_recently,null);
        return new MViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((MViewHolder) holder,position);
    }

    public void bindViewHolder(final MViewHolder holder, final int position) {
        // keywords must be set before any bind; getItemCount returns 0 while it is null, so
        // RecyclerView does not bind in that state.
        final String keyword = keywords.get(position);
        // For a null entry the row is left as it was, so a reused holder keeps its previous text
        // and click handlers.
        if (keyword != null) {
            holder.txtRecentlyKeyWord.setText(keyword);
            holder.imgClearItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // listener must be set before the first click, since it is used without a null
                    // check; position is the value from this bind, not a live adapter position.
                    listener.onClearClick(holder, position);
                }
            });
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(holder,position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return keywords == null ? 0 : keywords.size();
    }

    static class MViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_recently_key_word)
        public TextView txtRecentlyKeyWord;
        @BindView(R.id.img_recently_clear_key_word)
        public ImageView imgClearItem;
        @BindView(R.id.ll_item_search_history_key)
        public LinearLayout llItem;

        public MViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for the two actions a recent-keyword row offers; the owner decides how to remove
     * or re-run the keyword.
     */
    public interface OnKeywordActionListener{
        void onClearClick(RecyclerView.ViewHolder holder, int position);
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }
}
