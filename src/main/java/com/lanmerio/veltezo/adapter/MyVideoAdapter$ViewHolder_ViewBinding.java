/*
 * Binds the eighteen fields of MyVideoAdapter.ViewHolder to views in a row by id, and nulls them
 * in unbind. Besides the image and text views, the row holds three LinearLayout groups
 * (inmvLinFailed, inmvLinSuccess, inmvLinCheckfailed) and the RelativeLayout root inmvRlMain. This
 * class only fetches the views and never changes their state.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

/**
 * Binds the MyVideoAdapter.ViewHolder views by id (ButterKnife 8), in place of MyVideoAdapter$ViewHolder$$ViewBinder.
 */
public class MyVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets it to null.
   */
  private MyVideoAdapter.ViewHolder target;

  public MyVideoAdapter$ViewHolder_ViewBinding(MyVideoAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required. If any of the eighteen ids is missing from source, or its view is
    // not the given class, construction throws and names the field. The layout and these types
    // must therefore change together.
    target.inmvImgMain = Utils.findRequiredViewAsType(source, R.id.inmv_img_main, "field 'inmvImgMain'", ImageView.class);
    target.inmvTextTitle = Utils.findRequiredViewAsType(source, R.id.inmv_text_title, "field 'inmvTextTitle'", TextView.class);
    target.inmvTextDraft = Utils.findRequiredViewAsType(source, R.id.inmv_text_draft, "field 'inmvTextDraft'", TextView.class);
    target.inmvImgShadow = Utils.findRequiredViewAsType(source, R.id.inmv_img_shadow, "field 'inmvImgShadow'", ImageView.class);
    target.inmvImgCicle = Utils.findRequiredViewAsType(source, R.id.inmv_img_cicle, "field 'inmvImgCicle'", ImageView.class);
    target.inmvTextProgress = Utils.findRequiredViewAsType(source, R.id.inmv_text_progress, "field 'inmvTextProgress'", TextView.class);
    target.inmvImgRetry = Utils.findRequiredViewAsType(source, R.id.inmv_img_retry, "field 'inmvImgRetry'", ImageView.class);
    target.inmvImgDelete = Utils.findRequiredViewAsType(source, R.id.inmv_img_delete, "field 'inmvImgDelete'", ImageView.class);
    target.inmvLinFailed = Utils.findRequiredViewAsType(source, R.id.inmv_lin_failed, "field 'inmvLinFailed'", LinearLayout.class);
    // Views are found whatever their visibility, so hidden icons still need their ids in the
    // layout.
    target.inmvImgWechat = Utils.findRequiredViewAsType(source, R.id.inmv_img_wechat, "field 'inmvImgWechat'", ImageView.class);
    target.inmvImgTimeline = Utils.findRequiredViewAsType(source, R.id.inmv_img_timeline, "field 'inmvImgTimeline'", ImageView.class);
    target.inmvImgQq = Utils.findRequiredViewAsType(source, R.id.inmv_img_qq, "field 'inmvImgQq'", ImageView.class);
    target.inmvImgSina = Utils.findRequiredViewAsType(source, R.id.inmv_img_sina, "field 'inmvImgSina'", ImageView.class);
    target.inmvLinSuccess = Utils.findRequiredViewAsType(source, R.id.inmv_lin_success, "field 'inmvLinSuccess'", LinearLayout.class);
    target.inmvImgViewdetail = Utils.findRequiredViewAsType(source, R.id.inmv_img_viewdetail, "field 'inmvImgViewdetail'", ImageView.class);
    target.inmvImgDeleteVideo = Utils.findRequiredViewAsType(source, R.id.inmv_img_delete_video, "field 'inmvImgDeleteVideo'", ImageView.class);
    target.inmvLinCheckfailed = Utils.findRequiredViewAsType(source, R.id.inmv_lin_checkfailed, "field 'inmvLinCheckfailed'", LinearLayout.class);
    // The root is bound as a RelativeLayout; changing the root's class in the layout means
    // changing this type too.
    target.inmvRlMain = Utils.findRequiredViewAsType(source, R.id.inmv_rl_main, "field 'inmvRlMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyVideoAdapter.ViewHolder target = this.target;
    // A second unbind throws, since target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled in the order they were bound, which leaves the holder with no view
    // references.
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
