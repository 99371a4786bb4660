/*
 * Looks up the four views MoreMusicActivity uses by their ids inside source and assigns them to
 * its fields. Each lookup fails if the view is missing or has the wrong type. unbind sets the same
 * fields back to null.
 */
package com.lanmerio.veltezo.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class MoreMusicActivity_ViewBinding implements Unbinder {
  private MoreMusicActivity target;

  public MoreMusicActivity_ViewBinding(MoreMusicActivity target, View source) {
    this.target = target;

    target.recyMoreMusic = Utils.findRequiredViewAsType(source, R.id.recy_more_music, "field 'recyMoreMusic'", RecyclerView.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txt_first_download_tips, "field 'txtTips'", TextView.class);
    target.llNoNet = Utils.findRequiredViewAsType(source, R.id.ll_more_music_no_net, "field 'llNoNet'", LinearLayout.class);
    target.txtRetry = Utils.findRequiredViewAsType(source, R.id.vne_text_retry, "field 'txtRetry'", TextView.class);
  }

  @Override
  public void unbind() {
    MoreMusicActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyMoreMusic = null;
    target.txtTips = null;
    target.llNoNet = null;
    target.txtRetry = null;
  }
}
