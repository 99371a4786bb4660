/*
 * Binds DraftActivity's list and top text by id in the constructor and clears both in unbind. A
 * missing or wrongly typed view throws during binding, with the field name in the message.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class DraftActivity_ViewBinding implements Unbinder {
  private DraftActivity target;

  public DraftActivity_ViewBinding(DraftActivity target, View source) {
    this.target = target;

    target.adraftRecycleView = Utils.findRequiredViewAsType(source, R.id.adraft_recycle_view, "field 'adraftRecycleView'", AdvancedRecyclerView.class);
    target.adraftTextTop = Utils.findRequiredViewAsType(source, R.id.adraft_text_top, "field 'adraftTextTop'", TextView.class);
  }

  @Override
  public void unbind() {
    DraftActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adraftRecycleView = null;
    target.adraftTextTop = null;
  }
}
