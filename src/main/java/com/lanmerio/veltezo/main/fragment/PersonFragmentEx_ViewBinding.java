/*
 * Attaches a PersonFragmentEx to its layout by finding nine views by resource id and storing them,
 * cast to their declared types, in the fragment's fields. No click listeners are set here, so
 * unbind() only has to null the same nine fields, and it may run once per binding.
 */
package com.lanmerio.veltezo.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class PersonFragmentEx_ViewBinding implements Unbinder {
  private PersonFragmentEx target;

  /**
   * Each lookup throws with its quoted field description if source lacks the id or the view has
   * another type. topBg stays a plain View, so no type check applies to it.
   */
  public PersonFragmentEx_ViewBinding(PersonFragmentEx target, View source) {
    this.target = target;

    target.topBg = Utils.findRequiredView(source, R.id.view_ptop_bg, "field 'topBg'");
    target.imgMsg = Utils.findRequiredViewAsType(source, R.id.img_ptop_msg, "field 'imgMsg'", ImageView.class);
    target.tvRedPoint = Utils.findRequiredViewAsType(source, R.id.tv_ptop_red_point, "field 'tvRedPoint'", TextView.class);
    target.llSign = Utils.findRequiredViewAsType(source, R.id.ll_ptop_sign, "field 'llSign'", LinearLayout.class);
    target.imgSign = Utils.findRequiredViewAsType(source, R.id.img_ptop_sign, "field 'imgSign'", ImageView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_ptop_sign, "field 'tvSign'", TextView.class);
    target.imgRedPackage = Utils.findRequiredViewAsType(source, R.id.img_ptop_red_package, "field 'imgRedPackage'", ImageView.class);
    target.imgSetting = Utils.findRequiredViewAsType(source, R.id.img_ptop_setting, "field 'imgSetting'", ImageView.class);
    target.advancedRecyclerView = Utils.findRequiredViewAsType(source, R.id.person_ex_recycler_view, "field 'advancedRecyclerView'", AdvancedRecyclerView.class);
  }

  @Override
  public void unbind() {
    PersonFragmentEx target = this.target;
    // target doubles as the bound flag: a second unbind() sees null and throws instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBg = null;
    target.imgMsg = null;
    target.tvRedPoint = null;
    target.llSign = null;
    target.imgSign = null;
    target.tvSign = null;
    target.imgRedPackage = null;
    target.imgSetting = null;
    target.advancedRecyclerView = null;
  }
}
