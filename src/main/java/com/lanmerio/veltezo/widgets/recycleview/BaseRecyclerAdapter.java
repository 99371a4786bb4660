/*
 * Abstract RecyclerView adapter base that stores a context, one list under three names, an
 * inflater and a paging flag. It implements none of the RecyclerView callbacks, so each subclass
 * supplies them itself.
 */
package com.lanmerio.veltezo.widgets.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * Adapter base of the older lists: holds the context and the list, which the subclasses read
 * under the names they were written with.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> list, dataList, data;
    protected LayoutInflater inflater;

    /**
     * Whether more pages can be loaded.
     */
    protected boolean loadEnabled;

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.context = context;
        // The names alias one list; assigning a new list to one field later leaves the other two
        // unchanged.
        this.list = this.dataList = this.data = list;
        // With a null context the inflater stays null.
        if (context != null) {
            inflater = LayoutInflater.from(context);
        }
    }

    public void setLoadEnabled(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }
}
