/*
 * ButterKnife binding for PtDialog. The constructor looks up the four annotated views in the
 * source view and stores them in the dialog's fields. It then attaches debouncing click listeners
 * to the join, not-join and close views, each forwarding to PtDialog.onClick. The three clickable
 * views are kept so that unbind can detach their listeners. unbind clears the target's fields and
 * the listeners, and may run only once; a second call throws IllegalStateException.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;

public class PtDialog_ViewBinding implements Unbinder {
  private PtDialog target;

  private View joinView;

  private View notJoinView;

  private View closeView;

  public PtDialog_ViewBinding(final PtDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if a view is missing or of the wrong type; the quoted string
    // names the field in that error.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg_pt, "field 'imgBg'", ImageView.class);
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_header_pt, "field 'imgHeader'", CircleImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.tv_name_pt, "field 'nickName'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint_pt, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_join_pt, "method 'onClick'");
    joinView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before its reset runs, so a
    // quick double tap on join reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_join_pt, "method 'onClick'");
    notJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_pt, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind fail fast
    // instead of clearing everything twice.
    PtDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.imgHeader = null;
    target.nickName = null;
    target.tvHint = null;

    joinView.setOnClickListener(null);
    joinView = null;
    notJoinView.setOnClickListener(null);
    notJoinView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
