/*
 * Connects the adapter's ViewHolder fields to the views of one grid cell. bind looks up each of
 * the eighteen views by resource id under source, casts it to the field's declared type and stores
 * it on the holder. unbind sets the same eighteen fields back to null. The holder's constructor
 * reaches bind through ButterKnife.bind, so these two methods and the @BindView fields have to
 * list the same views.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;

/**
 * The type bound T lets this one binder serve ViewHolder and any subclass, since it only touches
 * fields they inherit.
 */
public class MyVideoAdapter$ViewHolder$$ViewBinder<T extends MyVideoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails with a message built from the
    // quoted description when the id is missing under source. castView fails with the same
    // description when the view is not of the field's type, so a layout mismatch shows up here
    // rather than as a null later.
    View view;
    view = finder.findRequiredView(source, R.id.inmv_img_main, "field 'inmvImgMain'");
    target.inmvImgMain = finder.castView(view, R.id.inmv_img_main, "field 'inmvImgMain'");
    view = finder.findRequiredView(source, R.id.inmv_text_title, "field 'inmvTextTitle'");
    target.inmvTextTitle = finder.castView(view, R.id.inmv_text_title, "field 'inmvTextTitle'");
    view = finder.findRequiredView(source, R.id.inmv_text_draft, "field 'inmvTextDraft'");
    target.inmvTextDraft = finder.castView(view, R.id.inmv_text_draft, "field 'inmvTextDraft'");
    view = finder.findRequiredView(source, R.id.inmv_img_shadow, "field 'inmvImgShadow'");
    target.inmvImgShadow = finder.castView(view, R.id.inmv_img_shadow, "field 'inmvImgShadow'");
    view = finder.findRequiredView(source, R.id.inmv_img_cicle, "field 'inmvImgCicle'");
    target.inmvImgCicle = finder.castView(view, R.id.inmv_img_cicle, "field 'inmvImgCicle'");
    view = finder.findRequiredView(source, R.id.inmv_text_progress, "field 'inmvTextProgress'");
    target.inmvTextProgress = finder.castView(view, R.id.inmv_text_progress, "field 'inmvTextProgress'");
    view = finder.findRequiredView(source, R.id.inmv_img_retry, "field 'inmvImgRetry'");
    target.inmvImgRetry = finder.castView(view, R.id.inmv_img_retry, "field 'inmvImgRetry'");
    view = finder.findRequiredView(source, R.id.inmv_img_delete, "field 'inmvImgDelete'");
    target.inmvImgDelete = finder.castView(view, R.id.inmv_img_delete, "field 'inmvImgDelete'");
    view = finder.findRequiredView(source, R.id.inmv_lin_failed, "field 'inmvLinFailed'");
    target.inmvLinFailed = finder.castView(view, R.id.inmv_lin_failed, "field 'inmvLinFailed'");
    view = finder.findRequiredView(source, R.id.inmv_img_wechat, "field 'inmvImgWechat'");
    target.inmvImgWechat = finder.castView(view, R.id.inmv_img_wechat, "field 'inmvImgWechat'");
    view = finder.findRequiredView(source, R.id.inmv_img_timeline, "field 'inmvImgTimeline'");
    target.inmvImgTimeline = finder.castView(view, R.id.inmv_img_timeline, "field 'inmvImgTimeline'");
    view = finder.findRequiredView(source, R.id.inmv_img_qq, "field 'inmvImgQq'");
    target.inmvImgQq = finder.castView(view, R.id.inmv_img_qq, "field 'inmvImgQq'");
    view = finder.findRequiredView(source, R.id.inmv_img_sina, "field 'inmvImgSina'");
    target.inmvImgSina = finder.castView(view, R.id.inmv_img_sina, "field 'inmvImgSina'");
    view = finder.findRequiredView(source, R.id.inmv_lin_success, "field 'inmvLinSuccess'");
    target.inmvLinSuccess = finder.castView(view, R.id.inmv_lin_success, "field 'inmvLinSuccess'");
    view = finder.findRequiredView(source, R.id.inmv_img_viewdetail, "field 'inmvImgViewdetail'");
    target.inmvImgViewdetail = finder.castView(view, R.id.inmv_img_viewdetail, "field 'inmvImgViewdetail'");
    view = finder.findRequiredView(source, R.id.inmv_img_delete_video, "field 'inmvImgDeleteVideo'");
    target.inmvImgDeleteVideo = finder.castView(view, R.id.inmv_img_delete_video, "field 'inmvImgDeleteVideo'");
    view = finder.findRequiredView(source, R.id.inmv_lin_checkfailed, "field 'inmvLinCheckfailed'");
    target.inmvLinCheckfailed = finder.castView(view, R.id.inmv_lin_checkfailed, "field 'inmvLinCheckfailed'");
    view = finder.findRequiredView(source, R.id.inmv_rl_main, "field 'inmvRlMain'");
    target.inmvRlMain = finder.castView(view, R.id.inmv_rl_main, "field 'inmvRlMain'");
  }

  @Override public void unbind(T target) {
    // Dropping every reference lets the holder release its views; until bind runs again, any code
    // that touches these fields gets a NullPointerException.
    target.inmvImgMain = null;
    target.inmvTextTitle = null;
    target.inmvTextDraft = null;
    target.inmvImgShadow = null;
    target.inmvImgCicle = null;
    target.inmvTextProgress = null;
    target.inmvImgRetry = null;
    target.inmvImgDelete = null;
    target.inmvLinFailed = null;
    target.inmvImgWechat = null;
    target.inmvImgTimeline = null;
    target.inmvImgQq = null;
    target.inmvImgSina = null;
    target.inmvLinSuccess = null;
    target.inmvImgViewdetail = null;
    target.inmvImgDeleteVideo = null;
    target.inmvLinCheckfailed = null;
    target.inmvRlMain = null;
  }
}
