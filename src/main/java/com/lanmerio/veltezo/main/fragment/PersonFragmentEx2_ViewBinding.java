/*
 * Connects a PersonFragmentEx2 to its inflated layout. The constructor finds each required view by
 * resource id under the source view, stores the typed result in a fragment field, and gives
 * thirteen views a debounced click listener. Every listener forwards to the fragment's single
 * onViewClick(View). Those thirteen views are also kept in this object's own fields, including six
 * that have no fragment field, so unbind() can detach them later. unbind() may run once; it nulls
 * the fragment fields it set and strips every listener it added.
 */
package com.lanmerio.veltezo.main.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.GetMoneyTipImage;
import com.lanmerio.veltezo.widgets.PersonHeaderBanner;
import com.lanmerio.veltezo.widgets.PersonScrollView;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.youth.banner.Banner;

/**
 * The target reference is held only between construction and unbind(); a null target marks the
 * binding as released.
 */
public class PersonFragmentEx2_ViewBinding implements Unbinder {
  private PersonFragmentEx2 target;

  /**
   * Each of these fields holds a view that got a click listener, kept only so unbind() can remove
   * that listener after the fragment's own field for the same view has been nulled.
   */
  private View imgMsView;

  private View imgSignView;

  private View imgHeadView;

  private View tvNicknameView;

  private View rlInviteFriendView;

  private View llMyTaskView;

  private View llRedPackageView;

  /**
   * walletView and the five fields after it hold views bound only for clicks, so these fields are
   * the only references the binding code keeps to them.
   */
  private View walletView;

  private View myLikeView;

  private View settingView;

  private View dzCountView;

  private View moneyView;

  private View todayCoinView;

