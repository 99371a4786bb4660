/*
 * Binds a BindWxDialog to its view tree: the title, content and two side texts go into the
 * dialog's fields, and taps on either side text go to its onClick with the tapped view. unbind
 * clears the fields, detaches the listeners and leaves the binder unusable.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class BindWxDialog_ViewBinding implements Unbinder {
  private BindWxDialog target;
  private View viewTvBwxLeft;
  private View viewTvBwxRight;

  public BindWxDialog_ViewBinding(final BindWxDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_bwx_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_bwx_content, "field 'tvContent'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_bwx_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_bwx_right, "field 'tvRight'", TextView.class);
    View view;
    // The left text is fetched a second time so the binder holds its own reference for unbind; if
    // the view is missing, the lookup throws with this name in the message.
    view = Utils.findRequiredView(source, R.id.tv_bwx_left, "method 'onClick'");
    viewTvBwxLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bwx_right, "method 'onClick'");
    viewTvBwxRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindWxDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvLeft = null;
    target.tvRight = null;

    viewTvBwxLeft.setOnClickListener(null);
    viewTvBwxLeft = null;
    viewTvBwxRight.setOnClickListener(null);
    viewTvBwxRight = null;
  }
}
