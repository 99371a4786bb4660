/*
 * Connects the views of one related-user search row to the holder's fields, then releases them
 * again. The constructor looks up each of the nine views by id in the inflated row and assigns it
 * to the holder. unbind nulls the same fields and can run only once per binding object.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class SearchAboutUserAdapter$SearchAboutUserHolder_ViewBinding implements Unbinder {
  private SearchAboutUserAdapter.SearchAboutUserHolder target;

  public SearchAboutUserAdapter$SearchAboutUserHolder_ViewBinding(
      SearchAboutUserAdapter.SearchAboutUserHolder target, View source) {
    this.target = target;

    // Every lookup is required: if the row lacks one of these ids, or holds a view of another
    // type, construction throws with the field name in the message.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_s_about_top, "field 'llTop'", LinearLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.img_s_about_icon, "field 'icon'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.txt_s_about_nickname, "field 'nickname'", TextView.class);
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.txt_s_about_invite_code, "field 'inviteCode'", TextView.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.img_s_about_follow, "field 'follow'", ImageView.class);
    target.llVideoList = Utils.findRequiredViewAsType(source, R.id.ll_s_about_video_list, "field 'llVideoList'", LinearLayout.class);
    target.one = Utils.findRequiredViewAsType(source, R.id.img_s_about_one, "field 'one'", ImageView.class);
    target.two = Utils.findRequiredViewAsType(source, R.id.img_s_about_two, "field 'two'", ImageView.class);
    target.three = Utils.findRequiredViewAsType(source, R.id.img_s_about_three, "field 'three'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchAboutUserAdapter.SearchAboutUserHolder target = this.target;
    // A second unbind call finds the target already null and throws, so a double release shows up
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.icon = null;
    target.nickname = null;
    target.inviteCode = null;
    target.follow = null;
    target.llVideoList = null;
    target.one = null;
    target.two = null;
    target.three = null;
  }
}
