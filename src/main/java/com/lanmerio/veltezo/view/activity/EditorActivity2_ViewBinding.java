/*
 * Assigns EditorActivity2's sixteen view fields from the inflated layout and clears them in
 * unbind. Each lookup needs the id to exist under source and the view to be an instance of the
 * given class; otherwise binding throws an IllegalStateException that names the field. This
 * binding sets no click listeners, so unbind only has to null the fields, and it can run only
 * once.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.editVideo.EditUIGroup;

/**
 * Binds the EditorActivity2 views by id (ButterKnife 8), in place of EditorActivity2$$ViewBinder.
 */
public class EditorActivity2_ViewBinding implements Unbinder {
  private EditorActivity2 target;

  public EditorActivity2_ViewBinding(EditorActivity2 target, View source) {
    this.target = target;

    // Lookups happen in the constructor, so every id must already be in the layout that was set
    // before binding.
    target.activityEditor = Utils.findRequiredViewAsType(source, R.id.activity_editor, "field 'activityEditor'", RelativeLayout.class);
    target.aeditorImgCancel = Utils.findRequiredViewAsType(source, R.id.aeditor_img_cancel, "field 'aeditorImgCancel'", ImageView.class);
    target.aeditorTextIntroduce = Utils.findRequiredViewAsType(source, R.id.aeditor_edt_introduce, "field 'aeditorTextIntroduce'", TextView.class);
    target.llEditToolCover = Utils.findRequiredViewAsType(source, R.id.ll_edit_tool_cover, "field 'llEditToolCover'", LinearLayout.class);
    target.llEditToolFilter = Utils.findRequiredViewAsType(source, R.id.ll_edit_tool_filter, "field 'llEditToolFilter'", LinearLayout.class);
    target.llEditToolMusic = Utils.findRequiredViewAsType(source, R.id.ll_edit_tool_music, "field 'llEditToolMusic'", LinearLayout.class);
    target.imgSaveVideoToLocal = Utils.findRequiredViewAsType(source, R.id.img_save_video_to_local, "field 'imgSaveVideoToLocal'", ImageView.class);
    target.aeditorTextSave = Utils.findRequiredViewAsType(source, R.id.aeditor_text_save, "field 'aeditorTextSave'", TextView.class);
    target.aeditorTextPublish = Utils.findRequiredViewAsType(source, R.id.aeditor_text_publish, "field 'aeditorTextPublish'", TextView.class);
    // Here the aeditor_rl_bottom id must be a LinearLayout; EditorActivity's binding expects a
    // RelativeLayout under the same id, so the two screens need their own layouts.
    target.aeditorLlBottom = Utils.findRequiredViewAsType(source, R.id.aeditor_rl_bottom, "field 'aeditorLlBottom'", LinearLayout.class);
    target.txtEditToolCover = Utils.findRequiredViewAsType(source, R.id.txt_edit_tool_cover, "field 'txtEditToolCover'", TextView.class);
    target.txtEditToolFilter = Utils.findRequiredViewAsType(source, R.id.txt_edit_tool_filter, "field 'txtEditToolFilter'", TextView.class);
    target.txtEditToolMusic = Utils.findRequiredViewAsType(source, R.id.txt_edit_tool_music, "field 'txtEditToolMusic'", TextView.class);
    target.aeditorLlSurfaceview = Utils.findRequiredViewAsType(source, R.id.aeditor_ll_surfaceview, "field 'aeditorLlSurfaceview'", RelativeLayout.class);
    target.aeditorSurfaceView = Utils.findRequiredViewAsType(source, R.id.aeditor_surface_view, "field 'aeditorSurfaceView'", SurfaceView.class);
    // The EditUIGroup cast means the layout has to declare that custom view under ll_edit_ui, not
    // a plain group.
    target.llEditUI = Utils.findRequiredViewAsType(source, R.id.ll_edit_ui, "field 'llEditUI'", EditUIGroup.class);
  }

  @Override
  public void unbind() {
    EditorActivity2 target = this.target;
    // Guards against a second unbind, which would otherwise run on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here; adding a binding means adding its
    // reset too.
    target.activityEditor = null;
    target.aeditorImgCancel = null;
    target.aeditorTextIntroduce = null;
    target.llEditToolCover = null;
    target.llEditToolFilter = null;
    target.llEditToolMusic = null;
    target.imgSaveVideoToLocal = null;
    target.aeditorTextSave = null;
    target.aeditorTextPublish = null;
    target.aeditorLlBottom = null;
    target.txtEditToolCover = null;
    target.txtEditToolFilter = null;
    target.txtEditToolMusic = null;
    target.aeditorLlSurfaceview = null;
    target.aeditorSurfaceView = null;
    target.llEditUI = null;
  }
}
