/*
 * Binds MainActivity's fragment container, bottom tab buttons, upload progress and failure views,
 * and the dot view by id. unbind can run once and sets every field to null.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

/**
 * Binds the MainActivity views by id (ButterKnife 8), in place of MainActivity$$ViewBinder.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.amainFragmentContainer = Utils.findRequiredViewAsType(source, R.id.amain_fragment_container, "field 'amainFragmentContainer'", FrameLayout.class);
    target.amainBtnHome = Utils.findRequiredViewAsType(source, R.id.amain_btn_home, "field 'amainBtnHome'", Button.class);
    target.amainBtnPerson = Utils.findRequiredViewAsType(source, R.id.amain_btn_person, "field 'amainBtnPerson'", Button.class);
    target.amainTextProgress = Utils.findRequiredViewAsType(source, R.id.amain_text_progress, "field 'amainTextProgress'", TextView.class);
    target.amainImgFail = Utils.findRequiredViewAsType(source, R.id.amain_img_fail, "field 'amainImgFail'", ImageView.class);
    target.amainViewBottom = Utils.findRequiredViewAsType(source, R.id.amain_view_bottom, "field 'amainViewBottom'", LinearLayout.class);
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", RelativeLayout.class);
    // Bound as a plain View with no cast, so any view type under that id is accepted.
    target.amainViewPdot = Utils.findRequiredView(source, R.id.amain_view_pdot, "field 'amainViewPdot'");
    target.amainBtnAttention = Utils.findRequiredViewAsType(source, R.id.amain_btn_attention, "field 'amainBtnAttention'", Button.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Throws on a second call, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field from the constructor is reset here; a binding added above also needs a line here.
    target.amainFragmentContainer = null;
    target.amainBtnHome = null;
    target.amainBtnPerson = null;
    target.amainTextProgress = null;
    target.amainImgFail = null;
    target.amainViewBottom = null;
    target.activityMain = null;
    target.amainViewPdot = null;
    target.amainBtnAttention = null;
  }
}
