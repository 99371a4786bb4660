/*
 * Connects NewPersonFragment2's @BindView fields and its @OnClick handler to views in the inflated
 * layout. The constructor looks up each id in the source view, assigns the fragment's fields, and
 * on seven clickable views installs a debouncing listener that forwards to target.onClick. Those
 * seven views are kept in this object's own fields so that unbind can detach their listeners
 * later. unbind nulls every field the constructor set and can succeed only once.
 */
package com.lanmerio.veltezo.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.PersonScrollView;

public class NewPersonFragment2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which turns a second unbind call into an IllegalStateException.
   */
  private NewPersonFragment2 target;

  private View headView;
  private View nicknameView;
  private View levelView;
  private View signAreaView;
  private View coinView;
  private View moneyView;
  private View watchTimeView;

  /**
   * Each required lookup throws with the given description if the id is missing from source, so a
   * layout without one of these views fails here at bind time.
   */
  public NewPersonFragment2_ViewBinding(final NewPersonFragment2 target, View source) {
    this.target = target;

    target.fpersonSwipe = Utils.findRequiredViewAsType(source, R.id.swipe_view_p2, "field 'fpersonSwipe'", SwipeRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_p2_title, "field 'tvTitle'", TextView.class);
    View view;
    // Views that are both a field and a click target are looked up once, cast for the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.img_p2_head, "field 'imgHead' and method 'onClick'");
    target.imgHead = Utils.castView(view, R.id.img_p2_head, "field 'imgHead'", ImageView.class);
    headView = view;
    // A DebouncingOnClickListener swallows a second click that arrives before clicks are
    // re-enabled on the main thread, and this applies across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_p2_nickname, "field 'tvNickname' and method 'onClick'");
    target.tvNickname = Utils.castView(view, R.id.tv_p2_nickname, "field 'tvNickname'", TextView.class);
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_p2_level, "field 'imgLevel' and method 'onClick'");
    target.imgLevel = Utils.castView(view, R.id.img_p2_level, "field 'imgLevel'", ImageView.class);
    levelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_p2_coin, "field 'tvCoin'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_p2_money, "field 'tvMoney'", TextView.class);
    target.tvWatchTime = Utils.findRequiredViewAsType(source, R.id.tv_p2_watch_time, "field 'tvWatchTime'", TextView.class);
    target.imgSign = Utils.findRequiredViewAsType(source, R.id.img_p2_sign, "field 'imgSign'", ImageView.class);
    target.tvSignEveryDay = Utils.findRequiredViewAsType(source, R.id.tv_p2_sign_every_day, "field 'tvSignEveryDay'", TextView.class);
    target.tvSignCoin = Utils.findRequiredViewAsType(source, R.id.tv_p2_sign_coin, "field 'tvSignCoin'", TextView.class);
    target.mFpersonScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view_p2, "field 'mFpersonScrollView'", PersonScrollView.class);
    target.llP2Menu = Utils.findRequiredViewAsType(source, R.id.ll_p2_menu, "field 'llP2Menu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_p2_sign, "field 'signArea' and method 'onClick'");
    target.signArea = view;
    signAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Coin, money and watch time are click targets only; the fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.ll_p2_coin, "method 'onClick'");
    coinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_p2_money, "method 'onClick'");
    moneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_p2_watch_time, "method 'onClick'");
    watchTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewPersonFragment2 target = this.target;
    // unbind may run only once per binding; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fpersonSwipe = null;
    target.tvTitle = null;
    target.imgHead = null;
    target.tvNickname = null;
    target.imgLevel = null;
    target.tvCoin = null;
    target.tvMoney = null;
    target.tvWatchTime = null;
    target.imgSign = null;
    target.tvSignEveryDay = null;
    target.tvSignCoin = null;
    target.mFpersonScrollView = null;
    target.llP2Menu = null;
    target.signArea = null;

    // Clearing the listeners stops these views from holding a reference to the fragment through
    // target.onClick.
    headView.setOnClickListener(null);
    headView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    levelView.setOnClickListener(null);
    levelView = null;
    signAreaView.setOnClickListener(null);
    signAreaView = null;
    coinView.setOnClickListener(null);
    coinView = null;
    moneyView.setOnClickListener(null);
    moneyView = null;
    watchTimeView.setOnClickListener(null);
    watchTimeView = null;
  }
}
