/*
 * Binds the twenty-three views that EditorActivity uses, covering playback controls, seek bar,
 * time labels, the comment input and send button, cover, guide image and bottom bar. The
 * constructor resolves each id under source and casts it to the declared class. A missing or
 * mismatched view throws an IllegalStateException that names the field. No listeners are attached
 * here, so unbind only checks it has not run before, drops the target and nulls each field in
 * turn. A field added here must also be reset in unbind.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

/**
 * Binds the EditorActivity views by id (ButterKnife 8), in place of EditorActivity$$ViewBinder.
 */
public class EditorActivity_ViewBinding implements Unbinder {
  private EditorActivity target;

  public EditorActivity_ViewBinding(EditorActivity target, View source) {
    this.target = target;

    // The aeditor_edt_introduce id is bound only as a TextView, so an EditText in the layout also
    // passes the cast.
    target.aeditorTextIntroduce = Utils.findRequiredViewAsType(source, R.id.aeditor_edt_introduce, "field 'aeditorTextIntroduce'", TextView.class);
    target.aeditorTextPage = Utils.findRequiredViewAsType(source, R.id.aeditor_text_page, "field 'aeditorTextPage'", TextView.class);
    target.aeditorTextSave = Utils.findRequiredViewAsType(source, R.id.aeditor_text_save, "field 'aeditorTextSave'", TextView.class);
    target.aeditorTextPublish = Utils.findRequiredViewAsType(source, R.id.aeditor_text_publish, "field 'aeditorTextPublish'", TextView.class);
    // Same id as EditorActivity2 but a different expected type; the layout this screen inflates
    // must use a RelativeLayout there.
    target.aeditorLlBottom = Utils.findRequiredViewAsType(source, R.id.aeditor_rl_bottom, "field 'aeditorLlBottom'", RelativeLayout.class);
    target.aeditorSeekbar = Utils.findRequiredViewAsType(source, R.id.aeditor_seekbar, "field 'aeditorSeekbar'", SeekBar.class);
    target.aeditorSurfaceView = Utils.findRequiredViewAsType(source, R.id.aeditor_surface_view, "field 'aeditorSurfaceView'", SurfaceView.class);
    target.activityEditor = Utils.findRequiredViewAsType(source, R.id.activity_editor, "field 'activityEditor'", RelativeLayout.class);
    target.aeditorImgPlay = Utils.findRequiredViewAsType(source, R.id.aeditor_img_play, "field 'aeditorImgPlay'", ImageView.class);
    target.aeditorImgSplay = Utils.findRequiredViewAsType(source, R.id.aeditor_img_splay, "field 'aeditorImgSplay'", ImageView.class);
    target.aeditorTextPlayTime = Utils.findRequiredViewAsType(source, R.id.aeditor_text_play_time, "field 'aeditorTextPlayTime'", TextView.class);
    target.aeditorTextTotalTime = Utils.findRequiredViewAsType(source, R.id.aeditor_text_total_time, "field 'aeditorTextTotalTime'", TextView.class);
    target.aeditorLlSeekbar = Utils.findRequiredViewAsType(source, R.id.aeditor_ll_seekbar, "field 'aeditorLlSeekbar'", LinearLayout.class);
    target.aeditorLlSurfaceview = Utils.findRequiredViewAsType(source, R.id.aeditor_ll_surfaceview, "field 'aeditorLlSurfaceview'", RelativeLayout.class);
    // The comment input and send button live in this layout, so this editor's layout has to
    // contain them even when they are hidden.
    target.aeditorEdtComment = Utils.findRequiredViewAsType(source, R.id.aeditor_edt_comment, "field 'aeditorEdtComment'", EditText.class);
    target.aeditorBtnSend = Utils.findRequiredViewAsType(source, R.id.aeditor_btn_send, "field 'aeditorBtnSend'", Button.class);
    target.aeditorLinEdt = Utils.findRequiredViewAsType(source, R.id.aeditor_lin_edt, "field 'aeditorLinEdt'", LinearLayout.class);
    target.aeditorRlAll = Utils.findRequiredViewAsType(source, R.id.aeditor_rl_all, "field 'aeditorRlAll'", RelativeLayout.class);
    target.aeditorLinSplay = Utils.findRequiredViewAsType(source, R.id.aeditor_lin_splay, "field 'aeditorLinSplay'", LinearLayout.class);
    target.aeditorImgCover = Utils.findRequiredViewAsType(source, R.id.aeditor_img_cover, "field 'aeditorImgCover'", ImageView.class);
    target.aeditorImgCancel = Utils.findRequiredViewAsType(source, R.id.aeditor_img_cancel, "field 'aeditorImgCancel'", ImageView.class);
    target.imgSaveVideoToLocal = Utils.findRequiredViewAsType(source, R.id.img_save_video_to_local, "field 'imgSaveVideoToLocal'", ImageView.class);
    // Last lookup; a failure at any earlier id stops binding before this field is set.
    target.aeditorImgGuide = Utils.findRequiredViewAsType(source, R.id.aeditor_img_guide, "field 'aeditorImgGuide'", ImageView.class);
  }

  @Override
  public void unbind() {
    EditorActivity target = this.target;
    // After the first unbind the target is null, so calling it again throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled in the same order they were bound, which makes a missing reset easy to
    // spot.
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
