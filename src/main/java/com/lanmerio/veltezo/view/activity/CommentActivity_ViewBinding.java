/*
 * Connects each view field of CommentActivity to the view with its id in the inflated layout, and
 * clears those fields again on unbind.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  /**
   * Looks up each id under source, checks its type and assigns it to the matching field.
   * findRequiredViewAsType throws if a view is missing or has another type, and the message names
   * the field.
   */
  public CommentActivity_ViewBinding(CommentActivity target, View source) {
    this.target = target;

    target.acommentTextCommentnum = Utils.findRequiredViewAsType(source, R.id.acomment_text_commentnum, "field 'acommentTextCommentnum'", TextView.class);
    target.llCommentClose = Utils.findRequiredViewAsType(source, R.id.ll_acomment_close, "field 'llCommentClose'", LinearLayout.class);
    target.acommentRecyclerView = Utils.findRequiredViewAsType(source, R.id.acomment_recycler_view, "field 'acommentRecyclerView'", AdvancedRecyclerView.class);
    target.acommentEdtComment = Utils.findRequiredViewAsType(source, R.id.acomment_edt_comment, "field 'acommentEdtComment'", EditText.class);
    target.acommentBtnSend = Utils.findRequiredViewAsType(source, R.id.acomment_btn_send, "field 'acommentBtnSend'", Button.class);
    target.acommentLlAll = Utils.findRequiredViewAsType(source, R.id.acomment_ll_all, "field 'acommentLlAll'", LinearLayout.class);
    target.acommentLlTop = Utils.findRequiredViewAsType(source, R.id.acomment_ll_top, "field 'acommentLlTop'", LinearLayout.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.txtFocus = Utils.findRequiredViewAsType(source, R.id.text_focus, "field 'txtFocus'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds its views after unbind.
    target.acommentTextCommentnum = null;
    target.llCommentClose = null;
    target.acommentRecyclerView = null;
    target.acommentEdtComment = null;
    target.acommentBtnSend = null;
    target.acommentLlAll = null;
    target.acommentLlTop = null;
    target.llComment = null;
    target.txtFocus = null;
  }
}
