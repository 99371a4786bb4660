/*
 * Binds TaskFragment's four view fields from the inflated layout by id and clears them again on
 * unbind. findRequiredViewAsType is expected to fail if a view is missing or has another type, and
 * a second unbind throws IllegalStateException.
 */
package com.lanmerio.veltezo.main.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.CustomWebView;

public class TaskFragment_ViewBinding implements Unbinder {
  private TaskFragment target;

  public TaskFragment_ViewBinding(TaskFragment target, View source) {
    this.target = target;

    target.customWebView = Utils.findRequiredViewAsType(source, R.id.task_custom_webview, "field 'customWebView'", CustomWebView.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.view_title_back, "field 'rlBack'", RelativeLayout.class);
    target.mRlToolBar = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'mRlToolBar'", RelativeLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
    this.target = null;

    target.customWebView = null;
    target.rlBack = null;
    target.mRlToolBar = null;
    target.swipeRefresh = null;
  }
}
