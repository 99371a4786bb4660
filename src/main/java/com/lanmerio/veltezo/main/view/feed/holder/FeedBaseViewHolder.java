/*
 * Common base for feed rows. It keeps the item view, a weak reference to the adapter and a
 * released flag that bind clears and release sets, so subclasses can ignore callbacks that arrive
 * after release. Whether a tap on the whole row calls onItemClick is decided once, in the
 * constructor, from isClickEnabled.
 */
package com.lanmerio.veltezo.main.view.feed.holder;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.view.feed.FeedListAdapter;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class FeedBaseViewHolder extends BaseViewHolder {
    protected VideoItemModel videoItem;
    protected View itemView;
    /**
     * Held weakly so that a holder which outlives its list does not keep the adapter from being
     * collected; for the same reason getAdapter may return null.
     */
    protected WeakReference<FeedListAdapter> adapterRef;
    protected boolean released = false;
    private HashMap tagCache = new HashMap();
    public FeedBaseViewHolder(View itemView, FeedListAdapter adapter) {
        super(itemView);
        this.itemView = itemView;
        this.adapterRef = new WeakReference(adapter);
        // isClickEnabled runs here, before any subclass fields are initialised, so overrides must
        // not read their own fields.
        if (isClickEnabled()) {
            this.itemView.setOnClickListener((v) -> {
                onItemClick();
            });
        }
    }

    protected FeedListAdapter getAdapter() {
        return adapterRef != null ? adapterRef.get() : null;
    }

    protected void bindTitle(VideoItemModel model) {
        if (model != null && itemView != null) {
            View v = itemView.findViewById(R.id.tv_title);
            if (v instanceof TextView) {
                ((TextView)v).setText(model.getTitle());
            }
        }
    }

    public void bind(VideoItemModel model) {
        // Subclass overrides call this first, so the row counts as live again after a previous
        // release.
        released = false;
    }

    public void release() {
        released = true;
    }

    protected boolean isClickEnabled() {
        return true;
    }

    public void onItemClick() {
        // The base click does nothing beyond this null check; subclasses add the behaviour.
        if (videoItem == null) {
            return;
        }
    }
}
