/*
 * Binds the in-app web page screen. Nine views are stored on the activity, and five of them each
 * get a debounced listener that calls its own no-argument handler: close button, back-in-content,
 * share, text close and clear. Because every handler is separate, none has to check ids, but each
 * method must exist on WebActivity under exactly that name. unbind clears all nine fields, then
 * removes the five listeners through the view refs kept here; a second call throws.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.CustomWebView;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  /**
   * These five refs mirror the five clickable views and are used only by unbind. The four views
   * without listeners (loading frame, web view, title, title bar) need no ref.
   */
  private View btnCloseView;
  private View goBackContentView;
  private View imgShareView;
  private View textCloseView;
  private View textClearView;

  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are fetched as a plain View and then cast, so one lookup serves both the
    // field and the listener. The quoted description is what appears in the exception if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onBtnCloseClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnCloseClick();
      }
    });
    // Plain and clickable lookups are interleaved. Their order only decides which missing id is
    // reported first.
    target.flLoadingView = Utils.findRequiredViewAsType(source, R.id.fl_loading_view, "field 'flLoadingView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_go_back_content, "field 'ivGoBackContent' and method 'onGobackBtnContentClick'");
    target.ivGoBackContent = Utils.castView(view, R.id.iv_go_back_content, "field 'ivGoBackContent'", ImageView.class);
    goBackContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGobackBtnContentClick();
      }
    });
    // The share icon calls onViewClicked with no view, so that handler can serve only this one
    // icon.
    view = Utils.findRequiredView(source, R.id.aweb_img_share, "field 'awebImgShare' and method 'onViewClicked'");
    target.awebImgShare = Utils.castView(view, R.id.aweb_img_share, "field 'awebImgShare'", ImageView.class);
    imgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    // The web view is bound as CustomWebView; a layout that puts another view class under this id
    // fails the type check here.
    target.customWebView = Utils.findRequiredViewAsType(source, R.id.aweb_view_custom_webview, "field 'customWebView'", CustomWebView.class);
    view = Utils.findRequiredView(source, R.id.aweb_text_close, "field 'awebTextClose' and method 'onCloseClick'");
    target.awebTextClose = Utils.castView(view, R.id.aweb_text_close, "field 'awebTextClose'", TextView.class);
    textCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
    // The quoted text names the field mTextClear rather than the aweb_text_clear id, so an error
    // here points at that field.
    view = Utils.findRequiredView(source, R.id.aweb_text_clear, "field 'mTextClear' and method 'onClearClick'");
    target.mTextClear = Utils.castView(view, R.id.aweb_text_clear, "field 'mTextClear'", TextView.class);
    textClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClearClick();
      }
    });
    // text_title is also the id UpdatePhoneStep2Activity binds for its title. The lookup is
    // confined to source, so only the copy in this screen's view tree is bound.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.rlViewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'rlViewTitle'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.flLoadingView = null;
    target.ivGoBackContent = null;
    target.awebImgShare = null;
    target.customWebView = null;
    target.awebTextClose = null;
    target.mTextClear = null;
    target.mTextTitle = null;
    target.rlViewTitle = null;

    // Removing the listeners releases the anonymous classes that capture target, so the views no
    // longer keep WebActivity reachable.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    goBackContentView.setOnClickListener(null);
    goBackContentView = null;
    imgShareView.setOnClickListener(null);
    imgShareView = null;
    textCloseView.setOnClickListener(null);
    textCloseView = null;
    textClearView.setOnClickListener(null);
    textClearView = null;
  }
}
