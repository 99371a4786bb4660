/*
 * Abstract RecyclerView adapter base that holds one context and one list, each under several field
 * names, and sends the three RecyclerView callbacks to overridable hooks. By default those hooks
 * create no holder, bind nothing and count the list. The tap and paging flags are only stored
 * here, through their setters, for subclasses to read.
 */
package com.lanmerio.veltezo.widgets.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter base over one list. The subclasses read the context and the list under the names they
 * were written with; all of them are set from the constructor. A subclass either overrides the
 * RecyclerView methods itself or fills createItemHolder, bindItemHolder and getDataCount.
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context, mContext, baseContext;
    protected List<T> items, mDatas, dataList;
    protected LayoutInflater inflater;

    /**
     * False while the owner is loading: rows are shown but taps on them are to be ignored.
     */
    protected boolean itemsEnabled = true;
    /**
     * Whether more pages can be loaded, and whether the last load is done.
     */
    protected boolean loadEnabled, loadFinished;

    public BaseRecycleAdapter(Context context, List<T> items) {
        // All three context fields point at the same object; assigning one of them later leaves
        // the other two on the old context.
        this.context = this.mContext = this.baseContext = context;
        // The three list names share one list, so changes to its contents show through every name,
        // but assigning a new list to one field does not move the others, and only items is
        // counted.
        this.items = this.mDatas = this.dataList = items;
        // A null context leaves inflater null, so a subclass that inflates rows needs a real
        // context.
        if (context != null) {
            inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Returns no holder, so a subclass that keeps the hook path must override this;
        // RecyclerView needs a holder for every row.
        return null;
    }

    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {}

    public int getDataCount() {
        // A null list counts as zero rows; a list of 5 gives 5 rows.
        return items == null ? 0 : items.size();
    }

    public void setItemsEnabled(boolean itemsEnabled) {
        this.itemsEnabled = itemsEnabled;
    }

    public void setLoadEnabled(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }

    public void setLoadFinished(boolean loadFinished) {
        this.loadFinished = loadFinished;
    }
}
