/*
 * Binds the eight view fields of a FindFragment to views in its layout, and clears them again.
 * bind looks up each id in the source, casts the result to the field's type and assigns it. unbind
 * sets the same fields back to null, so it is meant to follow bind.
 */
package com.lanmerio.veltezo.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field in its message, when the layout lacks this
    // id. castView then casts the view to the field's declared type, here AdvancedRecyclerView.
    view = finder.findRequiredView(source, R.id.ffind_recycler_view, "field 'ffindRecyclerView'");
    target.ffindRecyclerView = finder.castView(view, R.id.ffind_recycler_view, "field 'ffindRecyclerView'");
    view = finder.findRequiredView(source, R.id.ffind_img_msg_box, "field 'ffindImgMsgBox'");
    target.ffindImgMsgBox = finder.castView(view, R.id.ffind_img_msg_box, "field 'ffindImgMsgBox'");
    view = finder.findRequiredView(source, R.id.ffind_ll_msg_box, "field 'ffindLlMsgBox'");
    target.ffindLlMsgBox = finder.castView(view, R.id.ffind_ll_msg_box, "field 'ffindLlMsgBox'");
    view = finder.findRequiredView(source, R.id.ffind_view_activity_dot, "field 'ffindViewActivityDot'");
    // The activity dot field is declared as a plain View, so it is assigned without the cast step.
    target.ffindViewActivityDot = view;
    view = finder.findRequiredView(source, R.id.ffind_img_logo, "field 'ffindImgLogo'");
    target.ffindImgLogo = finder.castView(view, R.id.ffind_img_logo, "field 'ffindImgLogo'");
    view = finder.findRequiredView(source, R.id.ffind_img_search, "field 'ffindImgSearch'");
    target.ffindImgSearch = finder.castView(view, R.id.ffind_img_search, "field 'ffindImgSearch'");
    view = finder.findRequiredView(source, R.id.ffind_ll_search, "field 'ffindLlSearch'");
    target.ffindLlSearch = finder.castView(view, R.id.ffind_ll_search, "field 'ffindLlSearch'");
    view = finder.findRequiredView(source, R.id.ffind_rl, "field 'ffindRl'");
    target.ffindRl = finder.castView(view, R.id.ffind_rl, "field 'ffindRl'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field set in bind, so the target no longer references the views it was bound
    // to.
    target.ffindRecyclerView = null;
    target.ffindImgMsgBox = null;
    target.ffindLlMsgBox = null;
    target.ffindViewActivityDot = null;
    target.ffindImgLogo = null;
    target.ffindImgSearch = null;
    target.ffindLlSearch = null;
    target.ffindRl = null;
  }
}
