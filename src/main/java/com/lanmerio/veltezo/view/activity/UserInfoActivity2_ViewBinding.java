/*
 * Binds the user info edit screen. Five display views are stored on the activity. Five row
 * containers and the commit text each get a debounced listener that forwards to the activity's
 * onClick(View). For the rows, that handler receives the row container, not the text view inside
 * it, so it must switch on the row ids. Only tvCommit is both stored and clickable; the rows are
 * held only by this binding. unbind clears the activity's fields, then removes all six listeners,
 * and throws if called twice.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;

/**
 * Binds the UserInfoActivity2 views by id (ButterKnife 8).
 */
public class UserInfoActivity2_ViewBinding implements Unbinder {
  /**
   * Also serves as the "already unbound" flag checked at the top of unbind.
   */
  private UserInfoActivity2 target;

  /**
   * These six view refs exist only for unbind. The row containers are not stored on the activity,
   * so without these refs their listeners could not be removed.
   */
  private View viewLlUinfo2Head;

  private View viewLlUinfo2Nickname;

  private View viewLlUinfo2Sign;

  private View viewLlUinfo2Birthday;

  private View viewLlUinfo2Sex;

  private View viewTvUinfo2Commit;

  public UserInfoActivity2_ViewBinding(UserInfoActivity2 target, View source) {
    this.target = target;

    View view;
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_uinfo2_head, "field 'imgHead'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_uinfo2_nickname, "field 'tvNickname'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_uinfo2_sign, "field 'tvSign'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_uinfo2_birthday, "field 'tvBirthday'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_uinfo2_sex, "field 'tvGender'", TextView.class);
    // The description names only the method, because this row is clickable but has no field on the
    // activity. A missing id throws IllegalStateException naming it.
    view = Utils.findRequiredView(source, R.id.ll_uinfo2_head, "method 'onClick'");
    viewLlUinfo2Head = view;
    // DebouncingOnClickListener ignores further taps on any debounced view until the main thread
    // has handled the first one, so a double tap on a row triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_uinfo2_nickname, "method 'onClick'");
    viewLlUinfo2Nickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_uinfo2_sign, "method 'onClick'");
    viewLlUinfo2Sign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_uinfo2_birthday, "method 'onClick'");
    viewLlUinfo2Birthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_uinfo2_sex, "method 'onClick'");
    viewLlUinfo2Sex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Unlike the rows, the commit view is both cast into tvCommit and given a listener, so a
    // single lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_uinfo2_commit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_uinfo2_commit, "field 'tvCommit'", TextView.class);
    viewTvUinfo2Commit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.tvNickname = null;
    target.tvSign = null;
    target.tvBirthday = null;
    target.tvGender = null;
    target.tvCommit = null;

    // Each ref is non-null only after the constructor has completed, so unbind depends on a
    // finished binding.
    viewLlUinfo2Head.setOnClickListener(null);
    viewLlUinfo2Head = null;
    viewLlUinfo2Nickname.setOnClickListener(null);
    viewLlUinfo2Nickname = null;
    viewLlUinfo2Sign.setOnClickListener(null);
    viewLlUinfo2Sign = null;
    viewLlUinfo2Birthday.setOnClickListener(null);
    viewLlUinfo2Birthday = null;
    viewLlUinfo2Sex.setOnClickListener(null);
    viewLlUinfo2Sex = null;
    viewTvUinfo2Commit.setOnClickListener(null);
    viewTvUinfo2Commit = null;
  }
}
