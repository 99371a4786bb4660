/*
 * Binds the name field of SignatureActivity plus two clickable views, the bottom layout and the
 * confirm text. Both clickable views go through debounced listeners to the one method
 * onViewClicked(View). The binding also keeps those two views in its own fields, so unbind can
 * strip their listeners after nulling the activity's three fields.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.ClearEditText;

/**
 * Binds the SignatureActivity views by id (ButterKnife 8).
 */
public class SignatureActivity_ViewBinding implements Unbinder {
  private SignatureActivity target;

  /**
   * Kept only for unbind. The activity's asignViewBottom field is nulled first, so it could not be
   * used to detach the listener.
   */
  private View viewAsignViewBottom;

  private View viewAsignTextConfirm;

  public SignatureActivity_ViewBinding(SignatureActivity target, View source) {
    this.target = target;

    View view;
    target.asignEdtName = Utils.findRequiredViewAsType(source, R.id.asign_edt_name, "field 'asignEdtName'", ClearEditText.class);
    // The bottom layout and the confirm text share onViewClicked, so that method has to tell them
    // apart from the View it receives.
    view = Utils.findRequiredView(source, R.id.asign_view_bottom, "field 'asignViewBottom' and method 'onViewClicked'");
    target.asignViewBottom = Utils.castView(view, R.id.asign_view_bottom, "field 'asignViewBottom'", LinearLayout.class);
    viewAsignViewBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.asign_text_confirm, "field 'asignTextConfirm' and method 'onViewClicked'");
    target.asignTextConfirm = Utils.castView(view, R.id.asign_text_confirm, "field 'asignTextConfirm'", TextView.class);
    viewAsignTextConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Like the bottom layout's listener, this calls the captured constructor parameter
        // directly rather than going through the binding's target field.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignatureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.asignViewBottom = null;
    target.asignEdtName = null;
    target.asignTextConfirm = null;

    // Removing the listeners stops the captured activity from receiving clicks after unbind.
    viewAsignViewBottom.setOnClickListener(null);
    viewAsignViewBottom = null;
    viewAsignTextConfirm.setOnClickListener(null);
    viewAsignTextConfirm = null;
  }
}
