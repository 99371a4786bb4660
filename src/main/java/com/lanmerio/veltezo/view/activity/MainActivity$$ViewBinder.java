/*
 * Wires the main screen's layout views into the matching MainActivity fields, and clears them
 * again. bind looks up each id in the given source, stops with an error naming the field when a
 * view is missing, and casts the view to the field's type. unbind nulls the same nine fields, so
 * the activity no longer holds its views.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;

/**
 * The type bound ties this binder to MainActivity or a subclass. The fields it assigns directly
 * therefore cannot be private in the activity.
 */
public class MainActivity$$ViewBinder<T extends com.lanmerio.veltezo.view.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup. Each found view is stored in its field before
    // the next lookup overwrites the variable.
    View view;
    // The quoted field name is used only to label the error when the id is absent or the view has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.amain_fragment_container, "field 'amainFragmentContainer'");
    target.amainFragmentContainer = finder.castView(view, R.id.amain_fragment_container, "field 'amainFragmentContainer'");
    view = finder.findRequiredView(source, R.id.amain_btn_home, "field 'amainBtnHome'");
    target.amainBtnHome = finder.castView(view, R.id.amain_btn_home, "field 'amainBtnHome'");
    view = finder.findRequiredView(source, R.id.amain_btn_person, "field 'amainBtnPerson'");
    target.amainBtnPerson = finder.castView(view, R.id.amain_btn_person, "field 'amainBtnPerson'");
    view = finder.findRequiredView(source, R.id.amain_text_progress, "field 'amainTextProgress'");
    target.amainTextProgress = finder.castView(view, R.id.amain_text_progress, "field 'amainTextProgress'");
    view = finder.findRequiredView(source, R.id.amain_img_fail, "field 'amainImgFail'");
    target.amainImgFail = finder.castView(view, R.id.amain_img_fail, "field 'amainImgFail'");
    view = finder.findRequiredView(source, R.id.amain_view_bottom, "field 'amainViewBottom'");
    target.amainViewBottom = finder.castView(view, R.id.amain_view_bottom, "field 'amainViewBottom'");
    view = finder.findRequiredView(source, R.id.activity_main, "field 'activityMain'");
    target.activityMain = finder.castView(view, R.id.activity_main, "field 'activityMain'");
    view = finder.findRequiredView(source, R.id.amain_view_pdot, "field 'amainViewPdot'");
    // amainViewPdot is declared as a plain View, so it is assigned without a cast.
    target.amainViewPdot = view;
    view = finder.findRequiredView(source, R.id.amain_btn_attention, "field 'amainBtnAttention'");
    target.amainBtnAttention = finder.castView(view, R.id.amain_btn_attention, "field 'amainBtnAttention'");
  }

  @Override
  public void unbind(T target) {
    // This must clear every field that bind sets. A field added to bind but not cleared here keeps
    // its view referenced after unbinding.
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
