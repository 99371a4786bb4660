/*
 * Copies each bound view from the layout into the matching field of a VideoDetailActivity and
 * clears those fields again on unbind. bind looks up every view by its resource id and casts it to
 * the field's declared type. unbind sets the same fields back to null, so the activity holds no
 * view references after it runs.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;

/**
 * The type parameter accepts VideoDetailActivity or a subclass, so one binder serves both and
 * writes the package-visible fields directly.
 */
public class VideoDetailActivity$$ViewBinder<T extends VideoDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each assignment has the same two steps: findRequiredView looks the id up in source, and
   * castView converts the result to the field's type. In ButterKnife both steps throw with the
   * quoted field description when the view is missing or has the wrong type, so the layout must
   * contain every id below.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The description string only labels the field in the error message; the id passed to castView
    // must stay the same id used in the lookup.
    target.avdRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.avd_recycler_view, "field 'avdRecyclerView'"), R.id.avd_recycler_view, "field 'avdRecyclerView'");
    target.progress = finder.castView((View) finder.findRequiredView(source, R.id.progress, "field 'progress'"), R.id.progress, "field 'progress'");
    target.movieView = finder.castView((View) finder.findRequiredView(source, R.id.movie_view, "field 'movieView'"), R.id.movie_view, "field 'movieView'");
    target.videoViewContainer = finder.castView((View) finder.findRequiredView(source, R.id.video_view_container, "field 'videoViewContainer'"), R.id.video_view_container, "field 'videoViewContainer'");
    target.avdLinTotal = finder.castView((View) finder.findRequiredView(source, R.id.avd_lin_total, "field 'avdLinTotal'"), R.id.avd_lin_total, "field 'avdLinTotal'");
    target.avdImgShare = finder.castView((View) finder.findRequiredView(source, R.id.avd_img_share, "field 'avdImgShare'"), R.id.avd_img_share, "field 'avdImgShare'");
    target.avdImgStar = finder.castView((View) finder.findRequiredView(source, R.id.avd_img_star, "field 'avdImgStar'"), R.id.avd_img_star, "field 'avdImgStar'");
    target.avdTextComment = finder.castView((View) finder.findRequiredView(source, R.id.avd_text_comment, "field 'avdTextComment'"), R.id.avd_text_comment, "field 'avdTextComment'");
    target.avdRelBottom = finder.castView((View) finder.findRequiredView(source, R.id.avd_rel_bottom, "field 'avdRelBottom'"), R.id.avd_rel_bottom, "field 'avdRelBottom'");
    target.avdLinBottom = finder.castView((View) finder.findRequiredView(source, R.id.avd_lin_bottom, "field 'avdLinBottom'"), R.id.avd_lin_bottom, "field 'avdLinBottom'");
    target.avdEdtComment = finder.castView((View) finder.findRequiredView(source, R.id.avd_edt_comment, "field 'avdEdtComment'"), R.id.avd_edt_comment, "field 'avdEdtComment'");
    target.avdBtnSend = finder.castView((View) finder.findRequiredView(source, R.id.avd_btn_send, "field 'avdBtnSend'"), R.id.avd_btn_send, "field 'avdBtnSend'");
    target.avdLinEdt = finder.castView((View) finder.findRequiredView(source, R.id.avd_lin_edt, "field 'avdLinEdt'"), R.id.avd_lin_edt, "field 'avdLinEdt'");
    target.avdViewContent = finder.castView((View) finder.findRequiredView(source, R.id.avd_view_content, "field 'avdViewContent'"), R.id.avd_view_content, "field 'avdViewContent'");
    target.avdRlAll = finder.castView((View) finder.findRequiredView(source, R.id.avd_rl_all, "field 'avdRlAll'"), R.id.avd_rl_all, "field 'avdRlAll'");
    target.avdTextLike = finder.castView((View) finder.findRequiredView(source, R.id.avd_text_like, "field 'avdTextLike'"), R.id.avd_text_like, "field 'avdTextLike'");
    target.avdRlStar = finder.castView((View) finder.findRequiredView(source, R.id.avd_rl_star, "field 'avdRlStar'"), R.id.avd_rl_star, "field 'avdRlStar'");
    target.avdImgCover = finder.castView((View) finder.findRequiredView(source, R.id.avd_img_cover, "field 'avdImgCover'"), R.id.avd_img_cover, "field 'avdImgCover'");
    target.avdImgPlay = finder.castView((View) finder.findRequiredView(source, R.id.avd_img_play, "field 'avdImgPlay'"), R.id.avd_img_play, "field 'avdImgPlay'");
    target.avdRlCover = finder.castView((View) finder.findRequiredView(source, R.id.avd_rl_cover, "field 'avdRlCover'"), R.id.avd_rl_cover, "field 'avdRlCover'");
    target.avdTextLikeClone = finder.castView((View) finder.findRequiredView(source, R.id.avd_text_like_clone, "field 'avdTextLikeClone'"), R.id.avd_text_like_clone, "field 'avdTextLikeClone'");
  }

  /**
   * Nulls the fields in the same set bind fills, so any view field added to bind needs a matching
   * line here or it keeps the old view alive.
   */
  @Override
  public void unbind(T target) {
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
