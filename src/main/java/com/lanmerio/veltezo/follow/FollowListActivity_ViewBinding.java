/*
 * ButterKnife binding for FollowListActivity. It sets the list and title fields from source and
 * wires the back button to target.onClick. unbind nulls those fields and the listener, and may run
 * only once.
 */
package com.lanmerio.veltezo.follow;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class FollowListActivity_ViewBinding implements Unbinder {
    private FollowListActivity target;

    private View viewBack;

    public FollowListActivity_ViewBinding(final FollowListActivity target, View source) {
        this.target = target;

        // Each required lookup throws if its id is absent, so the layout must provide list, title
        // and back.
        target.followListRV = Utils.findRequiredViewAsType(source, R.id.list, "field 'followListRV'", AdvancedRecyclerView.class);
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTV'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        FollowListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the rest means a repeated unbind fails at the check above rather
        // than touching fields that are already null.
        this.target = null;

        target.followListRV = null;
        target.titleTV = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
