/*
 * Binds a NewsPushDialog: the title, description, cancel and action texts go into the dialog's
 * fields, and taps on the cancel and action texts reach its onClick with the tapped view. unbind
 * nulls all four fields, removes both listeners through the binder's own references and makes a
 * repeat call throw.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class NewsPushDialog_ViewBinding implements Unbinder {
  private NewsPushDialog target;
  private View viewDnpTextCancel;
  private View viewDnpTextView;

  public NewsPushDialog_ViewBinding(final NewsPushDialog target, View source) {
    this.target = target;

    target.dnpTextTitle = Utils.findRequiredViewAsType(source, R.id.dnp_text_title, "field 'dnpTextTitle'", TextView.class);
    target.dnpTextDesc = Utils.findRequiredViewAsType(source, R.id.dnp_text_desc, "field 'dnpTextDesc'", TextView.class);
    // This is the same cancel id as in the copy dialog's binding, but it is bound as a TextView
    // here; each binding checks the type against its own layout.
    target.dnpTextCancel = Utils.findRequiredViewAsType(source, R.id.dnp_text_cancel, "field 'dnpTextCancel'", TextView.class);
    target.dnpTextView = Utils.findRequiredViewAsType(source, R.id.dnp_text_view, "field 'dnpTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dnp_text_cancel, "method 'onClick'");
    viewDnpTextCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The action text is looked up again for its click, after the field lookup above has already
    // proved it exists.
    view = Utils.findRequiredView(source, R.id.dnp_text_view, "method 'onClick'");
    viewDnpTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewsPushDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dnpTextTitle = null;
    target.dnpTextDesc = null;
    target.dnpTextCancel = null;
    target.dnpTextView = null;

    viewDnpTextCancel.setOnClickListener(null);
    viewDnpTextCancel = null;
    viewDnpTextView.setOnClickListener(null);
    viewDnpTextView = null;
  }
}
