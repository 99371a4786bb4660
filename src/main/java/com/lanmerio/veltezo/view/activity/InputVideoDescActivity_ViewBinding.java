/*
 * Binds InputVideoDescActivity's panel, the outside space, the text field and the send button with
 * ButterKnife. Each view is looked up in source as required, and the typed lookups cast to
 * LinearLayout, EditText and Button. unbind nulls all of these fields, and it may run only once.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class InputVideoDescActivity_ViewBinding implements Unbinder {
  private InputVideoDescActivity target;

  public InputVideoDescActivity_ViewBinding(InputVideoDescActivity target, View source) {
    this.target = target;

    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_input_v_desc, "field 'llComment'", LinearLayout.class);
    target.space = Utils.findRequiredView(source, R.id.view_space_input_v_desc, "field 'space'");
    target.editInputDesc = Utils.findRequiredViewAsType(source, R.id.edit_input_v_desc, "field 'editInputDesc'", EditText.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_input_v_desc, "field 'btnSend'", Button.class);
  }

  @Override
  public void unbind() {
    InputVideoDescActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call throw.
    this.target = null;

    target.llComment = null;
    target.space = null;
    target.editInputDesc = null;
    target.btnSend = null;
  }
}
