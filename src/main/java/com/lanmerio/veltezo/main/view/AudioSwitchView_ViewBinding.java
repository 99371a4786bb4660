/*
 * Binds AudioSwitchView's seek bar row and seek bar by id from a source view, and clears both
 * fields again on unbind.
 */
package com.lanmerio.veltezo.main.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

/**
 * Function: AudioSwitchView 视图绑定
 */
public class AudioSwitchView_ViewBinding implements Unbinder {

    private AudioSwitchView target;

    public AudioSwitchView_ViewBinding(AudioSwitchView target) {
        // The view binds from itself, so the target also serves as the source.
        this(target, target);
    }

    public AudioSwitchView_ViewBinding(AudioSwitchView target, View source) {
        this.target = target;

        // A missing id or a view of another type fails at once, with the quoted field name in the
        // error.
        target.anvdLinSeekbar = Utils.findRequiredViewAsType(source, R.id.anvd_lin_seekbar, "field 'anvdLinSeekbar'", LinearLayout.class);
        target.anvdSeekbar = Utils.findRequiredViewAsType(source, R.id.anvd_seekbar, "field 'anvdSeekbar'", SeekBar.class);
    }

    @Override
    public void unbind() {
        AudioSwitchView target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.anvdLinSeekbar = null;
        target.anvdSeekbar = null;
    }
}
