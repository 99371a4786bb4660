/*
 * Connects the seventeen view fields of the video play holder to views in its inflated header
 * layout, and later releases them. The constructor resolves each id in source, casts the result to
 * the field's declared type and assigns it directly, so the holder's fields must stay non-private.
 * unbind clears target first and then nulls every field, which lets a repeated call be detected
 * and rejected.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydarex.media.player.QkmPlayerView;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.PeriscopeLayout;

public class NewVideoDetailAdapter$VideoPlayViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it is set in the constructor and reset to null by unbind, which marks
   * the binding as used up.
   */
  private NewVideoDetailAdapter.VideoPlayViewHolder target;

  public NewVideoDetailAdapter$VideoPlayViewHolder_ViewBinding(NewVideoDetailAdapter.VideoPlayViewHolder target,
      View source) {
    this.target = target;

    // The cover field reads the view with id inwf_img_main, matching the @BindView on
    // VideoPlayViewHolder. The quoted field name only appears in the exception thrown when that id
    // is not found.
    target.vnvdhImgCover = Utils.findRequiredViewAsType(source, R.id.inwf_img_main, "field 'vnvdhImgCover'", ImageView.class);
    target.vvpImgPlayOrPause = Utils.findRequiredViewAsType(source, R.id.vvp_img_play_or_pause, "field 'vvpImgPlayOrPause'", ImageView.class);
    target.vvpProgressBar = Utils.findRequiredViewAsType(source, R.id.vvp_progress_bar, "field 'vvpProgressBar'", ProgressBar.class);
    target.imgVideoNoNet = Utils.findRequiredViewAsType(source, R.id.img_video_no_net, "field 'imgVideoNoNet'", ImageView.class);
    target.imgVideoNoNetReplay = Utils.findRequiredViewAsType(source, R.id.img_video_no_net_replay, "field 'imgVideoNoNetReplay'", TextView.class);
    target.llVideoNoNet = Utils.findRequiredViewAsType(source, R.id.ll_video_no_net, "field 'llVideoNoNet'", LinearLayout.class);
    target.imgVideoIsFlow = Utils.findRequiredViewAsType(source, R.id.img_video_is_flow, "field 'imgVideoIsFlow'", ImageView.class);
    target.txtVideoFlowMessage = Utils.findRequiredViewAsType(source, R.id.txt_video_flow_message, "field 'txtVideoFlowMessage'", TextView.class);
    target.txtVideoFlowPlay = Utils.findRequiredViewAsType(source, R.id.txt_video_flow_play, "field 'txtVideoFlowPlay'", TextView.class);
    target.llVideoIsFlow = Utils.findRequiredViewAsType(source, R.id.ll_video_is_flow, "field 'llVideoIsFlow'", LinearLayout.class);
    target.imgVideoDelete = Utils.findRequiredViewAsType(source, R.id.img_video_delete, "field 'imgVideoDelete'", ImageView.class);
    target.llVideoDelete = Utils.findRequiredViewAsType(source, R.id.ll_video_delete, "field 'llVideoDelete'", LinearLayout.class);
    target.vvpPeriscope = Utils.findRequiredViewAsType(source, R.id.vvp_periscope, "field 'vvpPeriscope'", PeriscopeLayout.class);
    // The cast target is the player's own view class, so the view under movie_view must be a
    // QkmPlayerView or the lookup fails.
    target.movieView = Utils.findRequiredViewAsType(source, R.id.movie_view, "field 'movieView'", QkmPlayerView.class);
    target.videoViewContainer = Utils.findRequiredViewAsType(source, R.id.video_view_container, "field 'videoViewContainer'", FrameLayout.class);
    target.vnvdhTextBottom = Utils.findRequiredViewAsType(source, R.id.vnvdh_text_bottom, "field 'vnvdhTextBottom'", TextView.class);
    target.vnvdhLinBottom = Utils.findRequiredViewAsType(source, R.id.vnvdh_lin_bottom, "field 'vnvdhLinBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewVideoDetailAdapter.VideoPlayViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first is what makes a repeat call throw at the check above.
    this.target = null;

    target.vnvdhImgCover = null;
    target.vvpImgPlayOrPause = null;
    target.vvpProgressBar = null;
    target.imgVideoNoNet = null;
    target.imgVideoNoNetReplay = null;
    target.llVideoNoNet = null;
    target.imgVideoIsFlow = null;
    target.txtVideoFlowMessage = null;
    target.txtVideoFlowPlay = null;
    target.llVideoIsFlow = null;
    target.imgVideoDelete = null;
    target.llVideoDelete = null;
    target.vvpPeriscope = null;
    // Nulling the player view and its container removes the holder's references to them once the
    // binding is cleared.
    target.movieView = null;
    target.videoViewContainer = null;
    target.vnvdhTextBottom = null;
    target.vnvdhLinBottom = null;
  }
}
