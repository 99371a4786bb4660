/*
 * Writes a TextView, a RecyclerView and a RelativeLayout found by id in the source view into
 * TestActivity's fields. Each lookup throws if its id is missing or holds a view of another type.
 */
package com.lanmerio.veltezo.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

/**
 * Binds the text, the grid and the root layout; unbind clears all three.
 */
public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.testText = Utils.findRequiredViewAsType(source, R.id.test_text, "field 'testText'", TextView.class);
    target.testRecycleview = Utils.findRequiredViewAsType(source, R.id.test_recycleview, "field 'testRecycleview'", RecyclerView.class);
    target.activityTest = Utils.findRequiredViewAsType(source, R.id.activity_test, "field 'activityTest'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // this.target is nulled right after the check, so each binding can be unbound only once.
    // Binding again needs a new instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.testText = null;
    target.testRecycleview = null;
    target.activityTest = null;
  }
}
