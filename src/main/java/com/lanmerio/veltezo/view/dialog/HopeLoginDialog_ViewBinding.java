/*
 * Connects HopeLoginDialog to its layout. The constructor finds the image and close views in
 * source, stores the image on the dialog and routes close clicks to the dialog's onClick. unbind
 * undoes this once, and a second call throws.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class HopeLoginDialog_ViewBinding implements Unbinder {
  private HopeLoginDialog target;

  private View closeView;

  public HopeLoginDialog_ViewBinding(final HopeLoginDialog target, View source) {
    this.target = target;

    View view;
    target.imgHopeLogin = Utils.findRequiredViewAsType(source, R.id.img_hope_login, "field 'imgHopeLogin'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_hope_login_close, "method 'onClick'");
    closeView = view;
    // DebouncingOnClickListener folds rapid repeat taps into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HopeLoginDialog target = this.target;
    // Clearing target first is what makes a repeated unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHopeLogin = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
