/*
 * AdvancedRecyclerView subclass that adapts a position-only click listener to the parent's
 * listener and renames some of the parent's calls for the page. It also offers one release call
 * that clears every listener and the adapter.
 */
package com.lanmerio.veltezo.widgets.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Comment list of the new video detail page: an AdvancedRecyclerView whose item clicks report the
 * position only, and whose failed page loads end the footer so the next scroll retries.
 */
public class NewVideoDetailRecycleView extends AdvancedRecyclerView {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public NewVideoDetailRecycleView(Context context) {
        super(context);
    }

    public NewVideoDetailRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        // The wrapper drops the clicked view and forwards only the position; a null listener
        // passes null straight through, so this also clears clicks.
        setOnItemClickListener(listener == null ? null : new AdvancedRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                listener.onItemClick(position);
            }
        });
    }

    /** The page did not arrive: the footer goes and the next scroll to the end asks again. */
    public void loadFailed() {
        // Delegates to finishLoadMore with no error state of its own.
        finishLoadMore();
    }

    public void showList() {
        // Delegates to showContent.
        showContent();
    }

    /** Drops the listeners and the adapter when the page goes. */
    public void release() {
        // The cast picks the parent's overload, since a bare null would match both
        // setOnItemClickListener methods.
        setOnItemClickListener((AdvancedRecyclerView.OnItemClickListener) null);
        setOnLoadMoreListener(null);
        setOnRefreshListener(null);
        // Detaching the adapter last leaves the list with no data source after release.
        setAdapter(null);
    }
}
