/*
 * Butter Knife binding for MakeVideoFloatingView. The constructor looks up the required
 * iv_make_video view, stores it in m_iv_make_video and routes its clicks to
 * onOperationFloatingViewClick through a debouncing listener. unbind reverses both.
 */
package com.lanmerio.veltezo.widgets.makevideo;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class MakeVideoFloatingView_ViewBinding implements Unbinder {

    private MakeVideoFloatingView target;

    private View makeVideoView;


    public MakeVideoFloatingView_ViewBinding(final MakeVideoFloatingView target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws if the id is absent from source, naming the field and method in
        // its message.
        view = Utils.findRequiredView(source, R.id.iv_make_video, "field 'm_iv_make_video' and method 'onOperationFloatingViewClick'");
        target.m_iv_make_video = Utils.castView(view, R.id.iv_make_video, "field 'm_iv_make_video'", ImageView.class);
        makeVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.onOperationFloatingViewClick();
            }
        });
    }


    @Override
    public void unbind() {
        MakeVideoFloatingView target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.m_iv_make_video = null;

        makeVideoView.setOnClickListener(null);
        makeVideoView = null;
    }
}
