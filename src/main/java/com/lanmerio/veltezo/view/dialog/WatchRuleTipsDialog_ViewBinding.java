/*
 * Stores a WatchRuleTipsDialog's close image, ok text and rule group in its fields and clears them
 * on unbind; this binding sets no click listeners.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class WatchRuleTipsDialog_ViewBinding implements Unbinder {
  private WatchRuleTipsDialog target;

  public WatchRuleTipsDialog_ViewBinding(final WatchRuleTipsDialog target, View source) {
    this.target = target;

    target.mClose = Utils.findRequiredViewAsType(source, R.id.img_atre_close, "field 'mClose'", ImageView.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'mBtnOk'", TextView.class);
    // mRuleGroup is typed as ViewGroup, so any container class at ruleGroup passes the check; a
    // missing id throws an IllegalStateException naming the field.
    target.mRuleGroup = Utils.findRequiredViewAsType(source, R.id.ruleGroup, "field 'mRuleGroup'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    WatchRuleTipsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClose = null;
    target.mBtnOk = null;
    target.mRuleGroup = null;
  }
}
