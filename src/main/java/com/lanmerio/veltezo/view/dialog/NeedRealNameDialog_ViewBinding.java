/*
 * Binds a NeedRealNameDialog: the content text and the left and right texts go into the dialog's
 * fields, and taps on the left and right texts reach its onClick with the tapped view. unbind
 * nulls those fields, removes both listeners and leaves the binder spent, so a second call throws.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class NeedRealNameDialog_ViewBinding implements Unbinder {
  private NeedRealNameDialog target;
  private View viewTvRnrLeft;
  private View viewTvRnrRight;

  public NeedRealNameDialog_ViewBinding(final NeedRealNameDialog target, View source) {
    this.target = target;

    // This id uses an nrn prefix while the side texts use rnr; each must match the layout exactly
    // or the lookup throws.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_nrn_content, "field 'tvContent'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_rnr_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_rnr_right, "field 'tvRight'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_rnr_left, "method 'onClick'");
    viewTvRnrLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rnr_right, "method 'onClick'");
    viewTvRnrRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NeedRealNameDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvLeft = null;
    target.tvRight = null;

    // The listeners are cleared through the binder's own references because the dialog's tvLeft
    // and tvRight were nulled just above.
    viewTvRnrLeft.setOnClickListener(null);
    viewTvRnrLeft = null;
    viewTvRnrRight.setOnClickListener(null);
    viewTvRnrRight = null;
  }
}
