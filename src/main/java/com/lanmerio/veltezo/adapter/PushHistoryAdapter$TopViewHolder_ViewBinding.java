/*
 * Finds the title TextView of a push-history section header and stores it in the holder's
 * mTextTitle, and unbind() clears it. unbind() may run once only; a second call throws.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class PushHistoryAdapter$TopViewHolder_ViewBinding implements Unbinder {
  private PushHistoryAdapter.TopViewHolder target;

  public PushHistoryAdapter$TopViewHolder_ViewBinding(PushHistoryAdapter.TopViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming mTextTitle, if ipht_text_title is absent or not a TextView.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.ipht_text_title, "field 'mTextTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PushHistoryAdapter.TopViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
  }
}
