/*
 * Connects NewVideoControllerView's @BindView fields and @OnClick method to views inside the
 * inflated layout. ButterKnife.bind(this) finds this class by the target class name plus
 * _ViewBinding. The constructor looks each ID up under source and assigns the result to the
 * target's package-private field. It throws if a view is missing or has the wrong type. The center
 * play button, the full-screen button and the back button also get click listeners that forward to
 * onViewClicked. unbind reverses all of this, and can be called once.
 */
package com.lanmerio.veltezo.widgets;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class NewVideoControllerView_ViewBinding implements Unbinder {
    private NewVideoControllerView target;

    /**
     * The three views that received click listeners are kept so that unbind can detach those
     * listeners.
     */
    private View playClickView;
    private View fullscreenClickView;
    private View backClickView;

    public NewVideoControllerView_ViewBinding(final NewVideoControllerView target, View source) {
        this.target = target;

        View view;
        // The quoted description is only used in the exception message when the view is missing.
        view = Utils.findRequiredView(source, R.id.iv_center_play, "field 'ivCenterPlay' and method 'onViewClicked'");
        target.ivCenterPlay = Utils.castView(view, R.id.iv_center_play, "field 'ivCenterPlay'", ImageView.class);
        playClickView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handling are found and cast in a single step.
        target.vmcTextTitle = Utils.findRequiredViewAsType(source, R.id.vmc_text_title, "field 'vmcTextTitle'", TextView.class);
        target.timeCurrent = Utils.findRequiredViewAsType(source, R.id.time_current, "field 'timeCurrent'", TextView.class);
        target.mediaControllerProgress = Utils.findRequiredViewAsType(source, R.id.media_controller_progress, "field 'mediaControllerProgress'", SeekBar.class);
        target.mEndTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'mEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fullscreen, "field 'fullscreen' and method 'onViewClicked'");
        target.fullscreen = Utils.castView(view, R.id.fullscreen, "field 'fullscreen'", ImageButton.class);
        fullscreenClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.vmcLinFullscreen = Utils.findRequiredViewAsType(source, R.id.vmc_lin_fullscreen, "field 'vmcLinFullscreen'", LinearLayout.class);
        target.vmcLinBottomHastitle = Utils.findRequiredViewAsType(source, R.id.vmc_lin_bottom_hastitle, "field 'vmcLinBottomHastitle'", LinearLayout.class);
        target.vmcFramBottom = Utils.findRequiredViewAsType(source, R.id.vmc_fram_bottom, "field 'vmcFramBottom'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.full_screen_back, "field 'fullScreenBack' and method 'onViewClicked'");
        target.fullScreenBack = Utils.castView(view, R.id.full_screen_back, "field 'fullScreenBack'", ImageView.class);
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.vmcFramTop = Utils.findRequiredViewAsType(source, R.id.vmc_fram_top, "field 'vmcFramTop'", FrameLayout.class);
        target.vnvcTimeProgress = Utils.findRequiredViewAsType(source, R.id.vnvc_time_progress, "field 'vnvcTimeProgress'", TimeProgress.class);
    }

    @Override
    public void unbind() {
        NewVideoControllerView target = this.target;
        // A second unbind call fails here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding stops pointing at the view even while the
        // nulling below runs.
        this.target = null;

        // After this, any code in the view that touches these fields sees null.
        target.ivCenterPlay = null;
        target.vmcTextTitle = null;
        target.timeCurrent = null;
        target.mediaControllerProgress = null;
        target.mEndTime = null;
        target.fullscreen = null;
        target.vmcLinFullscreen = null;
        target.vmcLinBottomHastitle = null;
        target.vmcFramBottom = null;
        target.fullScreenBack = null;
        target.vmcFramTop = null;
        target.vnvcTimeProgress = null;

        // Removing the listeners drops the anonymous classes that hold the target; after that the
        // view references themselves are released.
        playClickView.setOnClickListener(null);
        playClickView = null;
        fullscreenClickView.setOnClickListener(null);
        fullscreenClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
    }
}
