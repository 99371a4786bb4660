/*
 * Extends the parent binding with the tv_title field: the parent constructor binds the shared
 * controller views first, then this one adds tvTitle. Unbind clears the title and then delegates,
 * so each level keeps its own target and its own already-cleared check.
 */
package com.lanmerio.veltezo.main.view.feed.holder.video;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class WideVideoControllerView_ViewBinding extends VideoControllerView_ViewBinding {
    private WideVideoControllerView target;

    public WideVideoControllerView_ViewBinding(WideVideoControllerView target, View source) {
        super(target, source);

        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        WideVideoControllerView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;

        super.unbind();
    }
}
