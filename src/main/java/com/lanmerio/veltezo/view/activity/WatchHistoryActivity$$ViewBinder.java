/*
 * Connects WatchHistoryActivity's layout to its fields. bind looks up the confirm text and the
 * recycler view by id, casts each to its field type, and sends debounced clicks on the confirm
 * text to onClick(). unbind clears both references so the activity no longer holds the views.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class WatchHistoryActivity$$ViewBinder<T extends WatchHistoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent, so the inflated
        // layout must contain both ids.
        view = (View) finder.findRequiredView(source, R.id.awh_text_confirm, "field 'awhTextConfirm' and method 'onClick'");
        target.awhTextConfirm = (TextView) finder.castView(view, R.id.awh_text_confirm, "field 'awhTextConfirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.awhRecycleView = (AdvancedRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.awh_recycle_view, "field 'awhRecycleView'"), R.id.awh_recycle_view, "field 'awhRecycleView'");
    }

    @Override public void unbind(T target) {
        target.awhTextConfirm = null;
        target.awhRecycleView = null;
    }
}
