/*
 * Binds a RedEnvelopeDialog to its layout. The constructor stores thirteen views in the dialog's
 * fields, among them the close image, the confirm button, the open image and several texts,
 * layouts and images. It then sends taps on close, confirm and open to onCloseClick,
 * onConfirmClick and onOpenClick. unbind first clears every field and then removes the three
 * listeners. Three views are looked up twice by the same id, once as a field and once as a click
 * source.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class RedEnvelopeDialog_ViewBinding implements Unbinder {
  private RedEnvelopeDialog target;
  /**
   * These three fields keep the clicked views so unbind can remove their listeners even after the
   * dialog's own fields are nulled.
   */
  private View viewDialogreImgClose;
  private View viewDialogreBtnConfirm;
  private View viewDialogreImgButton;

  public RedEnvelopeDialog_ViewBinding(final RedEnvelopeDialog target, View source) {
    this.target = target;

    // Field lookups come before the click wiring. If any id is absent or its view is not the
    // requested class, an IllegalStateException naming the field stops construction before any
    // listener has been set.
    target.mDialogreImgClose = Utils.findRequiredViewAsType(source, R.id.dialogre_img_close, "field 'mDialogreImgClose'", ImageView.class);
    target.mDialogreTextTitle = Utils.findRequiredViewAsType(source, R.id.dialogre_text_title, "field 'mDialogreTextTitle'", TextView.class);
    target.mDialogreTextMoney = Utils.findRequiredViewAsType(source, R.id.dialogre_text_money, "field 'mDialogreTextMoney'", TextView.class);
    target.mDialogreTextRemark = Utils.findRequiredViewAsType(source, R.id.dialogre_text_remark, "field 'mDialogreTextRemark'", TextView.class);
    target.mDialogreBtnConfirm = Utils.findRequiredViewAsType(source, R.id.dialogre_btn_confirm, "field 'mDialogreBtnConfirm'", Button.class);
    target.mDialogreLinBg = Utils.findRequiredViewAsType(source, R.id.dialogre_lin_bg, "field 'mDialogreLinBg'", LinearLayout.class);
    target.mDialogreImgTop = Utils.findRequiredViewAsType(source, R.id.dialogre_img_top, "field 'mDialogreImgTop'", ImageView.class);
    target.mDialogreImgButton = Utils.findRequiredViewAsType(source, R.id.dialogre_img_button, "field 'mDialogreImgButton'", ImageView.class);
    target.mDialogreTextGxnhd = Utils.findRequiredViewAsType(source, R.id.dialogre_text_gxnhd, "field 'mDialogreTextGxnhd'", TextView.class);
    target.mDialogreLinBottom = Utils.findRequiredViewAsType(source, R.id.dialogre_lin_bottom, "field 'mDialogreLinBottom'", LinearLayout.class);
    target.mDialogreTextQkfldhb = Utils.findRequiredViewAsType(source, R.id.dialogre_text_qkfldhb, "field 'mDialogreTextQkfldhb'", TextView.class);
    target.mDialogreImgBottom = Utils.findRequiredViewAsType(source, R.id.dialogre_img_bottom, "field 'mDialogreImgBottom'", ImageView.class);
    target.mDialogreTextAmount = Utils.findRequiredViewAsType(source, R.id.dialogre_text_amount, "field 'mDialogreTextAmount'", TextView.class);
    View view;
    // findRequiredView checks only that the view is present, not its class, since a listener works
    // on any View; the description names the handler method for the error message.
    view = Utils.findRequiredView(source, R.id.dialogre_img_close, "method 'onCloseClick'");
    viewDialogreImgClose = view;
    // Each anonymous listener captures the final target, so the views hold the dialog until unbind
    // detaches them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialogre_btn_confirm, "method 'onConfirmClick'");
    viewDialogreBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialogre_img_button, "method 'onOpenClick'");
    viewDialogreImgButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target is taken and nulled before any clearing, so a second unbind throws at once rather
    // than reaching the already nulled listener views.
    RedEnvelopeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogreImgClose = null;
    target.mDialogreTextTitle = null;
    target.mDialogreTextMoney = null;
    target.mDialogreTextRemark = null;
    target.mDialogreBtnConfirm = null;
    target.mDialogreLinBg = null;
    target.mDialogreImgTop = null;
    target.mDialogreImgButton = null;
    target.mDialogreTextGxnhd = null;
    target.mDialogreLinBottom = null;
    target.mDialogreTextQkfldhb = null;
    target.mDialogreImgBottom = null;
    target.mDialogreTextAmount = null;

    viewDialogreImgClose.setOnClickListener(null);
    viewDialogreImgClose = null;
    viewDialogreBtnConfirm.setOnClickListener(null);
    viewDialogreBtnConfirm = null;
    viewDialogreImgButton.setOnClickListener(null);
    viewDialogreImgButton = null;
  }
}
