/*
 * Fills the fragment's annotated view fields by looking up each id in the inflated layout and
 * casting it to the field's type, and clears them again on unbind. The fragment stores this object
 * as the Unbinder returned by ButterKnife.bind and calls unbind in onDestroyView.
 */
package com.lanmerio.veltezo.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.HomeTabComment;
import com.lanmerio.veltezo.widgets.VerticalViewPager;

public class HomeTabSmallVideoDetailFragment_ViewBinding implements Unbinder {
  private HomeTabSmallVideoDetailFragment target;

  @UiThread
  public HomeTabSmallVideoDetailFragment_ViewBinding(HomeTabSmallVideoDetailFragment target,
      View source) {
    this.target = target;

    // Throws if the id is missing or has the wrong type; the quoted field name appears in that
    // error message.
    target.avdfViewPager2 = Utils.findRequiredViewAsType(source, R.id.avdf_view_pager2, "field 'avdfViewPager2'", VerticalViewPager.class);
    target.vmcSeekbar = Utils.findRequiredViewAsType(source, R.id.vmc_seekbar, "field 'vmcSeekbar'", SeekBar.class);
    target.vmcLinSeekbar = Utils.findRequiredViewAsType(source, R.id.vmc_lin_seekbar, "field 'vmcLinSeekbar'", LinearLayout.class);
    // Declared as a plain View, so this lookup needs no type cast.
    target.viewSmallVideoTop = Utils.findRequiredView(source, R.id.view_small_video_top, "field 'viewSmallVideoTop'");
    target.llSmallVideoComment = Utils.findRequiredViewAsType(source, R.id.ll_small_video_comment, "field 'llSmallVideoComment'", HomeTabComment.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTabSmallVideoDetailFragment target = this.target;
    // Target is cleared before the fields, so unbind works only once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avdfViewPager2 = null;
    target.vmcSeekbar = null;
    target.vmcLinSeekbar = null;
    target.viewSmallVideoTop = null;
    target.llSmallVideoComment = null;
    target.swipeRefreshLayout = null;
    target.rootView = null;
  }
}
