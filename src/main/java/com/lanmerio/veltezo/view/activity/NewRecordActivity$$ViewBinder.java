/*
 * Copies the views of an inflated layout into the NewRecordActivity fields marked with @BindView,
 * and clears them again later. bind looks up each id through ButterKnife's Finder on the given
 * source, casts the view to the field's declared type and assigns it directly. This works because
 * the fields are package-private and this class is in the same package. unbind nulls the same
 * seventeen fields, so both methods must keep matching lists whenever a bound view is added or
 * removed.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.RecordTimelineView;
import com.lanmerio.veltezo.widgets.recorder.AliyunSVideoGlSurfaceView;

/**
 * The type parameter accepts NewRecordActivity or a subclass, so a subclass inherits these field
 * assignments without needing its own binder for them.
 */
public class NewRecordActivity$$ViewBinder<T extends NewRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each found view is cast and stored before the next
        // lookup overwrites it.
        View view;
        // findRequiredView throws an IllegalStateException when the id is absent from the source,
        // and the description string names the field in that error. Every field here is required,
        // so the layout must contain all seventeen ids.
        view = finder.findRequiredView(source, R.id.arecord_gl_preview, "field 'arecordGlPreview'");
        //noinspection unchecked
        target.arecordGlPreview = (AliyunSVideoGlSurfaceView) finder.castView(view, R.id.arecord_gl_preview, "field 'arecordGlPreview'");
        view = finder.findRequiredView(source, R.id.arecord_img_delete, "field 'arecordImgDelete'");
        //noinspection unchecked
        target.arecordImgDelete = (ImageView) finder.castView(view, R.id.arecord_img_delete, "field 'arecordImgDelete'");
        view = finder.findRequiredView(source, R.id.arecord_text_tips, "field 'arecordTextTips'");
        //noinspection unchecked
        target.arecordTextTips = (TextView) finder.castView(view, R.id.arecord_text_tips, "field 'arecordTextTips'");
        view = finder.findRequiredView(source, R.id.arecord_img_start, "field 'arecordImgStart'");
        //noinspection unchecked
        target.arecordImgStart = (ImageView) finder.castView(view, R.id.arecord_img_start, "field 'arecordImgStart'");
        view = finder.findRequiredView(source, R.id.arecord_img_stop_record, "field 'arecordImgStopRecord'");
        //noinspection unchecked
        target.arecordImgStopRecord = (ImageView) finder.castView(view, R.id.arecord_img_stop_record, "field 'arecordImgStopRecord'");
        view = finder.findRequiredView(source, R.id.arecord_img_import, "field 'arecordImgImport'");
        //noinspection unchecked
        target.arecordImgImport = (ImageView) finder.castView(view, R.id.arecord_img_import, "field 'arecordImgImport'");
        view = finder.findRequiredView(source, R.id.arecord_ll_bottom, "field 'arecordLlBottom'");
        //noinspection unchecked
        target.arecordLlBottom = (LinearLayout) finder.castView(view, R.id.arecord_ll_bottom, "field 'arecordLlBottom'");
        view = finder.findRequiredView(source, R.id.arecord_img_cancel, "field 'arecordImgCancel'");
        //noinspection unchecked
        target.arecordImgCancel = (ImageView) finder.castView(view, R.id.arecord_img_cancel, "field 'arecordImgCancel'");
        view = finder.findRequiredView(source, R.id.arecord_img_change_camera, "field 'arecordImgChangeCamera'");
        //noinspection unchecked
        target.arecordImgChangeCamera = (ImageView) finder.castView(view, R.id.arecord_img_change_camera, "field 'arecordImgChangeCamera'");
        view = finder.findRequiredView(source, R.id.arecord_img_switch_light, "field 'arecordImgSwitchLight'");
        //noinspection unchecked
        target.arecordImgSwitchLight = (ImageView) finder.castView(view, R.id.arecord_img_switch_light, "field 'arecordImgSwitchLight'");
        view = finder.findRequiredView(source, R.id.arecord_img_time, "field 'arecordImgTime'");
        //noinspection unchecked
        target.arecordImgTime = (ImageView) finder.castView(view, R.id.arecord_img_time, "field 'arecordImgTime'");
        view = finder.findRequiredView(source, R.id.arecord_img_switch_beauty, "field 'arecordImgSwitchBeauty'");
        //noinspection unchecked
        target.arecordImgSwitchBeauty = (ImageView) finder.castView(view, R.id.arecord_img_switch_beauty, "field 'arecordImgSwitchBeauty'");
        view = finder.findRequiredView(source, R.id.arecord_rl_top, "field 'arecordRlTop'");
        //noinspection unchecked
        target.arecordRlTop = (RelativeLayout) finder.castView(view, R.id.arecord_rl_top, "field 'arecordRlTop'");
        view = finder.findRequiredView(source, R.id.arecord_timeline, "field 'arecordTimeline'");
        //noinspection unchecked
        target.arecordTimeline = (RecordTimelineView) finder.castView(view, R.id.arecord_timeline, "field 'arecordTimeline'");
        view = finder.findRequiredView(source, R.id.arecord_text_countdown, "field 'arecordTextCountdown'");
        //noinspection unchecked
        target.arecordTextCountdown = (TextView) finder.castView(view, R.id.arecord_text_countdown, "field 'arecordTextCountdown'");
        view = finder.findRequiredView(source, R.id.arecord_img_guide, "field 'arecordImgGuide'");
        //noinspection unchecked
        target.arecordImgGuide = (ImageView) finder.castView(view, R.id.arecord_img_guide, "field 'arecordImgGuide'");
        // The root layout is bound like any other view, with a RelativeLayout cast, so the
        // layout's root element must stay a RelativeLayout.
        view = finder.findRequiredView(source, R.id.activity_record, "field 'activityRecord'");
        //noinspection unchecked
        target.activityRecord = (RelativeLayout) finder.castView(view, R.id.activity_record, "field 'activityRecord'");
    }

    /**
     * Drops the activity's references to the views so the view tree is no longer held through
     * these fields once unbind is called. It does not touch listeners the activity set on those
     * views.
     */
    @Override
    public void unbind(T target) {
        // Assignments run in the same order as in bind. Any field added to bind needs a matching
        // line here.
        target.arecordGlPreview = null;
        target.arecordImgDelete = null;
        target.arecordTextTips = null;
        target.arecordImgStart = null;
        target.arecordImgStopRecord = null;
        target.arecordImgImport = null;
        target.arecordLlBottom = null;
        target.arecordImgCancel = null;
        target.arecordImgChangeCamera = null;
        target.arecordImgSwitchLight = null;
        target.arecordImgTime = null;
        target.arecordImgSwitchBeauty = null;
        target.arecordRlTop = null;
        target.arecordTimeline = null;
        target.arecordTextCountdown = null;
        target.arecordImgGuide = null;
        target.activityRecord = null;
    }
}
