/*
 * Abstract RecyclerView adapter base that sends creation, binding and counting to overridable
 * hooks. The counting hook sizes the list held as items. It keeps no inflater, so subclasses
 * inflate from the context themselves.
 */
package com.lanmerio.veltezo.widgets.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter base over one list, read as items or datas. A subclass either overrides the
 * RecyclerView methods itself or fills onCreateItemViewHolder, onBindItemViewHolder and
 * getDataCount.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> items, datas;

    public BaseRecyclerViewAdapter(Context context, List<T> items) {
        this.context = context;
        // Both names refer to the same list; a later reassignment of one does not update the
        // other.
        this.items = this.datas = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The default creates no holder, so subclasses that rely on the hooks must override it.
        return null;
    }

    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {}

    public int getDataCount() {
        // A null list yields zero rows. Only items is read, so replacing datas alone leaves the
        // count unchanged.
        return items == null ? 0 : items.size();
    }
}