  /**
   * source is the root searched for every id. Each lookup throws, with its quoted description in
   * the message, when the id is missing, so the layout must contain all of these ids. Fields
   * assigned before a failing lookup stay set.
   */
  public PersonFragmentEx2_ViewBinding(final PersonFragmentEx2 target, View source) {
    this.target = target;

    // view is reused for each view that needs both a field and a listener, so the view is found
    // once, then cast and wired, instead of being looked up twice.
    View view;
    // topBg, signDot, bannerTopLine, inviteTopLine, inviteDot and taskDot are kept as plain View,
    // so no type check is made for them.
    target.topBg = Utils.findRequiredView(source, R.id.view_pex2_top_bg, "field 'topBg'");
    view = Utils.findRequiredView(source, R.id.img_perx2_top_msg, "field 'imgMs' and method 'onViewClick'");
    // castView checks the view already found against the declared type and fails with the field
    // description on a mismatch.
    target.imgMs = Utils.castView(view, R.id.img_perx2_top_msg, "field 'imgMs'", ImageView.class);
    imgMsView = view;
    // All listeners call the same target.onViewClick, which must tell the views apart by the View
    // passed in. The debouncing wrapper ignores further clicks until it re-enables itself, so a
    // fast double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tvRedPoint = Utils.findRequiredViewAsType(source, R.id.tv_pex2__top_red_point, "field 'tvRedPoint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_perx2_top_sign, "field 'imgSign' and method 'onViewClick'");
    target.imgSign = Utils.castView(view, R.id.img_perx2_top_sign, "field 'imgSign'", ImageView.class);
    imgSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.signDot = Utils.findRequiredView(source, R.id.view_sign_dot, "field 'signDot'");
    // imgSignTips, scrollView and rlTopBanner are bound as the app's own widget types, so the
    // layout must declare exactly those classes for these ids.
    target.imgSignTips = Utils.findRequiredViewAsType(source, R.id.img_perx2_tips, "field 'imgSignTips'", GetMoneyTipImage.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_view_pex2, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view_pex2, "field 'scrollView'", PersonScrollView.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_pex2header, "field 'rlHeader'", RelativeLayout.class);
    target.rlTopBanner = Utils.findRequiredViewAsType(source, R.id.rl_pex2header_banner, "field 'rlTopBanner'", PersonHeaderBanner.class);
    target.imgHe = Utils.findRequiredViewAsType(source, R.id.img_pex2header, "field 'imgHe'", ImageView.class);
    // imgHead is both a CircleImageView field and a click target, so it goes through the find,
    // cast and listener sequence like imgMs above.
    view = Utils.findRequiredView(source, R.id.img_pex2header_icon, "field 'imgHead' and method 'onViewClick'");
    target.imgHead = Utils.castView(view, R.id.img_pex2header_icon, "field 'imgHead'", CircleImageView.class);
    imgHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pex2header_nickname, "field 'tvNickname' and method 'onViewClick'");
    target.tvNickname = Utils.castView(view, R.id.tv_pex2header_nickname, "field 'tvNickname'", TextView.class);
    tvNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tvDzCount = Utils.findRequiredViewAsType(source, R.id.tv_pex2header_dz_count, "field 'tvDzCount'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_pex2header_money, "field 'tvMoney'", TextView.class);
    target.tvTodayCoin = Utils.findRequiredViewAsType(source, R.id.tv_pex2header_today_coin, "field 'tvTodayCoin'", TextView.class);
    target.bannerTopLine = Utils.findRequiredView(source, R.id.p2_pheader_banner_top_line, "field 'bannerTopLine'");
    target.banner = Utils.findRequiredViewAsType(source, R.id.p2_pheader_banner, "field 'banner'", Banner.class);
    target.inviteTopLine = Utils.findRequiredView(source, R.id.p2_pheader_invite_top_Line, "field 'inviteTopLine'");
    view = Utils.findRequiredView(source, R.id.rl_personex2_invite_friend, "field 'rlInviteFriend' and method 'onViewClick'");
    target.rlInviteFriend = Utils.castView(view, R.id.rl_personex2_invite_friend, "field 'rlInviteFriend'", RelativeLayout.class);
    rlInviteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.imgInviteFriendLeft = Utils.findRequiredViewAsType(source, R.id.img_invite_friend_left, "field 'imgInviteFriendLeft'", ImageView.class);
    target.tvInviteFriendTitle = Utils.findRequiredViewAsType(source, R.id.tv_invite_friend_title, "field 'tvInviteFriendTitle'", TextView.class);
    target.tvInviteFriendDesc = Utils.findRequiredViewAsType(source, R.id.tv_invite_friend_desc, "field 'tvInviteFriendDesc'", TextView.class);
    target.imgInviteFriendRight = Utils.findRequiredViewAsType(source, R.id.img_invite_friend_right, "field 'imgInviteFriendRight'", ImageView.class);
    target.imgInviteFriendShare = Utils.findRequiredViewAsType(source, R.id.img_invite_friend_share, "field 'imgInviteFriendShare'", ImageView.class);
    target.inviteDot = Utils.findRequiredView(source, R.id.view_invite_dot, "field 'inviteDot'");
    // llMyTask and llRedPackage are the last views that need both a fragment field and a click
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_personex_my_task, "field 'llMyTask' and method 'onViewClick'");
    target.llMyTask = Utils.castView(view, R.id.ll_personex_my_task, "field 'llMyTask'", LinearLayout.class);
    llMyTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.taskDot = Utils.findRequiredView(source, R.id.view_task_dot, "field 'taskDot'");
    view = Utils.findRequiredView(source, R.id.ll_personex_red_package, "field 'llRedPackage' and method 'onViewClick'");
    target.llRedPackage = Utils.castView(view, R.id.ll_personex_red_package, "field 'llRedPackage'", LinearLayout.class);
    llRedPackageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // From here on, views are found only for the click handler. No fragment field receives them,
    // so the description names just the method, and the reference lives only in this binding's
    // field.
    view = Utils.findRequiredView(source, R.id.ll_personex_wallet, "method 'onViewClick'");
    walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personex_mylike, "method 'onViewClick'");
    myLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personex_setting, "method 'onViewClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // dzCount, money and todayCoin are the containers around tvDzCount, tvMoney and tvTodayCoin,
    // so taps anywhere in those rows reach onViewClick, not just taps on the text.
    view = Utils.findRequiredView(source, R.id.ll_perx2header_dz_count, "method 'onViewClick'");
    dzCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pex2header_money, "method 'onViewClick'");
    moneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pex2header_today_coin, "method 'onViewClick'");
    todayCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  /**
   * Clears in two phases: first the fragment's view fields, then the listeners on the views held
   * here.
   */
  @Override
  public void unbind() {
    PersonFragmentEx2 target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target before any clearing means that a call which fails partway still leaves
    // the binding marked as released.
    this.target = null;

    // Only the fragment fields this binding assigned are cleared; the views themselves are left in
    // the layout untouched.
    target.topBg = null;
    target.imgMs = null;
    target.tvRedPoint = null;
    target.imgSign = null;
    target.signDot = null;
    target.imgSignTips = null;
    target.swipeRefreshLayout = null;
    target.scrollView = null;
    target.rlHeader = null;
    target.rlTopBanner = null;
    target.imgHe = null;
    target.imgHead = null;
    target.tvNickname = null;
    target.tvDzCount = null;
    target.tvMoney = null;
    target.tvTodayCoin = null;
    target.bannerTopLine = null;
    target.banner = null;
    target.inviteTopLine = null;
    target.rlInviteFriend = null;
    target.imgInviteFriendLeft = null;
    target.tvInviteFriendTitle = null;
    target.tvInviteFriendDesc = null;
    target.imgInviteFriendRight = null;
    target.imgInviteFriendShare = null;
    target.inviteDot = null;
    target.llMyTask = null;
    target.taskDot = null;
    target.llRedPackage = null;

    // Listeners are removed through the views kept here, because six of these views have no
    // fragment field and the fragment's fields are already null. Removing them drops the anonymous
    // listeners that capture target, so the view tree no longer references the fragment.
    imgMsView.setOnClickListener(null);
    imgMsView = null;
    imgSignView.setOnClickListener(null);
    imgSignView = null;
    imgHeadView.setOnClickListener(null);
    imgHeadView = null;
    tvNicknameView.setOnClickListener(null);
    tvNicknameView = null;
    rlInviteFriendView.setOnClickListener(null);
    rlInviteFriendView = null;
    llMyTaskView.setOnClickListener(null);
    llMyTaskView = null;
    llRedPackageView.setOnClickListener(null);
    llRedPackageView = null;
    walletView.setOnClickListener(null);
    walletView = null;
    myLikeView.setOnClickListener(null);
    myLikeView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    dzCountView.setOnClickListener(null);
    dzCountView = null;
    moneyView.setOnClickListener(null);
    moneyView = null;
    todayCoinView.setOnClickListener(null);
    todayCoinView = null;
  }
}
