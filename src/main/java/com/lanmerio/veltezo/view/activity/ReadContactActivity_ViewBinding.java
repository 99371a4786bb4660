/*
 * Assigns the RecyclerView found under arc_recycler_view to ReadContactActivity.arcRecyclerView,
 * and clears that field on unbind. Binding fails at once if the id is missing or is not a
 * RecyclerView.
 */
package com.lanmerio.veltezo.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

/**
 * Binds the contact list; unbind clears it.
 */
public class ReadContactActivity_ViewBinding implements Unbinder {
  private ReadContactActivity target;

  public ReadContactActivity_ViewBinding(ReadContactActivity target, View source) {
    this.target = target;

    target.arcRecyclerView = Utils.findRequiredViewAsType(source, R.id.arc_recycler_view, "field 'arcRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReadContactActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, arcRecyclerView on the activity is null and must not be touched.
    target.arcRecyclerView = null;
  }
}
