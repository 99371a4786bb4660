/*
 * Connects SettingActivity to its layout. Six views used only for display, three texts, two
 * SwitchButtons and a Spinner, are bound by type. Eleven rows and buttons are also bound, and each
 * gets a debounced click listener that forwards to the activity's single onClick(View), which must
 * tell them apart by the view it receives. The binding keeps its own reference to each clickable
 * view, because unbind must remove the listeners after the activity's fields have been nulled.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.lanmerio.veltezo.R;

/**
 * Binds the SettingActivity views by id (ButterKnife 8), in place of SettingActivity$$ViewBinder.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * This field and the ten below hold the clickable views so that unbind can detach their
   * listeners. Each is set once in the constructor and nulled in unbind.
   */
  private View viewAsettingBtnLogin;

  private View viewAsettingLinBindPhone;

  private View viewAsettingLinBindWx;

  private View viewAsettingLinClean;

  private View viewAsettingLinWifiPlay;

  private View viewAsettingLinNotify;

  private View viewAsettingLinGuide;

  private View viewAsettingLinFeedback;

  private View viewAsettingLinAbout;

  private View viewAsettingBtnExit;

  private View viewAsettingLinAppraise;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view. The steps are find, cast into the activity
    // field, remember in the binding, then attach the listener.
    View view;
    // These six display views are cast directly and receive no listener.
    target.asettingTextPhone = Utils.findRequiredViewAsType(source, R.id.asetting_text_phone, "field 'asettingTextPhone'", TextView.class);
    target.asettingTextBindWx = Utils.findRequiredViewAsType(source, R.id.asetting_text_bind_wx, "field 'asettingTextBindWx'", TextView.class);
    target.asettingTextCache = Utils.findRequiredViewAsType(source, R.id.asetting_text_cache, "field 'asettingTextCache'", TextView.class);
    target.asettingSwitchWifiPlay = Utils.findRequiredViewAsType(source, R.id.asetting_switch_wifi_play, "field 'asettingSwitchWifiPlay'", SwitchButton.class);
    target.asettingSwitchNotufy = Utils.findRequiredViewAsType(source, R.id.asetting_switch_notufy, "field 'asettingSwitchNotufy'", SwitchButton.class);
    target.asettingSpinner = Utils.findRequiredViewAsType(source, R.id.asetting_spinner, "field 'asettingSpinner'", Spinner.class);
    // findRequiredView returns an untyped View. The description names both the field and the
    // method, so an error for a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.asetting_btn_login, "field 'asettingBtnLogin' and method 'onClick'");
    // castView checks the type separately. If the layout changes this view from a Button, binding
    // throws here with the field name.
    target.asettingBtnLogin = Utils.castView(view, R.id.asetting_btn_login, "field 'asettingBtnLogin'", Button.class);
    viewAsettingBtnLogin = view;
    // ButterKnife's debouncer ignores a click that arrives before the re-enable post from the
    // previous click has run, so a fast double tap reaches onClick once. The flag is shared by all
    // such listeners, so two rows tapped in the same frame fire only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This calls the constructor parameter captured by the anonymous class, not this.target. A
        // click after unbind would therefore still reach the activity, which is why unbind removes
        // these listeners.
        target.onClick(p0);
      }
    });
    // The same four steps repeat for each remaining clickable view; only the id, the field and the
    // cast type differ.
    view = Utils.findRequiredView(source, R.id.asetting_lin_bind_phone, "field 'asettingLinBindPhone' and method 'onClick'");
    target.asettingLinBindPhone = Utils.castView(view, R.id.asetting_lin_bind_phone, "field 'asettingLinBindPhone'", LinearLayout.class);
    viewAsettingLinBindPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.asetting_lin_bind_wx, "field 'asettingLinBindWx' and method 'onClick'");
    target.asettingLinBindWx = Utils.castView(view, R.id.asetting_lin_bind_wx, "field 'asettingLinBindWx'", LinearLayout.class);
    viewAsettingLinBindWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.asetting_lin_clean, "field 'asettingLinClean' and method 'onClick'");
    target.asettingLinClean = Utils.castView(view, R.id.asetting_lin_clean, "field 'asettingLinClean'", LinearLayout.class);
    viewAsettingLinClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.asetting_lin_wifi_play, "field 'asettingLinWifiPlay' and method 'onClick'");
    target.asettingLinWifiPlay = Utils.castView(view, R.id.asetting_lin_wifi_play, "field 'asettingLinWifiPlay'", LinearLayout.class);
    viewAsettingLinWifiPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.asetting_lin_notify, "field 'asettingLinNotify' and method 'onClick'");
    target.asettingLinNotify = Utils.castView(view, R.id.asetting_lin_notify, "field 'asettingLinNotify'", LinearLayout.class);
    viewAsettingLinNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.asetting_lin_guide, "field 'asettingLinGuide' and method 'onClick'");
    target.asettingLinGuide = Utils.castView(view, R.id.asetting_lin_guide, "field 'asettingLinGuide'", LinearLayout.class);
    viewAsettingLinGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.asetting_lin_feedback, "field 'asettingLinFeedback' and method 'onClick'");
    target.asettingLinFeedback = Utils.castView(view, R.id.asetting_lin_feedback, "field 'asettingLinFeedback'", LinearLayout.class);
    viewAsettingLinFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.asetting_lin_about, "field 'asettingLinAbout' and method 'onClick'");
    target.asettingLinAbout = Utils.castView(view, R.id.asetting_lin_about, "field 'asettingLinAbout'", LinearLayout.class);
    viewAsettingLinAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The exit button is cast to Button like login. The other nine clickable views are
    // LinearLayout rows.
    view = Utils.findRequiredView(source, R.id.asetting_btn_exit, "field 'asettingBtnExit' and method 'onClick'");
    target.asettingBtnExit = Utils.castView(view, R.id.asetting_btn_exit, "field 'asettingBtnExit'", Button.class);
    viewAsettingBtnExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.asetting_lin_appraise, "field 'asettingLinAppraise' and method 'onClick'");
    target.asettingLinAppraise = Utils.castView(view, R.id.asetting_lin_appraise, "field 'asettingLinAppraise'", LinearLayout.class);
    viewAsettingLinAppraise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // The check must come first. After one unbind every stored view here is null, so the
    // setOnClickListener calls below would throw NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seventeen bound fields are nulled. The order does not follow the binding order and does
    // not matter, since nothing reads these fields here.
    target.asettingTextPhone = null;
    target.asettingLinBindPhone = null;
    target.asettingTextBindWx = null;
    target.asettingLinBindWx = null;
    target.asettingTextCache = null;
    target.asettingLinClean = null;
    target.asettingSwitchWifiPlay = null;
    target.asettingLinWifiPlay = null;
    target.asettingSwitchNotufy = null;
    target.asettingLinNotify = null;
    target.asettingLinFeedback = null;
    target.asettingLinAppraise = null;
    target.asettingBtnExit = null;
    target.asettingBtnLogin = null;
    target.asettingLinAbout = null;
    target.asettingLinGuide = null;
    target.asettingSpinner = null;

    // Listener removal uses the binding's own references, because the activity fields were just
    // cleared and can no longer reach the views.
    viewAsettingBtnLogin.setOnClickListener(null);
    viewAsettingBtnLogin = null;
    viewAsettingLinBindPhone.setOnClickListener(null);
    viewAsettingLinBindPhone = null;
    viewAsettingLinBindWx.setOnClickListener(null);
    viewAsettingLinBindWx = null;
    viewAsettingLinClean.setOnClickListener(null);
    viewAsettingLinClean = null;
    viewAsettingLinWifiPlay.setOnClickListener(null);
    viewAsettingLinWifiPlay = null;
    viewAsettingLinNotify.setOnClickListener(null);
    viewAsettingLinNotify = null;
    viewAsettingLinGuide.setOnClickListener(null);
    viewAsettingLinGuide = null;
    viewAsettingLinFeedback.setOnClickListener(null);
    viewAsettingLinFeedback = null;
    viewAsettingLinAbout.setOnClickListener(null);
    viewAsettingLinAbout = null;
    viewAsettingBtnExit.setOnClickListener(null);
    viewAsettingBtnExit = null;
    viewAsettingLinAppraise.setOnClickListener(null);
    viewAsettingLinAppraise = null;
  }
}
