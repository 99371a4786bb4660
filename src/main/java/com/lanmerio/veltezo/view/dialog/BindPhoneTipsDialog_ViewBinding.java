/*
 * Binds a BindPhoneTipsDialog to an inflated view tree. The constructor stores six required views
 * in the dialog's fields and sends taps on the left, more and right texts to its onViewClicked,
 * and unbind reverses both. If any id is missing from the layout, or names a view of another type,
 * the constructor throws, so the layout must hold all of them.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class BindPhoneTipsDialog_ViewBinding implements Unbinder {
  private BindPhoneTipsDialog target;
  /**
   * The binder keeps its own handles on the clickable views so unbind can still remove their
   * listeners after it has nulled the dialog's fields.
   */
  private View viewDbptTextLeft;
  private View viewDbptTextMore;
  private View viewDbptTextRight;

  public BindPhoneTipsDialog_ViewBinding(final BindPhoneTipsDialog target, View source) {
    this.target = target;

    target.dbptTextTitle = Utils.findRequiredViewAsType(source, R.id.dbpt_text_title, "field 'dbptTextTitle'", TextView.class);
    target.dbptTextMore = Utils.findRequiredViewAsType(source, R.id.dbpt_text_more, "field 'dbptTextMore'", TextView.class);
    target.dbptTextDesc = Utils.findRequiredViewAsType(source, R.id.dbpt_text_desc, "field 'dbptTextDesc'", TextView.class);
    target.dbptTextLeft = Utils.findRequiredViewAsType(source, R.id.dbpt_text_left, "field 'dbptTextLeft'", TextView.class);
    target.dbptTextRight = Utils.findRequiredViewAsType(source, R.id.dbpt_text_right, "field 'dbptTextRight'", TextView.class);
    target.dbptLinAll = Utils.findRequiredViewAsType(source, R.id.dbpt_lin_all, "field 'dbptLinAll'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dbpt_text_left, "method 'onViewClicked'");
    viewDbptTextLeft = view;
    // Each listener captures target and drops taps that arrive before the previous tap has been
    // handled. All three call the same method, which receives the tapped view so it can tell them
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dbpt_text_more, "method 'onViewClicked'");
    viewDbptTextMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dbpt_text_right, "method 'onViewClicked'");
    viewDbptTextRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneTipsDialog target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dbptTextTitle = null;
    target.dbptTextMore = null;
    target.dbptTextDesc = null;
    target.dbptTextLeft = null;
    target.dbptTextRight = null;
    target.dbptLinAll = null;

    viewDbptTextLeft.setOnClickListener(null);
    viewDbptTextLeft = null;
    viewDbptTextMore.setOnClickListener(null);
    viewDbptTextMore = null;
    viewDbptTextRight.setOnClickListener(null);
    viewDbptTextRight = null;
  }
}
