/*
 * Copies each view that EditorActivity2's layout declares into the matching field of the activity,
 * and clears those fields again. bind looks up every id in the source through the ButterKnife
 * finder and casts the view to the field's declared type. unbind sets the same sixteen fields back
 * to null. Both methods must stay in step with the annotated fields in EditorActivity2, so adding
 * or renaming a bound view means editing both methods here.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.editVideo.EditUIGroup;

/**
 * T is bounded to EditorActivity2 so bind and unbind can write its package-private view fields
 * directly; the binder lives in the same package for that reason.
 */
public class EditorActivity2$$ViewBinder<T extends EditorActivity2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup; its value matters only between a find and the
        // cast that follows it.
        View view;
        view = finder.findRequiredView(source, R.id.activity_editor, "field 'activityEditor'");
        target.activityEditor = finder.castView(view, R.id.activity_editor, "field 'activityEditor'");
        view = finder.findRequiredView(source, R.id.aeditor_img_cancel, "field 'aeditorImgCancel'");
        target.aeditorImgCancel = finder.castView(view, R.id.aeditor_img_cancel, "field 'aeditorImgCancel'");
        view = finder.findRequiredView(source, R.id.aeditor_edt_introduce, "field 'aeditorTextIntroduce'");
        target.aeditorTextIntroduce = finder.castView(view, R.id.aeditor_edt_introduce, "field 'aeditorTextIntroduce'");
        view = finder.findRequiredView(source, R.id.ll_edit_tool_cover, "field 'llEditToolCover'");
        target.llEditToolCover = finder.castView(view, R.id.ll_edit_tool_cover, "field 'llEditToolCover'");
        view = finder.findRequiredView(source, R.id.ll_edit_tool_filter, "field 'llEditToolFilter'");
        target.llEditToolFilter = finder.castView(view, R.id.ll_edit_tool_filter, "field 'llEditToolFilter'");
        view = finder.findRequiredView(source, R.id.ll_edit_tool_music, "field 'llEditToolMusic'");
        target.llEditToolMusic = finder.castView(view, R.id.ll_edit_tool_music, "field 'llEditToolMusic'");
        view = finder.findRequiredView(source, R.id.img_save_video_to_local, "field 'imgSaveVideoToLocal'");
        target.imgSaveVideoToLocal = finder.castView(view, R.id.img_save_video_to_local, "field 'imgSaveVideoToLocal'");
        view = finder.findRequiredView(source, R.id.aeditor_text_save, "field 'aeditorTextSave'");
        target.aeditorTextSave = finder.castView(view, R.id.aeditor_text_save, "field 'aeditorTextSave'");
        view = finder.findRequiredView(source, R.id.aeditor_text_publish, "field 'aeditorTextPublish'");
        target.aeditorTextPublish = finder.castView(view, R.id.aeditor_text_publish, "field 'aeditorTextPublish'");
        // The id aeditor_rl_bottom is assigned to a field declared as LinearLayout, so the layout
        // element at this id must be a LinearLayout or the cast fails when bind runs.
        view = finder.findRequiredView(source, R.id.aeditor_rl_bottom, "field 'aeditorLlBottom'");
        target.aeditorLlBottom = finder.castView(view, R.id.aeditor_rl_bottom, "field 'aeditorLlBottom'");
        view = finder.findRequiredView(source, R.id.txt_edit_tool_cover, "field 'txtEditToolCover'");
        target.txtEditToolCover = finder.castView(view, R.id.txt_edit_tool_cover, "field 'txtEditToolCover'");
        view = finder.findRequiredView(source, R.id.txt_edit_tool_filter, "field 'txtEditToolFilter'");
        target.txtEditToolFilter = finder.castView(view, R.id.txt_edit_tool_filter, "field 'txtEditToolFilter'");
        view = finder.findRequiredView(source, R.id.txt_edit_tool_music, "field 'txtEditToolMusic'");
        target.txtEditToolMusic = finder.castView(view, R.id.txt_edit_tool_music, "field 'txtEditToolMusic'");
        view = finder.findRequiredView(source, R.id.aeditor_ll_surfaceview, "field 'aeditorLlSurfaceview'");
        target.aeditorLlSurfaceview = finder.castView(view, R.id.aeditor_ll_surfaceview, "field 'aeditorLlSurfaceview'");
        view = finder.findRequiredView(source, R.id.aeditor_surface_view, "field 'aeditorSurfaceView'");
        target.aeditorSurfaceView = finder.castView(view, R.id.aeditor_surface_view, "field 'aeditorSurfaceView'");
        // llEditUI is the custom EditUIGroup widget, so the layout must declare that exact widget
        // type at ll_edit_ui for the cast to succeed.
        view = finder.findRequiredView(source, R.id.ll_edit_ui, "field 'llEditUI'");
        target.llEditUI = finder.castView(view, R.id.ll_edit_ui, "field 'llEditUI'");
    }

    @Override
    public void unbind(T target) {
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
