/*
 * Looks up the fragment's AdvancedRecyclerView and add image by id from the source view and clears
 * both fields on unbind; no listeners are wired.
 */
package com.lanmerio.veltezo.view.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

/**
 * Binds the AttentionFragment views by id (ButterKnife 8), in place of AttentionFragment$$ViewBinder.
 */
public class AttentionFragment_ViewBinding implements Unbinder {
  private AttentionFragment target;

  /**
   * No listener captures target, so it needs no final modifier. The source must already contain
   * both ids, or the lookup throws an IllegalStateException.
   */
  public AttentionFragment_ViewBinding(AttentionFragment target, View source) {
    this.target = target;

    target.fattentionRecyclerView = Utils.findRequiredViewAsType(source, R.id.fattention_recycler_view, "field 'fattentionRecyclerView'", AdvancedRecyclerView.class);
    target.fattentionImgAdd = Utils.findRequiredViewAsType(source, R.id.fattention_img_add, "field 'fattentionImgAdd'", ImageView.class);
  }

  @Override
  public void unbind() {
    AttentionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fattentionRecyclerView = null;
    target.fattentionImgAdd = null;
  }
}
