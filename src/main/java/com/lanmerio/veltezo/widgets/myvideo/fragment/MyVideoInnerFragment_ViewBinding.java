/*
 * Binds the fragment's mAdvRecyclerView to the view with id my_video_inner_recy in source, and
 * unbind sets it back to null.
 */
package com.lanmerio.veltezo.widgets.myvideo.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class MyVideoInnerFragment_ViewBinding implements Unbinder {
    private MyVideoInnerFragment target;

    public MyVideoInnerFragment_ViewBinding(MyVideoInnerFragment target, View source) {
        this.target = target;

        // Throws if source has no such view or if that view is not an AdvancedRecyclerView.
        target.mAdvRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_video_inner_recy, "field 'mAdvRecyclerView'", AdvancedRecyclerView.class);
    }

    @Override
    public void unbind() {
        MyVideoInnerFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a second unbind fails the null check instead of running
        // again.
        this.target = null;

        target.mAdvRecyclerView = null;
    }
}
