/*
 * Binds the vertical pager, the seek bar and the seek bar's container row for
 * VideoDetailFullActivity2. Only fields are assigned and no listeners are set. unbind clears all
 * three fields and throws if called again.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.VerticalViewPager;

/**
 * Binds the VideoDetailFullActivity2 views by id (ButterKnife 8), in place of VideoDetailFullActivity2$$ViewBinder.
 */
public class VideoDetailFullActivity2_ViewBinding implements Unbinder {
  private VideoDetailFullActivity2 target;

  public VideoDetailFullActivity2_ViewBinding(VideoDetailFullActivity2 target, View source) {
    this.target = target;

    // Uses avdf_view_pager2, not the avdf_view_pager id that VideoDetailFullActivity binds, so
    // this screen's layout must carry that id.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.avdf_view_pager2, "field 'mViewPager'", VerticalViewPager.class);
    target.linSeekbar = Utils.findRequiredViewAsType(source, R.id.vmc_lin_seekbar, "field 'linSeekbar'", LinearLayout.class);
    // The seek bar and its container are looked up separately; binding throws if either is absent
    // or of another type.
    target.vmcSeekbar = Utils.findRequiredViewAsType(source, R.id.vmc_seekbar, "field 'vmcSeekbar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    VideoDetailFullActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.linSeekbar = null;
    target.vmcSeekbar = null;
  }
}
