/*
 * Connects a HomeItemPlayer's view fields to the views of an inflated layout and later releases
 * them. The constructor looks up each view under `source` by resource id and assigns it straight
 * into the target's fields. unbind() clears those same fields and the held target, so it belongs
 * after construction and can run only once.
 */
package com.lanmerio.veltezo.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class HomeItemPlayer_ViewBinding implements Unbinder {
  private HomeItemPlayer target;

  /**
   * Each Utils.findRequiredViewAsType call throws if the id is absent from `source` or the view is
   * not of the given class; the quoted string names the field in that error message.
   */
  public HomeItemPlayer_ViewBinding(HomeItemPlayer target, View source) {
    this.target = target;

    target.rlThumb = Utils.findRequiredViewAsType(source, R.id.rl_hometab_thumb, "field 'rlThumb'", RelativeLayout.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_hometab_cover, "field 'imgCover'", RecyclableImageView.class);
    // No class argument here, so viewForPlay stays a plain View with no cast.
    target.viewForPlay = Utils.findRequiredView(source, R.id.view_hometab_for_play, "field 'viewForPlay'");
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_hometab_duration, "field 'tvDuration'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_hometab_title, "field 'tvTitle'", TextView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_hometab_play, "field 'imgPlay'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress_hometab, "field 'progress'", ProgressBar.class);
    target.llVideoNoNet = Utils.findRequiredViewAsType(source, R.id.ll_video_no_net, "field 'llVideoNoNet'", LinearLayout.class);
    target.imgVideoNoNetReplay = Utils.findRequiredViewAsType(source, R.id.img_video_no_net_replay, "field 'imgVideoNoNetReplay'", TextView.class);
    target.llVideoIsFlow = Utils.findRequiredViewAsType(source, R.id.ll_video_is_flow, "field 'llVideoIsFlow'", LinearLayout.class);
    target.txtVideoFlowMessage = Utils.findRequiredViewAsType(source, R.id.txt_video_flow_message, "field 'txtVideoFlowMessage'", TextView.class);
    target.txtVideoFlowPlay = Utils.findRequiredViewAsType(source, R.id.txt_video_flow_play, "field 'txtVideoFlowPlay'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local before nulling the field, so the clearing below can still reach
    // the views.
    HomeItemPlayer target = this.target;
    // A second unbind() finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlThumb = null;
    target.imgCover = null;
    target.viewForPlay = null;
    target.tvDuration = null;
    target.tvTitle = null;
    target.imgPlay = null;
    target.progress = null;
    target.llVideoNoNet = null;
    target.imgVideoNoNetReplay = null;
    target.llVideoIsFlow = null;
    target.txtVideoFlowMessage = null;
    target.txtVideoFlowPlay = null;
  }
}
