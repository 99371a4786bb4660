/*
 * Wires the editor screen's widgets into EditorActivity. bind looks up each of the twenty-three
 * views by resource id in the given source through the ButterKnife finder, casts it to the field's
 * declared type and stores it in the matching field of the target. unbind sets the same
 * twenty-three fields back to null. The two lists cover the same fields in the same order and must
 * be kept in step. The target's view fields are usable only between a bind call and the matching
 * unbind.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;

/**
 * Generic over any EditorActivity subtype, so a subclass can use the same binder. Fields are
 * assigned directly, so in the target they must be reachable from this package, not private.
 */
public class EditorActivity$$ViewBinder<T extends EditorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // One scratch variable serves every lookup; each value is used by the cast on the following
    // line before the next lookup overwrites it.
    View view;
    // findRequiredView throws an exception carrying the field description when the id is absent
    // from the hierarchy. A widget missing from the layout therefore stops binding at that point
    // and leaves the later fields unset.
    view = finder.findRequiredView(source, R.id.aeditor_edt_introduce, "field 'aeditorTextIntroduce'");
    // castView converts the found view to the field's declared type; a widget of an incompatible
    // class fails here, reported with the same field description.
    target.aeditorTextIntroduce = finder.castView(view, R.id.aeditor_edt_introduce, "field 'aeditorTextIntroduce'");
    view = finder.findRequiredView(source, R.id.aeditor_text_page, "field 'aeditorTextPage'");
    target.aeditorTextPage = finder.castView(view, R.id.aeditor_text_page, "field 'aeditorTextPage'");
    view = finder.findRequiredView(source, R.id.aeditor_text_save, "field 'aeditorTextSave'");
    target.aeditorTextSave = finder.castView(view, R.id.aeditor_text_save, "field 'aeditorTextSave'");
    view = finder.findRequiredView(source, R.id.aeditor_text_publish, "field 'aeditorTextPublish'");
    target.aeditorTextPublish = finder.castView(view, R.id.aeditor_text_publish, "field 'aeditorTextPublish'");
    // The id and the field name differ in their middle part. The widget under this id must be
    // compatible with RelativeLayout, the field's type.
    view = finder.findRequiredView(source, R.id.aeditor_rl_bottom, "field 'aeditorLlBottom'");
    target.aeditorLlBottom = finder.castView(view, R.id.aeditor_rl_bottom, "field 'aeditorLlBottom'");
    view = finder.findRequiredView(source, R.id.aeditor_seekbar, "field 'aeditorSeekbar'");
    target.aeditorSeekbar = finder.castView(view, R.id.aeditor_seekbar, "field 'aeditorSeekbar'");
    view = finder.findRequiredView(source, R.id.aeditor_surface_view, "field 'aeditorSurfaceView'");
    target.aeditorSurfaceView = finder.castView(view, R.id.aeditor_surface_view, "field 'aeditorSurfaceView'");
    // The root layout, which EditorActivity uses as the container for its full-screen category
    // overlay.
    view = finder.findRequiredView(source, R.id.activity_editor, "field 'activityEditor'");
    target.activityEditor = finder.castView(view, R.id.activity_editor, "field 'activityEditor'");
    view = finder.findRequiredView(source, R.id.aeditor_img_play, "field 'aeditorImgPlay'");
    target.aeditorImgPlay = finder.castView(view, R.id.aeditor_img_play, "field 'aeditorImgPlay'");
    view = finder.findRequiredView(source, R.id.aeditor_img_splay, "field 'aeditorImgSplay'");
    target.aeditorImgSplay = finder.castView(view, R.id.aeditor_img_splay, "field 'aeditorImgSplay'");
    view = finder.findRequiredView(source, R.id.aeditor_text_play_time, "field 'aeditorTextPlayTime'");
    target.aeditorTextPlayTime = finder.castView(view, R.id.aeditor_text_play_time, "field 'aeditorTextPlayTime'");
    view = finder.findRequiredView(source, R.id.aeditor_text_total_time, "field 'aeditorTextTotalTime'");
    target.aeditorTextTotalTime = finder.castView(view, R.id.aeditor_text_total_time, "field 'aeditorTextTotalTime'");
    view = finder.findRequiredView(source, R.id.aeditor_ll_seekbar, "field 'aeditorLlSeekbar'");
    target.aeditorLlSeekbar = finder.castView(view, R.id.aeditor_ll_seekbar, "field 'aeditorLlSeekbar'");
    view = finder.findRequiredView(source, R.id.aeditor_ll_surfaceview, "field 'aeditorLlSurfaceview'");
    target.aeditorLlSurfaceview = finder.castView(view, R.id.aeditor_ll_surfaceview, "field 'aeditorLlSurfaceview'");
    view = finder.findRequiredView(source, R.id.aeditor_edt_comment, "field 'aeditorEdtComment'");
    target.aeditorEdtComment = finder.castView(view, R.id.aeditor_edt_comment, "field 'aeditorEdtComment'");
    view = finder.findRequiredView(source, R.id.aeditor_btn_send, "field 'aeditorBtnSend'");
    target.aeditorBtnSend = finder.castView(view, R.id.aeditor_btn_send, "field 'aeditorBtnSend'");
    view = finder.findRequiredView(source, R.id.aeditor_lin_edt, "field 'aeditorLinEdt'");
    target.aeditorLinEdt = finder.castView(view, R.id.aeditor_lin_edt, "field 'aeditorLinEdt'");
    view = finder.findRequiredView(source, R.id.aeditor_rl_all, "field 'aeditorRlAll'");
    target.aeditorRlAll = finder.castView(view, R.id.aeditor_rl_all, "field 'aeditorRlAll'");
    view = finder.findRequiredView(source, R.id.aeditor_lin_splay, "field 'aeditorLinSplay'");
    target.aeditorLinSplay = finder.castView(view, R.id.aeditor_lin_splay, "field 'aeditorLinSplay'");
    view = finder.findRequiredView(source, R.id.aeditor_img_cover, "field 'aeditorImgCover'");
    target.aeditorImgCover = finder.castView(view, R.id.aeditor_img_cover, "field 'aeditorImgCover'");
    view = finder.findRequiredView(source, R.id.aeditor_img_cancel, "field 'aeditorImgCancel'");
    target.aeditorImgCancel = finder.castView(view, R.id.aeditor_img_cancel, "field 'aeditorImgCancel'");
    view = finder.findRequiredView(source, R.id.img_save_video_to_local, "field 'imgSaveVideoToLocal'");
    target.imgSaveVideoToLocal = finder.castView(view, R.id.img_save_video_to_local, "field 'imgSaveVideoToLocal'");
    view = finder.findRequiredView(source, R.id.aeditor_img_guide, "field 'aeditorImgGuide'");
    target.aeditorImgGuide = finder.castView(view, R.id.aeditor_img_guide, "field 'aeditorImgGuide'");
  }

  /**
   * Undoes bind field by field, so the activity stops holding references to the views.
   */
  @Override
  public void unbind(T target) {
    // Code that reads these fields after unbind gets null.
    target.aeditorTextIntroduce = null;
    target.aeditorTextPage = null;
    target.aeditorTextSave = null;
    target.aeditorTextPublish = null;
    target.aeditorLlBottom = null;
    target.aeditorSeekbar = null;
    target.aeditorSurfaceView = null;
    target.activityEditor = null;
    target.aeditorImgPlay = null;
    target.aeditorImgSplay = null;
    target.aeditorTextPlayTime = null;
    target.aeditorTextTotalTime = null;
    target.aeditorLlSeekbar = null;
    target.aeditorLlSurfaceview = null;
    target.aeditorEdtComment = null;
    target.aeditorBtnSend = null;
    target.aeditorLinEdt = null;
    target.aeditorRlAll = null;
    target.aeditorLinSplay = null;
    target.aeditorImgCover = null;
    target.aeditorImgCancel = null;
    target.imgSaveVideoToLocal = null;
    target.aeditorImgGuide = null;
  }
}
