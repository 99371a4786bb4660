/*
 * Binds a NeedRealNameIngDialog: the content text goes into its tvContent field, and a tap on the
 * cancel text calls its onClick with the tapped view. unbind nulls the field, detaches the
 * listener and forbids a second call.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class NeedRealNameIngDialog_ViewBinding implements Unbinder {
  private NeedRealNameIngDialog target;
  private View viewTvRnringCancel;

  public NeedRealNameIngDialog_ViewBinding(final NeedRealNameIngDialog target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_nrning_content, "field 'tvContent'", TextView.class);
    View view;
    // The cancel view gets no dialog field; the binder's reference is the only one the binding
    // keeps, for unbind.
    view = Utils.findRequiredView(source, R.id.tv_rnring_cancel, "method 'onClick'");
    viewTvRnringCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NeedRealNameIngDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;

    viewTvRnringCancel.setOnClickListener(null);
    viewTvRnringCancel = null;
  }
}
