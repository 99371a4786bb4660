/*
 * Attaches twenty-one views of the video detail screen to the activity's fields in one pass. These
 * cover the list, a progress bar, the VR player view and its container, the share, star and
 * comment controls, the comment input bar, and the cover with its play icon. No listeners are set
 * here, so any click or input handling must be wired by the activity itself after binding. Each
 * lookup throws if the id is missing from the layout or the view is not of the named type, so the
 * layout and the field types must change together. unbind only clears these fields and throws on a
 * second call.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.vr.vrplayer.VrMovieView;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.TestView;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

/**
 * Binds the VideoDetailActivity views by id (ButterKnife 8), in place of VideoDetailActivity$$ViewBinder.
 */
public class VideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is the only guard against unbinding
   * twice.
   */
  private VideoDetailActivity target;

  public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
    this.target = target;

    // Lookups run in field order. The first missing id aborts the constructor with
    // IllegalStateException, leaving the earlier fields already assigned on the activity.
    target.avdRecyclerView = Utils.findRequiredViewAsType(source, R.id.avd_recycler_view, "field 'avdRecyclerView'", AdvancedRecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    // The VR player view is type-checked like the others, so a layout that puts a different view
    // under this id fails here at bind time.
    target.movieView = Utils.findRequiredViewAsType(source, R.id.movie_view, "field 'movieView'", VrMovieView.class);
    target.videoViewContainer = Utils.findRequiredViewAsType(source, R.id.video_view_container, "field 'videoViewContainer'", FrameLayout.class);
    // avdLinTotal is bound as TestView rather than as a layout class, so the layout must declare
    // that widget under this id.
    target.avdLinTotal = Utils.findRequiredViewAsType(source, R.id.avd_lin_total, "field 'avdLinTotal'", TestView.class);
    target.avdImgShare = Utils.findRequiredViewAsType(source, R.id.avd_img_share, "field 'avdImgShare'", ImageView.class);
    target.avdImgStar = Utils.findRequiredViewAsType(source, R.id.avd_img_star, "field 'avdImgStar'", ImageView.class);
    target.avdTextComment = Utils.findRequiredViewAsType(source, R.id.avd_text_comment, "field 'avdTextComment'", TextView.class);
    target.avdRelBottom = Utils.findRequiredViewAsType(source, R.id.avd_rel_bottom, "field 'avdRelBottom'", RelativeLayout.class);
    target.avdLinBottom = Utils.findRequiredViewAsType(source, R.id.avd_lin_bottom, "field 'avdLinBottom'", LinearLayout.class);
    target.avdEdtComment = Utils.findRequiredViewAsType(source, R.id.avd_edt_comment, "field 'avdEdtComment'", EditText.class);
    target.avdBtnSend = Utils.findRequiredViewAsType(source, R.id.avd_btn_send, "field 'avdBtnSend'", Button.class);
    target.avdLinEdt = Utils.findRequiredViewAsType(source, R.id.avd_lin_edt, "field 'avdLinEdt'", LinearLayout.class);
    target.avdViewContent = Utils.findRequiredViewAsType(source, R.id.avd_view_content, "field 'avdViewContent'", RelativeLayout.class);
    target.avdRlAll = Utils.findRequiredViewAsType(source, R.id.avd_rl_all, "field 'avdRlAll'", RelativeLayout.class);
    target.avdTextLike = Utils.findRequiredViewAsType(source, R.id.avd_text_like, "field 'avdTextLike'", TextView.class);
    target.avdRlStar = Utils.findRequiredViewAsType(source, R.id.avd_rl_star, "field 'avdRlStar'", RelativeLayout.class);
    target.avdImgCover = Utils.findRequiredViewAsType(source, R.id.avd_img_cover, "field 'avdImgCover'", ImageView.class);
    target.avdImgPlay = Utils.findRequiredViewAsType(source, R.id.avd_img_play, "field 'avdImgPlay'", ImageView.class);
    target.avdRlCover = Utils.findRequiredViewAsType(source, R.id.avd_rl_cover, "field 'avdRlCover'", RelativeLayout.class);
    // avdTextLikeClone has its own id, separate from avdTextLike. Both are required, so both must
    // exist in the layout.
    target.avdTextLikeClone = Utils.findRequiredViewAsType(source, R.id.avd_text_like_clone, "field 'avdTextLikeClone'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so that this.target can be cleared first and the fields still reached.
    VideoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, each field reads null until a new binding is made, so the activity must not
    // touch these views.
    target.avdRecyclerView = null;
    target.progress = null;
    target.movieView = null;
    target.videoViewContainer = null;
    target.avdLinTotal = null;
    target.avdImgShare = null;
    target.avdImgStar = null;
    target.avdTextComment = null;
    target.avdRelBottom = null;
    target.avdLinBottom = null;
    target.avdEdtComment = null;
    target.avdBtnSend = null;
    target.avdLinEdt = null;
    target.avdViewContent = null;
    target.avdRlAll = null;
    target.avdTextLike = null;
    target.avdRlStar = null;
    target.avdImgCover = null;
    target.avdImgPlay = null;
    target.avdRlCover = null;
    target.avdTextLikeClone = null;
  }
}
