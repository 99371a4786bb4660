/*
 * Wires seventeen views of NewRecordActivity into its fields: a GL preview surface, a timeline,
 * the top and bottom bars, the root layout and a set of image and text controls. The constructor
 * resolves each id inside the source view with a typed lookup. unbind returns every field to null
 * so the activity stops holding the view tree. Construct it once after the layout is inflated, and
 * unbind it at most once.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.RecordTimelineView;
import com.lanmerio.veltezo.widgets.recorder.AliyunSVideoGlSurfaceView;

/**
 * Binds the NewRecordActivity views by id (ButterKnife 8), in place of NewRecordActivity$$ViewBinder.
 */
public class NewRecordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null state to detect a repeated call.
   */
  private NewRecordActivity target;

  public NewRecordActivity_ViewBinding(NewRecordActivity target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. A missing id,
    // or a view of another type, throws at bind time, and the quoted field name appears in that
    // error message. A layout change that drops or retypes one of these ids therefore breaks
    // opening this screen, not a later interaction.
    target.arecordGlPreview = Utils.findRequiredViewAsType(source, R.id.arecord_gl_preview, "field 'arecordGlPreview'", AliyunSVideoGlSurfaceView.class);
    target.arecordImgDelete = Utils.findRequiredViewAsType(source, R.id.arecord_img_delete, "field 'arecordImgDelete'", ImageView.class);
    target.arecordTextTips = Utils.findRequiredViewAsType(source, R.id.arecord_text_tips, "field 'arecordTextTips'", TextView.class);
    target.arecordImgStart = Utils.findRequiredViewAsType(source, R.id.arecord_img_start, "field 'arecordImgStart'", ImageView.class);
    target.arecordImgStopRecord = Utils.findRequiredViewAsType(source, R.id.arecord_img_stop_record, "field 'arecordImgStopRecord'", ImageView.class);
    target.arecordImgImport = Utils.findRequiredViewAsType(source, R.id.arecord_img_import, "field 'arecordImgImport'", ImageView.class);
    target.arecordLlBottom = Utils.findRequiredViewAsType(source, R.id.arecord_ll_bottom, "field 'arecordLlBottom'", LinearLayout.class);
    target.arecordImgCancel = Utils.findRequiredViewAsType(source, R.id.arecord_img_cancel, "field 'arecordImgCancel'", ImageView.class);
    target.arecordImgChangeCamera = Utils.findRequiredViewAsType(source, R.id.arecord_img_change_camera, "field 'arecordImgChangeCamera'", ImageView.class);
    target.arecordImgSwitchLight = Utils.findRequiredViewAsType(source, R.id.arecord_img_switch_light, "field 'arecordImgSwitchLight'", ImageView.class);
    target.arecordImgTime = Utils.findRequiredViewAsType(source, R.id.arecord_img_time, "field 'arecordImgTime'", ImageView.class);
    target.arecordImgSwitchBeauty = Utils.findRequiredViewAsType(source, R.id.arecord_img_switch_beauty, "field 'arecordImgSwitchBeauty'", ImageView.class);
    target.arecordRlTop = Utils.findRequiredViewAsType(source, R.id.arecord_rl_top, "field 'arecordRlTop'", RelativeLayout.class);
    // The cast succeeds only if the layout declares RecordTimelineView, or a subclass of it, under
    // this id. The same holds for AliyunSVideoGlSurfaceView above.
    target.arecordTimeline = Utils.findRequiredViewAsType(source, R.id.arecord_timeline, "field 'arecordTimeline'", RecordTimelineView.class);
    target.arecordTextCountdown = Utils.findRequiredViewAsType(source, R.id.arecord_text_countdown, "field 'arecordTextCountdown'", TextView.class);
    target.arecordImgGuide = Utils.findRequiredViewAsType(source, R.id.arecord_img_guide, "field 'arecordImgGuide'", ImageView.class);
    target.activityRecord = Utils.findRequiredViewAsType(source, R.id.activity_record, "field 'activityRecord'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewRecordActivity target = this.target;
    // The guard turns a second unbind into an IllegalStateException rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's references are dropped. This binding attached no listeners, so nothing
    // on the views needs undoing.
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
