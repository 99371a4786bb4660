/*
 * Copies the views of a hot-video row into the fields of HotAdapter.ViewHolder, and clears them
 * again. bind looks each view up by its resource id in the source, casts it to the field's type
 * and stores it. unbind sets the same nine fields back to null, so bind must run before any field
 * is read.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;

public class HotAdapter$ViewHolder$$ViewBinder<T extends HotAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails with the quoted field description when the id is absent from the
    // source. castView fails the same way when the found view does not match the field's declared
    // type; ivhImgHead, for instance, must be a CircleImageView.
    target.ivhImgMain = finder.castView((View) finder.findRequiredView(source, R.id.ivh_img_main, "field 'ivhImgMain'"), R.id.ivh_img_main, "field 'ivhImgMain'");
    target.ivhTextVideoTime = finder.castView((View) finder.findRequiredView(source, R.id.ivh_text_video_time, "field 'ivhTextVideoTime'"), R.id.ivh_text_video_time, "field 'ivhTextVideoTime'");
    target.ivhRlImgMain = finder.castView((View) finder.findRequiredView(source, R.id.ivh_rl_img_main, "field 'ivhRlImgMain'"), R.id.ivh_rl_img_main, "field 'ivhRlImgMain'");
    target.ivhTextTitle = finder.castView((View) finder.findRequiredView(source, R.id.ivh_text_title, "field 'ivhTextTitle'"), R.id.ivh_text_title, "field 'ivhTextTitle'");
    target.ivhImgHead = finder.castView((View) finder.findRequiredView(source, R.id.ivh_img_head, "field 'ivhImgHead'"), R.id.ivh_img_head, "field 'ivhImgHead'");
    target.ivhTextNickname = finder.castView((View) finder.findRequiredView(source, R.id.ivh_text_nickname, "field 'ivhTextNickname'"), R.id.ivh_text_nickname, "field 'ivhTextNickname'");
    target.ivhTextLike = finder.castView((View) finder.findRequiredView(source, R.id.ivh_text_like, "field 'ivhTextLike'"), R.id.ivh_text_like, "field 'ivhTextLike'");
    target.ivhTextComment = finder.castView((View) finder.findRequiredView(source, R.id.ivh_text_comment, "field 'ivhTextComment'"), R.id.ivh_text_comment, "field 'ivhTextComment'");
    target.ivhImgShare = finder.castView((View) finder.findRequiredView(source, R.id.ivh_img_share, "field 'ivhImgShare'"), R.id.ivh_img_share, "field 'ivhImgShare'");
  }

  @Override
  public void unbind(T target) {
    // Dropping every reference lets the row's views be released once the holder is done with them.
    target.ivhImgMain = null;
    target.ivhTextVideoTime = null;
    target.ivhRlImgMain = null;
    target.ivhTextTitle = null;
    target.ivhImgHead = null;
    target.ivhTextNickname = null;
    target.ivhTextLike = null;
    target.ivhTextComment = null;
    target.ivhImgShare = null;
  }
}
