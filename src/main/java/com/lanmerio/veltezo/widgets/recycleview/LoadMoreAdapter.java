/*
 * Adapts a caller-owned list for a RecyclerView and appends one footer row after the content rows
 * while load-more is enabled. Subclasses build and bind content rows through the two abstract
 * hooks, and the final create, bind and view-type methods send the last position to the shared
 * footer layout instead. showLoading and hideLoading flip the loading flag and post a change for
 * the footer row to the main thread, and bindLoadMore reads that flag along with the footer
 * settings. On attach to a MyGridLayoutManager a span lookup is installed, and in staggered grids
 * the footer, header and leading positions are made full span as their views attach.
 */
package com.lanmerio.veltezo.widgets.recycleview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

import java.util.List;

public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    /**
     * Held by reference, not copied, so a caller that changes this list must notify the adapter
     * itself.
     */
    protected List<T> items;
    private boolean loading;
    private boolean footerEnabled = true;
    private boolean footerHiddenWhenLoading;
    private boolean noProgressBar;
    private boolean hasHeader;
    private boolean hasFooter;
    private boolean hasLeadingItem;
    private AdvancedRecyclerView.OnItemClickListener onItemClickListener;
    private MyGridLayoutManager layoutManager;
    private FooterSpanSizeLookup spanSizeLookup;
    private int extraItemCount = 0;
    private boolean loadMoreEnabled = true;

    /**
     * A value of -1 means no color was chosen, so bindLoadMoreText keeps the color from the footer
     * layout.
     */
    private int loadMoreTextColor = -1;
    private String loadMoreText;


    /**
     * Values returned by getContentViewType must differ from TYPE_LOAD_MORE, or onCreateViewHolder
     * would build a footer holder for a content row.
     */
    private static final int TYPE_NORMAL = 0x1110;
    private static final int TYPE_LOAD_MORE = 0x1111;

    public LoadMoreAdapter(Context context, List<T> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            return new LoadMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.adv_view_load_more, parent, false));
        }
        return onCreateContentViewHolder(parent, viewType);
    }

    public void showLoading() {
        loading = true;
        // The footer is the last adapter position: with 5 items and load-more on, the index is 6 -
        // 1 = 5. With load-more off, this index is the last content row instead.
        notifyFooterChanged(getItemCount() - 1);
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void hideLoading() {

        loading = false;
        notifyFooterChanged(getItemCount() - 1);
    }

    private void notifyFooterChanged(final int footerIndex) {
        // Posting to the main looper lets showLoading and hideLoading be called from other
        // threads, because notifyItemChanged has to run on the UI thread. The index is fixed when
        // the runnable is posted, not when it runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(footerIndex);
            }
        });
    }

    public void setFooterHiddenWhenLoading(boolean footerHiddenWhenLoading) {
        this.footerHiddenWhenLoading = footerHiddenWhenLoading;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parents, int viewType);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The view type, not the holder class, picks the branch, so the cast relies on
        // onCreateViewHolder having built a LoadMoreViewHolder for the same type.
        if (getItemViewType(position) == TYPE_LOAD_MORE) {
            bindLoadMore((LoadMoreViewHolder) holder, position);
        } else {
            if (onItemClickListener != null) {
                // A fresh listener is set on each bind. getAdapterPosition is read at click time,
                // so the reported position stays current after rows move without a rebind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(holder.getAdapterPosition(), holder.itemView);
                    }
                });
            }
            onBindContentViewHolder(holder, position);
        }
    }

    private void bindLoadMore(LoadMoreViewHolder holder, int position) {
        if (!footerEnabled) {
            // A 1-pixel height collapses the footer but keeps the row, so the item count and
            // positions do not change.
            holder.itemView.getLayoutParams().height = 1;
        } else {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (!noProgressBar) {
                holder.progressBar.setVisibility(loading ? View.GONE : View.VISIBLE);
                holder.textView.setVisibility(loading ? View.VISIBLE : View.GONE);
            } else {
                holder.progressBar.setVisibility(loading ? View.GONE : View.VISIBLE);
                holder.textView.setVisibility(View.GONE);
            }
            // The height is reset on every bind because holders are recycled, and a 1-pixel height
            // from an earlier bind would otherwise stay.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (loading) {
                if (!footerHiddenWhenLoading) {
                    layoutParams.height = 1;
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
            bindLoadMoreText(holder);
        }


    }

    private void bindLoadMoreText(LoadMoreViewHolder holder) {
        // Null or empty text leaves whatever the footer layout already shows.
        if (!TextUtils.isEmpty(loadMoreText)) {
            holder.textView.setText(loadMoreText);
        }
        if (loadMoreTextColor != -1) {
            holder.textView.setTextColor(loadMoreTextColor);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public final int getItemViewType(int position) {
        // Only the last position can be the footer, and only while load-more is enabled. For
        // example, with 5 items, positions 0 to 4 go to getContentViewType and position 5 is
        // TYPE_LOAD_MORE.
        if (position == getItemCount() - 1 && loadMoreEnabled) {
            return TYPE_LOAD_MORE;
        }
        return getContentViewType(position);
    }

    public int getContentViewType(int position) {
        return TYPE_NORMAL;
    }

    @Override
    public final int getItemCount() {
        // One extra row is counted for the footer while load-more is enabled.
        return loadMoreEnabled ? getContentItemCount() + 1 : getContentItemCount();
    }

    /**
     * Counts the list items, plus one for each of the header, footer and leading-item flags, plus
     * any extra items. The load-more row is left out.
     */
    public int getContentItemCount() {
        int contentCount = items.size();
        if (hasFooter) {
            contentCount++;
        }
        if (hasHeader) {
            contentCount++;
        }
        if (extraItemCount != 0) {
            contentCount += extraItemCount;
        }
        if (hasLeadingItem) {
            contentCount++;
        }
        return contentCount;
    }

    public void setOnItemClickListener(AdvancedRecyclerView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a MyGridLayoutManager gets the span lookup; any other layout manager keeps its own
        // sizing.
        if (layoutManager instanceof MyGridLayoutManager) {
            this.layoutManager = (MyGridLayoutManager) layoutManager;
            // The lookup is created once and reused if the adapter is attached again.
            if (spanSizeLookup == null) {
                spanSizeLookup = new FooterSpanSizeLookup();
            }
            this.layoutManager.setSpanSizeLookup(spanSizeLookup);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Staggered grids have no span lookup, so full span is set on each view as it attaches.
        if (isStaggeredItem(holder)) {
            applyFullSpan(holder, holder.getLayoutPosition());
        }
    }

    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        return lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    protected void applyFullSpan(RecyclerView.ViewHolder holder, int position) {
        if (isFooterPosition(position)) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    /**
     * Returns true for the footer slot at getContentItemCount() and for the header and
     * leading-item slots at the start. For example, with both a header and a leading item,
     * positions 0 and 1 both match.
     */
    private boolean isFooterPosition(int position) {
        int itemCount = getContentItemCount();
        if (position == itemCount
                || (hasHeader && position == 0)
                || (hasLeadingItem && hasHeader && position == 1)
                || (hasLeadingItem && !hasHeader && position == 0)) {
            return true;
        }
        return false;
    }

    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView textView;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.more_progress);
            textView = (TextView) itemView.findViewById(R.id.more_text);

        }
    }

    /**
     * Gives the row at position items.size() the full span count and every other row one span.
     * With no header, footer, leading or extra items, that position is the load-more footer.
     */
    class FooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            if (position == items.size()) {
                AppLogger.debug("fyang", "spanCount" + layoutManager.getSpanCount());

                // Reads layoutManager, which onAttachedToRecyclerView sets just before it installs
                // this lookup.
                return layoutManager.getSpanCount();
            }
            return 1;
        }
    }

    public void setLoadMoreText(String txt) {
        loadMoreText = txt;
    }

    public void setLoadMoreTextColor(int color) {
        loadMoreTextColor = color;
    }

}
