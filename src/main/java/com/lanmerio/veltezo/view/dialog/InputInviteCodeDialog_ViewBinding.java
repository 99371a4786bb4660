/*
 * Binds an InputInviteCodeDialog. Six required views go into the dialog's fields. Three required
 * image views, plus one optional view looked up by raw id, all send taps to its onClick with the
 * tapped view, and unbind clears everything. The optional view is the only one that may be absent;
 * its reference then stays null, and unbind checks for that before touching it. Every other id
 * must be in the layout or the constructor throws.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class InputInviteCodeDialog_ViewBinding implements Unbinder {
  private InputInviteCodeDialog target;
  /**
   * These are the binder's own references to the clickable views; the close image has no dialog
   * field, so this is the only handle on it that the binding keeps.
   */
  private View viewImgInputInvateCodeGet;
  private View viewImgInputInvateCodeClose;
  private View viewImgInputInvateMore;
  /**
   * This is null when the raw id matched no view; both the constructor and unbind check it.
   */
  private View view2131362175;

  public InputInviteCodeDialog_ViewBinding(final InputInviteCodeDialog target, View source) {
    this.target = target;

    target.imgInvateCodeGet = Utils.findRequiredViewAsType(source, R.id.img_input_invate_code_get, "field 'imgInvateCodeGet'", ImageView.class);
    target.imgInvateCode = Utils.findRequiredViewAsType(source, R.id.img_input_invate_code, "field 'imgInvateCode'", ImageView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_input_invate_more, "field 'imgMore'", ImageView.class);
    target.editInvate = Utils.findRequiredViewAsType(source, R.id.edit_input_invate_code, "field 'editInvate'", EditText.class);
    target.llResult = Utils.findRequiredViewAsType(source, R.id.ll_input_invate_code_result, "field 'llResult'", LinearLayout.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_input_invate_code_result, "field 'tvResult'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_input_invate_code_get, "method 'onClick'");
    viewImgInputInvateCodeGet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The close image is looked up only here, for its click, and is never stored in the dialog.
    view = Utils.findRequiredView(source, R.id.img_input_invate_code_close, "method 'onClick'");
    viewImgInputInvateCodeClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_input_invate_more, "method 'onClick'");
    viewImgInputInvateMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A raw id with no view in this layout is skipped, as for an @Optional binding.
    view = source.findViewById(2131362175);
    view2131362175 = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    InputInviteCodeDialog target = this.target;
    // A repeat call throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgInvateCodeGet = null;
    target.imgInvateCode = null;
    target.imgMore = null;
    target.editInvate = null;
    target.llResult = null;
    target.tvResult = null;

    viewImgInputInvateCodeGet.setOnClickListener(null);
    viewImgInputInvateCodeGet = null;
    viewImgInputInvateCodeClose.setOnClickListener(null);
    viewImgInputInvateCodeClose = null;
    viewImgInputInvateMore.setOnClickListener(null);
    viewImgInputInvateMore = null;
    // The call is guarded because the view may never have been found; the reference is nulled
    // either way.
    if (view2131362175 != null) {
      view2131362175.setOnClickListener(null);
    }
    view2131362175 = null;
  }
}
