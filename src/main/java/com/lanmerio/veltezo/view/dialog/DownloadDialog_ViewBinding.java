/*
 * Binds a DownloadDialog: the progress bar, download button and percent text go into the dialog's
 * m-prefixed fields, and a tap on the button calls its no-argument onClick. unbind clears the
 * fields first and then the listener, through the binder's own reference to the button.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class DownloadDialog_ViewBinding implements Unbinder {
  private DownloadDialog target;
  private View viewDuBtnBgDownload;

  public DownloadDialog_ViewBinding(final DownloadDialog target, View source) {
    this.target = target;

    target.mDuPbProgress = Utils.findRequiredViewAsType(source, R.id.du_pb_progress, "field 'mDuPbProgress'", ProgressBar.class);
    // The view is bound as a Button; if the layout gives this id another view type, the type check
    // throws.
    target.mDuBtnBgDownload = Utils.findRequiredViewAsType(source, R.id.du_btn_bg_download, "field 'mDuBtnBgDownload'", Button.class);
    target.mDuTextPercent = Utils.findRequiredViewAsType(source, R.id.du_text_percent, "field 'mDuTextPercent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.du_btn_bg_download, "method 'onClick'");
    viewDuBtnBgDownload = view;
    // Taps arriving before the previous tap has been handled are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    DownloadDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDuPbProgress = null;
    target.mDuBtnBgDownload = null;
    target.mDuTextPercent = null;

    viewDuBtnBgDownload.setOnClickListener(null);
    viewDuBtnBgDownload = null;
  }
}
