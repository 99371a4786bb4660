// Stand-in for com.chad.library.adapter.base.BaseQuickAdapter (BaseRecyclerViewAdapterHelper 2.x,
// served only by JitPack): a RecyclerView adapter over a list that binds each item through
// convert, and adds an empty view, a footer and a load-more row that asks for the next page.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    protected List<T> mData;
    protected int mLayoutResId;
    private FrameLayout emptyLayout;
    private LinearLayout footerLayout;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable = false;
    private boolean loading = false;
    private RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        loading = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        if (mData.size() == newData.size()) {
            // The empty view gives way to the first rows.
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(mData.size() - newData.size(), newData.size());
        }
    }

    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(view.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(view);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public int setFooterView(View footer) {
        return setFooterView(footer, 0, LinearLayout.VERTICAL);
    }

    /**
     * Puts footer at index of the footer row, replacing the view there; orientation lays out the
     * footer row when it is first made.
     */
    public int setFooterView(View footer, int index, int orientation) {
        if (footerLayout == null || footerLayout.getChildCount() <= index) {
            if (footerLayout == null) {
                footerLayout = new LinearLayout(footer.getContext());
                footerLayout.setOrientation(orientation);
                footerLayout.setLayoutParams(orientation == LinearLayout.VERTICAL
                        ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            index = Math.min(Math.max(index, 0), footerLayout.getChildCount());
            footerLayout.addView(footer, index);
            if (footerLayout.getChildCount() == 1 && !isEmptyShown()) {
                notifyItemInserted(mData.size());
            }
        } else {
            footerLayout.removeViewAt(index);
            footerLayout.addView(footer, index);
        }
        return index;
    }

    public void removeFooterView(View footer) {
        if (footerLayout == null) {
            return;
        }
        footerLayout.removeView(footer);
        if (footerLayout.getChildCount() == 0 && !isEmptyShown()) {
            notifyItemRemoved(mData.size());
        }
    }

    public LinearLayout getFooterLayout() {
        return footerLayout;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.loadMoreEnable = true;
        this.loading = false;
        this.recyclerView = recyclerView;
    }

    public void setEnableLoadMore(boolean enable) {
        int oldCount = getLoadMoreViewCount();
        loadMoreEnable = enable;
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (oldCount == 0 && newCount == 1) {
            loading = false;
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    /**
     * The page asked for has arrived: the load-more row may ask again when it is next shown.
     */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loading = false;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    private boolean isEmptyShown() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    private int getFooterViewCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int getLoadMoreViewCount() {
        return loadMoreListener != null && loadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    private int getLoadMoreViewPosition() {
        return mData.size() + getFooterViewCount();
    }

    @Override
    public int getItemCount() {
        if (isEmptyShown()) {
            return 1;
        }
        return mData.size() + getFooterViewCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown()) {
            return EMPTY_VIEW;
        }
        if (position < mData.size()) {
            return 0;
        }
        return position - mData.size() < getFooterViewCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    @SuppressWarnings("unchecked")
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Always builds a plain BaseViewHolder and casts it to K. The library instead creates the
        // holder subclass that K names, by reflection, and falls back to BaseViewHolder only when
        // it finds none.
        return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View special = null;
        if (viewType == LOADING_VIEW) {
            // A bare ProgressBar stands in for the row. The library's load-more row is a
            // LoadMoreView layout, which also shows failed and end states.
            special = new ProgressBar(parent.getContext());
            special.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (viewType == FOOTER_VIEW) {
            special = footerLayout;
        } else if (viewType == EMPTY_VIEW) {
            special = emptyLayout;
        }
        if (special != null) {
            if (special.getParent() instanceof ViewGroup) {
                ((ViewGroup) special.getParent()).removeView(special);
            }
            return (K) new BaseViewHolder(special);
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getLayoutPosition();
                if (itemClickListener != null && position >= 0) {
                    itemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == LOADING_VIEW) {
            requestLoadMore();
        } else if (viewType != FOOTER_VIEW && viewType != EMPTY_VIEW) {
            convert(holder, getItem(position));
        }
    }

    /**
     * The load-more row came into view: asks the listener once for the next page, after the
     * current layout pass when the list is known.
     */
    private void requestLoadMore() {
        if (getLoadMoreViewCount() == 0 || loading) {
            return;
        }
        loading = true;
        if (recyclerView != null) {
            recyclerView.post(() -> loadMoreListener.onLoadMoreRequested());
        } else {
            loadMoreListener.onLoadMoreRequested();
        }
    }
}
