/*
 * Looks up the name field, the confirm text and the bottom bar of NameEditActivity inside a given
 * root view and stores them in the activity's fields. unbind later nulls those fields, and the
 * binding serves exactly one bind and one unbind.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.ClearEditText;

/**
 * Binds the NameEditActivity views by id (ButterKnife 8).
 */
public class NameEditActivity_ViewBinding implements Unbinder {
  private NameEditActivity target;

  public NameEditActivity_ViewBinding(NameEditActivity target, View source) {
    this.target = target;

    target.edtName = Utils.findRequiredViewAsType(source, R.id.nea_edt_name, "field 'edtName'", ClearEditText.class);
    target.textConfirm = Utils.findRequiredViewAsType(source, R.id.nea_text_confirm, "field 'textConfirm'", TextView.class);
    target.viewBottom = Utils.findRequiredViewAsType(source, R.id.nea_view_bottom, "field 'viewBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NameEditActivity target = this.target;
    // Reading target into a local first lets the fields be cleared after this.target is nulled. A
    // second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
    target.textConfirm = null;
    target.viewBottom = null;
  }
}
