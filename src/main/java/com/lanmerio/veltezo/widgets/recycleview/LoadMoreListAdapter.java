/*
 * Wraps a caller-owned list in a RecyclerView adapter that adds one footer row after the content
 * rows while load-more is enabled. Subclasses supply content rows through
 * onCreateContentViewHolder and onBindContentViewHolder, while the final create, bind and type
 * methods route the last position to the shared footer layout. The footer's look comes from the
 * footer flags and the text settings read during binding. Attaching to a MyGridLayoutManager
 * installs a lookup that widens one position to the full span count, and staggered grids mark the
 * footer and header positions full span on attach.
 */
package com.lanmerio.veltezo.widgets.recycleview;

import android.content.Context;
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

public abstract class LoadMoreListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    /**
     * Stored by reference, so changes made to this list elsewhere show up here only after the
     * caller notifies the adapter.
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
    private LoadMoreSpanSizeLookup spanSizeLookup;
    private int extraItemCount = 0;
    private boolean loadMoreEnabled = true;

    /**
     * A value of -1 marks the color as unset, and the footer then keeps the color given by its
     * layout.
     */
    private int loadMoreTextColor = -1;
    private String loadMoreText;


    /**
     * getContentViewType overrides must avoid the TYPE_LOAD_MORE value, or onCreateViewHolder
     * would inflate the footer layout for a content row.
     */
    private static final int TYPE_NORMAL = 0x1110;
    private static final int TYPE_LOAD_MORE = 0x1111;

    public LoadMoreListAdapter(Context context, List<T> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            return new LoadMoreHolder(LayoutInflater.from(context).inflate(R.layout.adv_view_load_more, parent, false));
        }
        return onCreateContentViewHolder(parent, viewType);
    }


    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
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

        // The branch depends on the view type, so the LoadMoreHolder cast holds only because
        // onCreateViewHolder made that holder for the same type.
        if (getItemViewType(position) == TYPE_LOAD_MORE) {
            bindLoadMore((LoadMoreHolder) holder, position);
        } else {
            if (onItemClickListener != null) {
                // The listener is replaced on each bind and reads getAdapterPosition when clicked,
                // so the reported position follows moves that happen without a rebind.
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

    private void bindLoadMore(LoadMoreHolder holder, int position) {
        if (!footerEnabled) {
            // A disabled footer shrinks to 1 pixel instead of being removed, which keeps
            // getItemCount and all positions unchanged.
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
            // Recycled holders may carry a 1-pixel height from an earlier bind, so WRAP_CONTENT is
            // restored first.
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

    private void bindLoadMoreText(LoadMoreHolder holder) {
        // Null or empty text keeps the text that the layout already has.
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
        // For example, with 3 items and load-more on, getItemCount is 4, so position 3 is the
        // footer and positions 0 to 2 go to getContentViewType.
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
        // Adds the footer row to the content count only while load-more is enabled.
        return loadMoreEnabled ? getContentItemCount() + 1 : getContentItemCount();
    }

    /**
     * Sums the list size, one each for the header, footer and leading-item flags, and the extra
     * item count, without the load-more row.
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
        // Other layout managers, including a plain GridLayoutManager, get no lookup here.
        if (layoutManager instanceof MyGridLayoutManager) {
            this.layoutManager = (MyGridLayoutManager) layoutManager;
            // Kept in the field so a later attach reuses the same lookup.
            if (spanSizeLookup == null) {
                spanSizeLookup = new LoadMoreSpanSizeLookup();
            }
            this.layoutManager.setSpanSizeLookup(spanSizeLookup);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Staggered grids cannot use a span lookup, so full span is applied on each view as it is
        // attached.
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
     * Matches the slot right after the content rows, and the first one or two positions when a
     * header or leading item is set. For example, a header alone makes position 0 full span.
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

    static class LoadMoreHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView textView;

        public LoadMoreHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.more_progress);
            textView = (TextView) itemView.findViewById(R.id.more_text);

        }
    }

    /**
     * Returns the full span count for position items.size() and one span for every other position.
     * When the count flags are off, that position is the footer.
     */
    class LoadMoreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            if (position == items.size()) {
                AppLogger.debug("fyang", "spanCount" + layoutManager.getSpanCount());

                // Uses layoutManager, which is set in onAttachedToRecyclerView before the lookup
                // is installed.
                return layoutManager.getSpanCount();
            }
            return 1;
        }
    }

}
