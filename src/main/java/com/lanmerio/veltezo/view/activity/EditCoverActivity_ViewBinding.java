/*
 * Binds EditCoverActivity's confirm text and list by id, and unbind sets both back to null.
 * Binding throws if either id is missing or has another type.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class EditCoverActivity_ViewBinding implements Unbinder {
  private EditCoverActivity target;

  public EditCoverActivity_ViewBinding(EditCoverActivity target, View source) {
    this.target = target;

    target.aecTextConfirm = Utils.findRequiredViewAsType(source, R.id.aec_text_confirm, "field 'aecTextConfirm'", TextView.class);
    target.aecRecycleview = Utils.findRequiredViewAsType(source, R.id.aec_recycleview, "field 'aecRecycleview'", AdvancedRecyclerView.class);
  }

  @Override
  public void unbind() {
    EditCoverActivity target = this.target;
    // Target is set to null here, so a repeated unbind fails at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aecTextConfirm = null;
    target.aecRecycleview = null;
  }
}
