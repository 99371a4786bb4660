/*
 * Looks up each view of an OtherCenterAdapter.HeaderViewHolder inside the source view and stores
 * it in the holder's matching field, and unbind() later sets those fields back to null. The
 * constructor does all the lookups at once, so a layout missing any of these ids fails right there
 * rather than on first use. unbind() works only once, because it clears target before clearing the
 * fields.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class OtherCenterAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in; it stays non-null until unbind() runs, and null means the
   * bindings are already cleared.
   */
  private OtherCenterAdapter.HeaderViewHolder target;

  public OtherCenterAdapter$HeaderViewHolder_ViewBinding(OtherCenterAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id and casts it to the given class, and the quoted
    // field name is used in the exception message when the id is absent or the view has another
    // type.
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_o_center_header, "field 'llHeader'", LinearLayout.class);
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_o_center_header, "field 'imgHeader'", ImageView.class);
    target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txt_o_center_nickname, "field 'txtNickname'", TextView.class);
    target.imgFollow = Utils.findRequiredViewAsType(source, R.id.img_o_center_follow, "field 'imgFollow'", ImageView.class);
    target.txtWritingCount = Utils.findRequiredViewAsType(source, R.id.txt_o_center_writing_count, "field 'txtWritingCount'", TextView.class);
    target.txtFollowCount = Utils.findRequiredViewAsType(source, R.id.txt_o_center_follow_count, "field 'txtFollowCount'", TextView.class);
    target.txtFansCount = Utils.findRequiredViewAsType(source, R.id.txt_o_center_fans_count, "field 'txtFansCount'", TextView.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_o_center_error, "field 'llError'", LinearLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_o_center_empty, "field 'llEmpty'", LinearLayout.class);
    // imgWake is looked up as a TextView, matching the holder field's declared type, so the view
    // with this id must be a TextView.
    target.imgWake = Utils.findRequiredViewAsType(source, R.id.img_o_center_wake, "field 'imgWake'", TextView.class);
    target.txtSign = Utils.findRequiredViewAsType(source, R.id.txt_o_center_sign, "field 'txtSign'", TextView.class);
  }

  @Override
  public void unbind() {
    OtherCenterAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind() call hits the check above and throws.
    this.target = null;

    target.llHeader = null;
    target.imgHeader = null;
    target.txtNickname = null;
    target.imgFollow = null;
    target.txtWritingCount = null;
    target.txtFollowCount = null;
    target.txtFansCount = null;
    target.llError = null;
    target.llEmpty = null;
    target.imgWake = null;
    target.txtSign = null;
  }
}
