/*
 * Binds a VideoCheckDialog to its layout. The main and close images and the title, desc, tips,
 * left and right texts are stored in its fields, and three click listeners are set. The left and
 * right texts both call onViewClicked(View) with the tapped view. The close image calls the
 * no-argument onViewClicked(), a separate overload. unbind clears the seven fields and then the
 * three listeners.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class VideoCheckDialog_ViewBinding implements Unbinder {
  private VideoCheckDialog target;
  private View viewDcTextLeft;
  private View viewDcTextRight;
  private View viewDcImgClose;

  public VideoCheckDialog_ViewBinding(final VideoCheckDialog target, View source) {
    this.target = target;

    target.dcImgMain = Utils.findRequiredViewAsType(source, R.id.dc_img_main, "field 'dcImgMain'", ImageView.class);
    target.dcImgClose = Utils.findRequiredViewAsType(source, R.id.dc_img_close, "field 'dcImgClose'", ImageView.class);
    target.dcTextTitle = Utils.findRequiredViewAsType(source, R.id.dc_text_title, "field 'dcTextTitle'", TextView.class);
    target.dcTextDesc = Utils.findRequiredViewAsType(source, R.id.dc_text_desc, "field 'dcTextDesc'", TextView.class);
    target.dcTextTips = Utils.findRequiredViewAsType(source, R.id.dc_text_tips, "field 'dcTextTips'", TextView.class);
    target.dcTextLeft = Utils.findRequiredViewAsType(source, R.id.dc_text_left, "field 'dcTextLeft'", TextView.class);
    target.dcTextRight = Utils.findRequiredViewAsType(source, R.id.dc_text_right, "field 'dcTextRight'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dc_text_left, "method 'onViewClicked'");
    viewDcTextLeft = view;
    // The debouncing listeners share one enabled flag, so after a quick tap on left then right
    // only the first counts until the flag is restored on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dc_text_right, "method 'onViewClicked'");
    viewDcTextRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Close goes to onViewClicked() without a view, so the View overload is reached only from the
    // left and right texts.
    view = Utils.findRequiredView(source, R.id.dc_img_close, "method 'onViewClicked'");
    viewDcImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here before the nulled listener views are touched.
    VideoCheckDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dcImgMain = null;
    target.dcImgClose = null;
    target.dcTextTitle = null;
    target.dcTextDesc = null;
    target.dcTextTips = null;
    target.dcTextLeft = null;
    target.dcTextRight = null;

    viewDcTextLeft.setOnClickListener(null);
    viewDcTextLeft = null;
    viewDcTextRight.setOnClickListener(null);
    viewDcTextRight = null;
    viewDcImgClose.setOnClickListener(null);
    viewDcImgClose = null;
  }
}
