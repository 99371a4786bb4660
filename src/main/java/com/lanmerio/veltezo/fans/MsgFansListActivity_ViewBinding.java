/*
 * ButterKnife binding for MsgFansListActivity. The constructor looks up the list and the back
 * button in source and wires the back tap to target.onClick. unbind reverses this, after which the
 * binding cannot be reused.
 */
package com.lanmerio.veltezo.fans;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class MsgFansListActivity_ViewBinding implements Unbinder {
    private MsgFansListActivity target;

    private View viewBack;

    public MsgFansListActivity_ViewBinding(final MsgFansListActivity target, View source) {
        this.target = target;

        // Both lookups throw if the id is missing from source, so the layout must contain list and
        // back.
        target.fansListRV = Utils.findRequiredViewAsType(source, R.id.list, "field 'fansListRV'", AdvancedRecyclerView.class);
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
        MsgFansListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a second unbind hits the check above and throws.
        this.target = null;

        target.fansListRV = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
