/*
 * Binds the audit-failed dialog. Seven views are stored on the dialog, and the close icon and the
 * left and right texts also get debounced listeners. All three listeners forward to onViewClicked
 * with the tapped view, so that handler must switch on the three ids. Each clickable view is
 * looked up twice, once typed for its field and once plain for its listener, and both lookups
 * return the same view. unbind clears the fields, then removes the three listeners, and throws if
 * called again.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class AuditFailedDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind; checked to stop a second unbind.
   */
  private AuditFailedDialog target;
  /**
   * These three refs exist only so unbind can remove the listeners after the dialog's own fields
   * are gone.
   */
  private View viewDafImgClose;
  private View viewDafTextLeft;
  private View viewDafTextRight;

  public AuditFailedDialog_ViewBinding(final AuditFailedDialog target, View source) {
    this.target = target;

    target.dafImgClose = Utils.findRequiredViewAsType(source, R.id.daf_img_close, "field 'dafImgClose'", ImageView.class);
    target.dafTextTitle = Utils.findRequiredViewAsType(source, R.id.daf_text_title, "field 'dafTextTitle'", TextView.class);
    target.dafLinAll = Utils.findRequiredViewAsType(source, R.id.daf_lin_all, "field 'dafLinAll'", LinearLayout.class);
    target.dafTextDesc = Utils.findRequiredViewAsType(source, R.id.daf_text_desc, "field 'dafTextDesc'", TextView.class);
    // Bound as the support-library RecyclerView, so the layout must use that class or a subclass
    // under this id.
    target.dafRecycleview = Utils.findRequiredViewAsType(source, R.id.daf_recycleview, "field 'dafRecycleview'", RecyclerView.class);
    target.dafTextLeft = Utils.findRequiredViewAsType(source, R.id.daf_text_left, "field 'dafTextLeft'", TextView.class);
    target.dafTextRight = Utils.findRequiredViewAsType(source, R.id.daf_text_right, "field 'dafTextRight'", TextView.class);
    View view;
    // This second lookup of daf_img_close returns the view already stored in dafImgClose. The
    // description names only the method, because the field was bound above.
    view = Utils.findRequiredView(source, R.id.daf_img_close, "method 'onViewClicked'");
    viewDafImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through; for example, a tap on the left text arrives as the
        // view with id daf_text_left.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.daf_text_left, "method 'onViewClicked'");
    viewDafTextLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.daf_text_right, "method 'onViewClicked'");
    viewDafTextRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AuditFailedDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dafImgClose = null;
    target.dafTextTitle = null;
    target.dafLinAll = null;
    target.dafTextDesc = null;
    target.dafRecycleview = null;
    target.dafTextLeft = null;
    target.dafTextRight = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // keeping the dialog reachable.
    viewDafImgClose.setOnClickListener(null);
    viewDafImgClose = null;
    viewDafTextLeft.setOnClickListener(null);
    viewDafTextLeft = null;
    viewDafTextRight.setOnClickListener(null);
    viewDafTextRight = null;
  }
}
