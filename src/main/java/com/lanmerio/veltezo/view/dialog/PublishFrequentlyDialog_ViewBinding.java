/*
 * Wires a PublishFrequentlyDialog to its layout. Two images and four texts are stored in its
 * fields. A tap on the dpf_text_view text calls onClick() and a tap on the close image calls
 * onViewClicked(). Both handlers take no arguments, so each view needs its own listener. unbind
 * clears the fields and then both listeners.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class PublishFrequentlyDialog_ViewBinding implements Unbinder {
  private PublishFrequentlyDialog target;
  private View viewDpfTextView;
  private View viewDpfImgClose;

  public PublishFrequentlyDialog_ViewBinding(final PublishFrequentlyDialog target, View source) {
    this.target = target;

    target.dpfImgMain = Utils.findRequiredViewAsType(source, R.id.dpf_img_main, "field 'dpfImgMain'", ImageView.class);
    target.dpfTextTitle = Utils.findRequiredViewAsType(source, R.id.dpf_text_title, "field 'dpfTextTitle'", TextView.class);
    target.dpfTextDesc = Utils.findRequiredViewAsType(source, R.id.dpf_text_desc, "field 'dpfTextDesc'", TextView.class);
    target.dpfTextView = Utils.findRequiredViewAsType(source, R.id.dpf_text_view, "field 'dpfTextView'", TextView.class);
    target.dpfTextTips = Utils.findRequiredViewAsType(source, R.id.dpf_text_tips, "field 'dpfTextTips'", TextView.class);
    target.dpfImgClose = Utils.findRequiredViewAsType(source, R.id.dpf_img_close, "field 'dpfImgClose'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dpf_text_view, "method 'onClick'");
    viewDpfTextView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances, so after a click
    // any further debounced click is ignored until the main thread re-enables it; a double tap
    // therefore reaches onClick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dpf_img_close, "method 'onViewClicked'");
    viewDpfImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled; a second call throws
    // instead of failing on the null listener views.
    PublishFrequentlyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dpfImgMain = null;
    target.dpfTextTitle = null;
    target.dpfTextDesc = null;
    target.dpfTextView = null;
    target.dpfTextTips = null;
    target.dpfImgClose = null;

    viewDpfTextView.setOnClickListener(null);
    viewDpfTextView = null;
    viewDpfImgClose.setOnClickListener(null);
    viewDpfImgClose = null;
  }
}
