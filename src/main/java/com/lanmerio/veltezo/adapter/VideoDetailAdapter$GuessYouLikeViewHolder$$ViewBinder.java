/*
 * Attaches the views of the three-slot guess-you-like row to a GuessYouLikeViewHolder. Slots 0, 1
 * and 2 each get a cover image, a duration text, a title and the clickable container around them,
 * bound in that slot order, and the row's outer linear layout comes last. unbind nulls the same
 * thirteen fields. Each lookup uses findRequiredView followed by castView, so an id missing from
 * the layout or a view of another type fails here rather than later in the adapter.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;

public class VideoDetailAdapter$GuessYouLikeViewHolder$$ViewBinder<T extends VideoDetailAdapter.GuessYouLikeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each slot's four views are looked up in the same order: image, duration, title, container;
    // the adapter later toggles only the container's visibility to show or hide a slot.
    view = finder.findRequiredView(source, R.id.inew_img_pic0, "field 'inewImgPic0'");
    target.inewImgPic0 = finder.castView(view, R.id.inew_img_pic0, "field 'inewImgPic0'");
    view = finder.findRequiredView(source, R.id.inew_text_video_time0, "field 'inewTextVideoTime0'");
    target.inewTextVideoTime0 = finder.castView(view, R.id.inew_text_video_time0, "field 'inewTextVideoTime0'");
    view = finder.findRequiredView(source, R.id.ibi_text_title0, "field 'ibiTextTitle0'");
    target.ibiTextTitle0 = finder.castView(view, R.id.ibi_text_title0, "field 'ibiTextTitle0'");
    view = finder.findRequiredView(source, R.id.inew_view_pic0, "field 'inewViewPic0'");
    target.inewViewPic0 = finder.castView(view, R.id.inew_view_pic0, "field 'inewViewPic0'");
    view = finder.findRequiredView(source, R.id.inew_img_pic1, "field 'inewImgPic1'");
    target.inewImgPic1 = finder.castView(view, R.id.inew_img_pic1, "field 'inewImgPic1'");
    view = finder.findRequiredView(source, R.id.inew_text_video_time1, "field 'inewTextVideoTime1'");
    target.inewTextVideoTime1 = finder.castView(view, R.id.inew_text_video_time1, "field 'inewTextVideoTime1'");
    view = finder.findRequiredView(source, R.id.ibi_text_title1, "field 'ibiTextTitle1'");
    target.ibiTextTitle1 = finder.castView(view, R.id.ibi_text_title1, "field 'ibiTextTitle1'");
    view = finder.findRequiredView(source, R.id.inew_view_pic1, "field 'inewViewPic1'");
    target.inewViewPic1 = finder.castView(view, R.id.inew_view_pic1, "field 'inewViewPic1'");
    view = finder.findRequiredView(source, R.id.inew_img_pic2, "field 'inewImgPic2'");
    target.inewImgPic2 = finder.castView(view, R.id.inew_img_pic2, "field 'inewImgPic2'");
    view = finder.findRequiredView(source, R.id.inew_text_video_time2, "field 'inewTextVideoTime2'");
    target.inewTextVideoTime2 = finder.castView(view, R.id.inew_text_video_time2, "field 'inewTextVideoTime2'");
    view = finder.findRequiredView(source, R.id.ibi_text_title2, "field 'ibiTextTitle2'");
    target.ibiTextTitle2 = finder.castView(view, R.id.ibi_text_title2, "field 'ibiTextTitle2'");
    view = finder.findRequiredView(source, R.id.inew_view_pic2, "field 'inewViewPic2'");
    target.inewViewPic2 = finder.castView(view, R.id.inew_view_pic2, "field 'inewViewPic2'");
    // The outer layout that holds all three slots is also a required view.
    view = finder.findRequiredView(source, R.id.inew_lin_picture_set, "field 'inewLinPictureSet'");
    target.inewLinPictureSet = finder.castView(view, R.id.inew_lin_picture_set, "field 'inewLinPictureSet'");
  }

  /**
   * All thirteen references, including the outer layout, are dropped so the holder no longer
   * points at the row's views.
   */
  @Override public void unbind(T target) {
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
