/*
 * Binds a VideoDetailAdapter.GuessYouLikeViewHolder that holds three video slots, numbered 0 to 2,
 * plus the LinearLayout that contains them, and releases those references on unbind. Each slot has
 * the same four views: a picture, a video-time label, a title and the RelativeLayout wrapping
 * them. Code on the holder tells the slots apart only by that numeric suffix.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

/**
 * Binds the VideoDetailAdapter.GuessYouLikeViewHolder views by id (ButterKnife 8), in place of VideoDetailAdapter$GuessYouLikeViewHolder$$ViewBinder.
 */
public class VideoDetailAdapter$GuessYouLikeViewHolder_ViewBinding implements Unbinder {
  private VideoDetailAdapter.GuessYouLikeViewHolder target;

  public VideoDetailAdapter$GuessYouLikeViewHolder_ViewBinding(VideoDetailAdapter.GuessYouLikeViewHolder target, View source) {
    this.target = target;

    // These are slot 0's lookups; slots 1 and 2 repeat the same four with suffixes 1 and 2. The
    // title ids use the ibi_ prefix while the others use inew_, so a layout change must keep both
    // prefixes.
    target.inewImgPic0 = Utils.findRequiredViewAsType(source, R.id.inew_img_pic0, "field 'inewImgPic0'", ImageView.class);
    target.inewTextVideoTime0 = Utils.findRequiredViewAsType(source, R.id.inew_text_video_time0, "field 'inewTextVideoTime0'", TextView.class);
    target.ibiTextTitle0 = Utils.findRequiredViewAsType(source, R.id.ibi_text_title0, "field 'ibiTextTitle0'", TextView.class);
    target.inewViewPic0 = Utils.findRequiredViewAsType(source, R.id.inew_view_pic0, "field 'inewViewPic0'", RelativeLayout.class);
    target.inewImgPic1 = Utils.findRequiredViewAsType(source, R.id.inew_img_pic1, "field 'inewImgPic1'", ImageView.class);
    target.inewTextVideoTime1 = Utils.findRequiredViewAsType(source, R.id.inew_text_video_time1, "field 'inewTextVideoTime1'", TextView.class);
    target.ibiTextTitle1 = Utils.findRequiredViewAsType(source, R.id.ibi_text_title1, "field 'ibiTextTitle1'", TextView.class);
    target.inewViewPic1 = Utils.findRequiredViewAsType(source, R.id.inew_view_pic1, "field 'inewViewPic1'", RelativeLayout.class);
    target.inewImgPic2 = Utils.findRequiredViewAsType(source, R.id.inew_img_pic2, "field 'inewImgPic2'", ImageView.class);
    target.inewTextVideoTime2 = Utils.findRequiredViewAsType(source, R.id.inew_text_video_time2, "field 'inewTextVideoTime2'", TextView.class);
    target.ibiTextTitle2 = Utils.findRequiredViewAsType(source, R.id.ibi_text_title2, "field 'ibiTextTitle2'", TextView.class);
    target.inewViewPic2 = Utils.findRequiredViewAsType(source, R.id.inew_view_pic2, "field 'inewViewPic2'", RelativeLayout.class);
    // This is the container of all three slots; like every lookup here, a missing id or a view of
    // another type throws IllegalStateException naming the field.
    target.inewLinPictureSet = Utils.findRequiredViewAsType(source, R.id.inew_lin_picture_set, "field 'inewLinPictureSet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VideoDetailAdapter.GuessYouLikeViewHolder target = this.target;
    // Throws on a second call, because the target reference is dropped before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inewImgPic0 = null;
    target.inewTextVideoTime0 = null;
    target.ibiTextTitle0 = null;
    target.inewViewPic0 = null;
    target.inewImgPic1 = null;
    target.inewTextVideoTime1 = null;
    target.ibiTextTitle1 = null;
    target.inewViewPic1 = null;
    target.inewImgPic2 = null;
    target.inewTextVideoTime2 = null;
    target.ibiTextTitle2 = null;
    target.inewViewPic2 = null;
    target.inewLinPictureSet = null;
  }
}
