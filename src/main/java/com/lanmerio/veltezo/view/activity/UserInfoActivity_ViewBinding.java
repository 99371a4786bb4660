/*
 * Binds UserInfoActivity's views from a layout root. The constructor looks up each required view
 * by id and casts it into the activity's field. For the eight clickable rows it also keeps a
 * reference and installs a listener that forwards to onClick. unbind reverses this by nulling the
 * activity's fields and detaching each listener; a second call throws.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Clickable views are kept here so unbind can detach their listeners; the display-only views
   * need no such reference.
   */
  private View viewSave;

  private View viewAge;

  private View viewCity;

  private View viewHead;

  private View viewJob;

  private View viewName;

  private View viewSex;

  private View viewSign;

  /**
   * Each lookup throws with the given description when the id is absent or the view has the wrong
   * type, so a layout missing any of these views stops the binding here.
   */
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.aui_text_save, "field 'auiTextSave' and method 'onClick'");
    target.auiTextSave = Utils.castView(view, R.id.aui_text_save, "field 'auiTextSave'", TextView.class);
    viewSave = view;
    // ButterKnife's DebouncingOnClickListener drops a rapid repeat click, so a double tap does not
    // open two dialogs or send two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The avatar and the text views are display-only and are bound without listeners.
    target.auiImgAvatar = Utils.findRequiredViewAsType(source, R.id.aui_img_avatar, "field 'auiImgAvatar'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.aui_view_head, "field 'auiViewHead' and method 'onClick'");
    target.auiViewHead = Utils.castView(view, R.id.aui_view_head, "field 'auiViewHead'", LinearLayout.class);
    viewHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.auiTextName = Utils.findRequiredViewAsType(source, R.id.aui_text_name, "field 'auiTextName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aui_view_name, "field 'auiViewName' and method 'onClick'");
    target.auiViewName = Utils.castView(view, R.id.aui_view_name, "field 'auiViewName'", LinearLayout.class);
    viewName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.auiTextSex = Utils.findRequiredViewAsType(source, R.id.aui_text_sex, "field 'auiTextSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aui_view_sex, "field 'auiViewSex' and method 'onClick'");
    target.auiViewSex = Utils.castView(view, R.id.aui_view_sex, "field 'auiViewSex'", LinearLayout.class);
    viewSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.auiTextAge = Utils.findRequiredViewAsType(source, R.id.aui_text_age, "field 'auiTextAge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aui_view_age, "field 'auiViewAge' and method 'onClick'");
    target.auiViewAge = Utils.castView(view, R.id.aui_view_age, "field 'auiViewAge'", LinearLayout.class);
    viewAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.auiTextJob = Utils.findRequiredViewAsType(source, R.id.aui_text_job, "field 'auiTextJob'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aui_view_job, "field 'auiViewJob' and method 'onClick'");
    target.auiViewJob = Utils.castView(view, R.id.aui_view_job, "field 'auiViewJob'", LinearLayout.class);
    viewJob = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.auiTextCity = Utils.findRequiredViewAsType(source, R.id.aui_text_city, "field 'auiTextCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aui_view_city, "field 'auiViewCity' and method 'onClick'");
    target.auiViewCity = Utils.castView(view, R.id.aui_view_city, "field 'auiViewCity'", LinearLayout.class);
    viewCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.auiTextSign = Utils.findRequiredViewAsType(source, R.id.aui_text_sign, "field 'auiTextSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aui_lin_sign, "field 'auiLinSign' and method 'onClick'");
    target.auiLinSign = Utils.castView(view, R.id.aui_lin_sign, "field 'auiLinSign'", LinearLayout.class);
    viewSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.auiTextSave = null;
    target.auiImgAvatar = null;
    target.auiViewHead = null;
    target.auiTextName = null;
    target.auiViewName = null;
    target.auiTextSex = null;
    target.auiViewSex = null;
    target.auiTextAge = null;
    target.auiViewAge = null;
    target.auiTextJob = null;
    target.auiViewJob = null;
    target.auiTextCity = null;
    target.auiViewCity = null;
    target.auiTextSign = null;
    target.auiLinSign = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewHead.setOnClickListener(null);
    viewHead = null;
    viewName.setOnClickListener(null);
    viewName = null;
    viewSex.setOnClickListener(null);
    viewSex = null;
    viewAge.setOnClickListener(null);
    viewAge = null;
    viewJob.setOnClickListener(null);
    viewJob = null;
    viewCity.setOnClickListener(null);
    viewCity = null;
    viewSign.setOnClickListener(null);
    viewSign = null;
  }
}
