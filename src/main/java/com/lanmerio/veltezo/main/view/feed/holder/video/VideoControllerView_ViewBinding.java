/*
 * Looks up each view of a VideoControllerView layout by id in the source view and stores it in the
 * matching field of the target, then clears those fields on unbind. The constructor fills every
 * field at once, so the controller's views are either all set or, after unbind, all null. Unbind
 * works only once: it drops its own target before clearing, so a second call throws
 * IllegalStateException.
 */
package com.lanmerio.veltezo.main.view.feed.holder.video;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.TimeProgress;

public class VideoControllerView_ViewBinding implements Unbinder {
    private VideoControllerView target;

    public VideoControllerView_ViewBinding(VideoControllerView target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent from source, naming the quoted field in
        // the message.
        target.viewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
        // The AsType lookup also checks the view's class, so a layout whose ll_bottom is not a
        // LinearLayout fails here.
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.btPlayPause = Utils.findRequiredViewAsType(source, R.id.bt_play_pause, "field 'btPlayPause'", Button.class);
        target.btPlay = Utils.findRequiredViewAsType(source, R.id.bt_play, "field 'btPlay'", Button.class);
        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
        target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.viewTouch = Utils.findRequiredView(source, R.id.view_touch, "field 'viewTouch'");
        target.timeProgress = Utils.findRequiredViewAsType(source, R.id.tp_progress, "field 'timeProgress'", TimeProgress.class);
    }

    @Override
    public void unbind() {
        VideoControllerView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewBg = null;
        target.llBottom = null;
        target.btPlayPause = null;
        target.btPlay = null;
        target.tvPosition = null;
        target.sbProgress = null;
        target.tvDuration = null;
        target.viewTouch = null;
        target.timeProgress = null;
    }
}
