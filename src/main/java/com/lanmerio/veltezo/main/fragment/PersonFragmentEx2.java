/*
 * Renders the signed-in user's profile page: a header with avatar, nickname and balances, a
 * sign-in button, a message badge, an optional header banner, a middle image carousel, task and
 * invite rows, and a video strip. onCreateView inflates and binds the layout, then creates and
 * attaches a presenter. onResume and pull-to-refresh both ask that presenter to load data, and it
 * answers through showUserInfo, showMemberHome, setRefreshing and showSignReward. Those callbacks
 * store the server-supplied URLs that the click handlers later open through ARouter. onDestroyView
 * unbinds the views, detaches the presenter and cancels any open dialog.
 */
package com.lanmerio.veltezo.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.controller.HeaderMenuController;
import com.lanmerio.veltezo.storage.prefs.SettingsStore;
import com.lanmerio.veltezo.util.BannerImageLoader;
import com.lanmerio.veltezo.utils.StatUtil;
import com.lanmerio.veltezo.main.presenter.PersonPresenterImpl;
import com.lanmerio.veltezo.main.contract.PersonPresenter2;
import com.lanmerio.veltezo.main.contract.PersonView2;
import com.lanmerio.veltezo.view.dialog.InputInviteCodeDialog;
import com.lanmerio.veltezo.view.dialog.UserCheckInRewardDialog;
import com.lanmerio.veltezo.view.fragment.BaseFragment;
import com.lanmerio.veltezo.widgets.GetMoneyTipImage;
import com.lanmerio.veltezo.widgets.PersonHeaderBanner;
import com.lanmerio.veltezo.widgets.PersonScrollView;
import com.lanmerio.veltezo.widgets.myvideo.MyVideoItemView;
import com.lanmerio.veltezo.widgets.myvideo.handler.MyVideoItemHandler;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.ypbasemodule.push.ActivityStackManager;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.helper.NumberFormatUtils;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd134;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.enums.HandlerType;
import com.lanmerio.ypcommondefinemodule.model.FindBannerItemModel;
import com.lanmerio.ypcommondefinemodule.model.MemberInfoMenuModel;
import com.lanmerio.ypcommondefinemodule.model.NewSignModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.model.V2MemberMyhomeModel;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the swipe layout's refresh listener, so a pull gesture and
 * onResume go through the same onRefresh path.
 */
public class PersonFragmentEx2 extends BaseFragment implements PersonView2, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = PersonFragmentEx2.class.getSimpleName();

    private View rootView;
    private Unbinder unbinder;

    @BindView(R.id.rl_pex2header)
    RelativeLayout rlHeader;
    @BindView(R.id.scroll_view_pex2)
    PersonScrollView scrollView;
    @BindView(R.id.img_perx2_tips)
    GetMoneyTipImage imgSignTips;
    @BindView(R.id.swipe_view_pex2)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * All presenter calls go through this weak reference and check get() for null first, so a
     * missing presenter turns a click or refresh into a no-op instead of a crash.
     */
    private WeakReference<PersonPresenter2> presenterRef;
    private PersonPresenter2 presenterHolder;

    @BindView(R.id.p2_pheader_invite_top_Line)
    View inviteTopLine;
    @BindView(R.id.rl_personex2_invite_friend)
    RelativeLayout rlInviteFriend;
    @BindView(R.id.img_invite_friend_left)
    ImageView imgInviteFriendLeft;
    @BindView(R.id.tv_invite_friend_title)
    TextView tvInviteFriendTitle;
    @BindView(R.id.tv_invite_friend_desc)
    TextView tvInviteFriendDesc;
    @BindView(R.id.img_invite_friend_right)
    ImageView imgInviteFriendRight;
    @BindView(R.id.view_invite_dot)
    View inviteDot;
    @BindView(R.id.img_invite_friend_share)
    ImageView imgInviteFriendShare;
    @BindView(R.id.view_pex2_top_bg)
    View topBg;
    @BindView(R.id.img_pex2header)
    ImageView imgHe;
    @BindView(R.id.rl_pex2header_banner)
    PersonHeaderBanner rlTopBanner;
    /**
     * Drives the header banner. showUserInfo replaces it on each call that carries a header banner
     * and keeps it here so a later call can stop it.
     */
    private HeaderMenuController headerMenuController;
    @BindView(R.id.p2_pheader_banner)
    Banner banner;
    @BindView(R.id.p2_pheader_banner_top_line)
    View bannerTopLine;

    @BindView(R.id.img_pex2header_icon)
    CircleImageView imgHead;
    @BindView(R.id.img_perx2_top_msg)
    ImageView imgMs;
    @BindView(R.id.img_perx2_top_sign)
    ImageView imgSign;
    @BindView(R.id.tv_pex2__top_red_point)
    TextView tvRedPoint;
    @BindView(R.id.view_sign_dot)
    View signDot;
    @BindView(R.id.tv_pex2header_dz_count)
    TextView tvDzCount;
    @BindView(R.id.tv_pex2header_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_pex2header_money)
    TextView tvMoney;
    @BindView(R.id.tv_pex2header_today_coin)
    TextView tvTodayCoin;
    @BindView(R.id.ll_personex_my_task) LinearLayout llMyTask;
    @BindView(R.id.ll_personex_red_package) LinearLayout llRedPackage;
    @BindView(R.id.view_task_dot) View taskDot;
    /**
     * Set by showMemberHome only while the task row is displayed. The task row's click passes it
     * to the web view, so it holds the last URL that was shown.
     */
    private String taskUrl;

    /**
     * Dialog references are kept so a second open cancels the one already showing and so
     * onDestroyView can dismiss whatever is still on screen.
     */
    private InputInviteCodeDialog inviteCodeDialog;
    private UserCheckInRewardDialog checkInDialog;

    /**
     * Scroll distance in pixels (70dp) over which the top background fades from transparent to
     * opaque.
     */
    private float scrollThreshold;
    /**
     * Full header height (235dp). setHeaderHeight compares against it to decide whether the header
     * banner gets its 12dp bottom margin.
     */
    private int headerMaxHeight;
    private int headerBottomMargin;

    /**
     * Copy of the last middle banner list. The carousel click listener reads this field, not the
     * model it was built from, so a tap maps its position into the most recent data.
     */
    private List<FindBannerItemModel> middleBannerItems;

    /**
     * Balance and coin page URLs from the last showUserInfo. Their click cases do nothing while
     * they are empty.
     */
    private String coinsUrl;
    private String amountUrl;
    private String inviteUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_person_ex2, container, false);
        // ButterKnife must bind before initData and initListeners, because both touch the bound
        // views.
        unbinder = ButterKnife.bind(this, rootView);

        initData();
        initListeners();

        return rootView;
    }

    private void initData() {
        // Pixel sizes are computed once here from dp. The avatar size must be set before the first
        // showUserInfo builds the resized avatar URL.
        scrollThreshold = ScreenUtils.dp2px(getViewContext(), 70.0F);
        headerMaxHeight = ScreenUtils.dp2px(getViewContext(), 235.0F);
        headerBottomMargin = ScreenUtils.dp2px(getViewContext(), 12.0F);
        avatarWidth = ScreenUtils.dp2px(getViewContext(), 70.0F);
        avatarHeight = avatarWidth;

        // Attach the view before binding so the presenter can call back as soon as onResume
        // triggers loadData. onResume always runs after this method.
        PersonPresenter2 presenter = new PersonPresenterImpl();
        presenter.attachView(this);
        bindPresenter(presenter);

        // The video strip gets a shared handler from the activity stack manager. If the layout or
        // the manager has none, the strip stays unwired.
        final MyVideoItemView videoView = (MyVideoItemView) rootView.findViewById(R.id.ll_my_videos);
        if (videoView != null) {
            MyVideoItemHandler handler = (MyVideoItemHandler)
                    ActivityStackManager.getInstance().getHandler(HandlerType.kHLTMyVideoItem);
            if (handler != null) {
                handler.bindView(videoView);
                videoView.setHandler(handler);
            }
        }
    }

    private void initListeners() {
        scrollView.setOnScrollListener(new PersonScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                LogUtils.debug(TAG, "scrollY:" + scrollY);
                // Maps the scroll offset linearly onto alpha up to the threshold and caps it at
                // opaque past it. For example, with a 210px threshold (70dp at density 3), scrollY
                // 105 gives alpha 0.5, and anything above 210 gives 1.0.
                if (scrollY <= scrollThreshold) {
                    float alpha = (float) scrollY / scrollThreshold;
                    topBg.setAlpha(alpha);
                } else {
                    topBg.setAlpha(1.0F);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @OnClick({R.id.ll_personex_my_task, R.id.ll_personex_red_package, R.id.ll_personex_setting, R.id.ll_personex_mylike,
            R.id.rl_personex2_invite_friend, R.id.ll_personex_wallet, R.id.ll_pex2header_today_coin, R.id.ll_pex2header_money,
            R.id.ll_perx2header_dz_count, R.id.img_pex2header_icon, R.id.tv_pex2header_nickname, R.id.img_perx2_top_msg,
            R.id.img_perx2_top_sign})
    public void onViewClick(View v) {
        // A null context means the layout was never inflated. The fast-click check drops repeated
        // taps so one touch cannot open a page twice.
        if (getViewContext() == null || ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ll_personex_setting:
                StatUtil.report("16");
                ARouter.getInstance().build("/activity/setting_2").navigation(getContext());
                break;
            case R.id.tv_pex2header_nickname:
            case R.id.img_pex2header_icon:
                ARouter.getInstance().build("/activity/user_info_2").navigation(getViewContext());
                break;
            case R.id.ll_personex_red_package:
                StatUtil.report("10");
                // Any invite-code dialog still showing is cancelled before a new one replaces the
                // reference, so only one is on screen at a time.
                if (inviteCodeDialog != null && inviteCodeDialog.isShowing()) {
                    inviteCodeDialog.cancel();
                }
                inviteCodeDialog = new InputInviteCodeDialog(getViewContext());
                inviteCodeDialog.show();
                // On dismiss the soft keyboard is hidden and the presenter is told, presumably so
                // it can reload state that the code entry changed. Both steps are guarded against
                // a lost context or presenter.
                inviteCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (getViewContext() != null) {
                            ScreenUtils.hideSoftInput((Activity) getViewContext());
                        }
                        if (presenterRef != null && presenterRef.get() != null) {
                            presenterRef.get().onInviteCodeDialogDismiss();
                        }
                    }
                });
                break;
            case R.id.ll_perx2header_dz_count:
                ToastUtils.show("多发视频,获赞赚零钱");
                StatUtil.report("4");
                break;
            case R.id.ll_pex2header_money:
                // The web view is opened only when the last showUserInfo supplied a non-empty
                // balance URL. The same guard applies to the coin URL below.
                if (getViewContext() != null && !TextUtils.isEmpty(amountUrl)) {
                    StatUtil.report("5");
                    ARouter.getInstance().build("/activity/webview")
                            .withString("field_url", UrlUtils.buildUrl(getViewContext(), amountUrl))
                            .navigation(getViewContext());
                }
                break;
            case R.id.ll_pex2header_today_coin:
                if (getViewContext() != null && !TextUtils.isEmpty(coinsUrl)) {
                    StatUtil.report("6");
                    ARouter.getInstance().build("/activity/webview")
                            .withString("field_url", UrlUtils.buildUrl(getViewContext(), coinsUrl))
                            .navigation(getViewContext());
                }
                break;
            case R.id.img_perx2_top_msg:
                StatUtil.report("8");
                ARouter.getInstance().build("/activity/webview")
                        .withString("field_url", UrlUtils.getUrl(getViewContext(), UrlUtils.UrlType.MESSAGE_CENTER))
                        .navigation(getViewContext());
                break;
            case R.id.img_perx2_top_sign:
                StatUtil.report("9");
                // Sign-in is delegated to the presenter, which answers through showSignReward when
                // a reward comes back.
                if (presenterRef != null && presenterRef.get() != null) {
                    presenterRef.get().onSignClick();
                }
                break;
            case R.id.ll_personex_my_task:
                ARouter.getInstance().build("/activity/webview")
                        .withString("field_url", UrlUtils.buildUrl(getViewContext(), taskUrl))
                        .navigation(getViewContext());
                StatUtil.report("18");
                break;
            case R.id.ll_personex_wallet:
                ARouter.getInstance().build("/activity/webview")
                        .withString("field_url", UrlUtils.getUrl(getViewContext(), UrlUtils.UrlType.INCOME))
                        .navigation(getViewContext());
                StatUtil.report("17");
                break;
            case R.id.ll_personex_mylike:
                // Opens the my-video screen with top index 1 selected and, unlike the other
                // routes, navigates without passing a context.
                ARouter.getInstance().build("/activity/my_video")
                        .withInt("key_my_video_top_index", 1)
                        .navigation();
                StatUtil.report("15");
                break;
            case R.id.rl_personex2_invite_friend:
                ARouter.getInstance().build("/activity/webview")
                        .withString("field_url", UrlUtils.buildUrl(getViewContext(), inviteUrl))
                        .navigation(getViewContext());
                StatUtil.report("11");
                break;
        }
    }

    @Override
    public boolean bindPresenter(ComponentMarker presenter) {
        if (presenter != null) {
            // A null presenter keeps any earlier reference. A strong reference is also held so
            // the presenter lives as long as this fragment; every use still checks get() for null.
            presenterHolder = (PersonPresenter2) presenter;
            presenterRef = new WeakReference<>((PersonPresenter2) presenter);
        }
        return true;
    }

    @Override
    public void onResume() {
        // Reloading on every resume keeps balances and badges current after the user returns from
        // any page opened here.
        super.onResume();
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // ButterKnife's unbind nulls the bound fields, which is why imgSignTips and
        // swipeRefreshLayout are null-checked afterwards.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Detaching stops the presenter from treating this destroyed view hierarchy as its view.
        if (presenterRef != null && presenterRef.get() != null) {
            presenterRef.get().detachView();
        }
        if (inviteCodeDialog != null && inviteCodeDialog.isShowing()) {
            inviteCodeDialog.cancel();
        }
        if (checkInDialog != null && checkInDialog.isShowing()) {
            checkInDialog.cancel();
        }
        if (imgSignTips != null) {
            imgSignTips.stop();
        }
    }

    @Override
    public Context getViewContext() {
        // Returns null until onCreateView has inflated the layout. Every callback and click
        // handler uses this as its guard before touching the views.
        return rootView != null ? rootView.getContext() : null;
    }

    private int avatarWidth;
    private int avatarHeight;

    /**
     * Fills the header from the user model. Step order matters because the method returns early,
     * before the carousel setup, when there are no middle banner items.
     */
    @Override
    public void showUserInfo(UserModel userModel) {
        if (userModel == null || getViewContext() == null) {
            return;
        }
        // The sign-in tip is shown once per install. The flag is persisted before the tip is
        // displayed, so it will not reappear even if this view is destroyed mid-show.
        if (!SettingsStore.isSignTipShown(getViewContext())) {
            SettingsStore.setSignTipShown(getViewContext(), true);
            imgSignTips.show(28);
        }

        if (userModel.getHeaderBanner() != null) {
            // The header banner listener resizes the header. A banner change restores the standard
            // height (max minus the 12dp margin), and a height change adds the reported difference
            // to the full height.
            rlTopBanner.setOnHeaderBannerListener(new PersonHeaderBanner.OnHeaderBannerListener() {
                @Override
                public void onBannerChanged(int position, boolean isInBanner) {
                    setHeaderHeight(headerMaxHeight - headerBottomMargin);
                    if (isInBanner && presenterRef != null && presenterRef.get() != null) {
                        presenterRef.get().onHeaderBannerChanged();
                    }
                }

                @Override
                public void onHeightChanged(int diffHeight) {
                    setHeaderHeight(headerMaxHeight + diffHeight);
                }
            });
            rlTopBanner.setHeaderBanner(userModel.getHeaderBanner());
            // Any previous controller is stopped only when the new banner's type is 4. In every
            // case a new controller is then built from the banner's type and URL and started.
            if (headerMenuController != null
                    && userModel.getHeaderBanner().getType() == 4) {
                headerMenuController.stop();
            }

            MemberInfoMenuModel topBannerModel = new MemberInfoMenuModel();
            topBannerModel.setModelType(userModel.getHeaderBanner().getType());
            topBannerModel.setUrl(userModel.getHeaderBanner().getUrl());
            headerMenuController = new HeaderMenuController(rlTopBanner, topBannerModel);
            headerMenuController.start();
        } else {
            // Without a header banner the header uses the shorter height, which also removes the
            // banner's bottom margin in setHeaderHeight.
            setHeaderHeight(headerMaxHeight - headerBottomMargin);
        }

        coinsUrl = userModel.getCoins_url();
        amountUrl = userModel.getAmount_url();
        middleBannerItems = userModel.getMiddle_banner();

        // Requests a square resized webp of the avatar at the avatar's pixel size, for example
        // w_210,h_210 at density 3. On success the same bitmap is copied into the large header
        // image, which keeps the two images matched.
        ImageLoader2.load(getViewContext(), userModel.getAvatar() + "?x-oss-process=image/resize,w_"
                        + avatarWidth + ",h_" + avatarHeight + "/format,webp",
                imgHead, new ImageLoader2.ImageLoadListener() {
                    @Override
                    public void onStart() {}
                    @Override
                    public void onSuccess(String uri, ImageView imageView) {
                        if (imageView != null && getViewContext() != null) {
                            try {
                                imgHe.setImageBitmap(((BitmapDrawable) imageView.getDrawable()).getBitmap());
                            } catch (Exception e) {
                            }
                        }
                    }
                    @Override
                    public void onFailed(String uri, ImageView imageView) {}
                },
                null, false);
        tvNickname.setText(TextUtils.isEmpty(userModel.getNickname()) ? "昵称未知" : userModel.getNickname());
        tvDzCount.setText(NumberFormatUtils.format(userModel.getVideo_thumbs_num()));
        tvMoney.setText(userModel.getFormat_total_amount());
        tvTodayCoin.setText(userModel.getFormat_total_coins());

        //签到和消息
        if (userModel.getQuick_task() != null) {
            imgSign.setVisibility(View.VISIBLE);
            // The sign button is selected unless the quick task type is 2. The dot shows exactly
            // when the button is not selected, that is, when the type is 2.
            imgSign.setSelected(userModel.getQuick_task().getType() != 2);
            signDot.setVisibility(imgSign.isSelected() ? View.GONE : View.VISIBLE);
        } else {
            imgSign.setVisibility(View.GONE);
            signDot.setVisibility(View.GONE);
        }

        //banner
        ViewGroup.LayoutParams bannerLayoutParams = banner.getLayoutParams();
        // The carousel always spans the screen width. An empty or missing list collapses it to
        // height 0 and hides its divider.
        bannerLayoutParams.width = ScreenUtils.getScreenWidth(getViewContext());
        if (userModel.getMiddle_banner() == null
                || userModel.getMiddle_banner().isEmpty()) {
            bannerLayoutParams.height = 0;
            banner.setLayoutParams(bannerLayoutParams);
            bannerTopLine.setVisibility(View.GONE);
            return;
        }

        bannerTopLine.setVisibility(View.VISIBLE);

        List imageUrls = new ArrayList();
        for(FindBannerItemModel itemModel : userModel.getMiddle_banner()){
            imageUrls.add(itemModel.getResize_cover_image());
        }
        // Height comes from the first item's image ratio times the width. For example, a ratio of
        // 0.3 on a 1080px screen gives 324. A ratio of 0 or less falls back to width*12/75, so
        // 1080 gives 172 after integer division.
        int height = (int)(userModel.getMiddle_banner().get(0).getImage_ratio() * bannerLayoutParams.width);
        bannerLayoutParams.height = height <= 0 ? bannerLayoutParams.width * 12 / 75  : height;
        banner.setLayoutParams(bannerLayoutParams);
        banner.setImages(imageUrls);
        banner.setImageLoader(new BannerImageLoader());
        // The server's interval is in seconds and the carousel expects milliseconds, so 3 becomes
        // 3000.
        banner.setDelayTime(userModel.getTime() * 1000);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Taps are ignored when repeated too fast or before a list is stored. Any failure
                // while resolving or opening the item is swallowed.
                if (ClickUtils.isFastClick() || middleBannerItems == null) {
                    return;
                }
                try {
                    StatUtil.report("3");
                    FindBannerItemModel itemModel = middleBannerItems.get(position);
                    onBannerItemClick(itemModel);
                } catch (Exception e) {
                }
            }
        });
        banner.start();
    }

    @Override
    public boolean isViewVisible() {
        // Lets the presenter skip updates while the fragment is not visible.
        return isVisible();
    }

    @Override
    public void showMemberHome(V2MemberMyhomeModel fragmentModel) {
        if (fragmentModel == null || getViewContext() == null) {
            return;
        }

        //消息
        int unreadCount = fragmentModel.getUnread_message_count();
        // The badge is capped at 99: a count of 150 shows as 99+, a count of 5 shows as 5, and 0
        // or less hides the badge.
        if (unreadCount > 0) {
            tvRedPoint.setVisibility(View.VISIBLE);
            String unReadCountStr = "";
            if (unreadCount > 99){//消息上限是99
                unReadCountStr = String.format(String.valueOf(99) + "%s", "+");
            } else {
                unReadCountStr = String.valueOf(unreadCount);
            }
            tvRedPoint.setText(unReadCountStr);
        } else {
            tvRedPoint.setVisibility(View.GONE);
        }

        // The invite-code entry row appears only when the server both sends that section and marks
        // it displayed.
        if (fragmentModel.getInput_invite_code() != null
                && fragmentModel.getInput_invite_code().isDisplay()) {
            llRedPackage.setVisibility(View.VISIBLE);
        } else {
            llRedPackage.setVisibility(View.GONE);
        }
        //任务
        if (fragmentModel.getTask() != null && fragmentModel.getTask().isDisplay()) {
            llMyTask.setVisibility(View.VISIBLE);
            // When hidden, taskUrl keeps its previous value. The row cannot be tapped while it is
            // gone, so the stale URL is not used.
            taskDot.setVisibility(fragmentModel.getTask().hasNew() ? View.VISIBLE : View.GONE);
            taskUrl = fragmentModel.getTask().getUrl();
        } else {
            llMyTask.setVisibility(View.GONE);
        }

        //分享
        if (fragmentModel.getInvite() == null || !fragmentModel.getInvite().isDisplay()) {
            rlInviteFriend.setVisibility(View.GONE);
            inviteTopLine.setVisibility(View.GONE);
            return;
        }
        inviteUrl = fragmentModel.getInvite().getUrl();

        ImageLoader2.load(getViewContext(), fragmentModel.getInvite().getIcon(), imgInviteFriendLeft,
                28, 38);
        tvInviteFriendTitle.setText(fragmentModel.getInvite().getTitle());
        tvInviteFriendDesc.setText(fragmentModel.getInvite().getDesc());
        // Without a share button the row shows an arrow and an optional new dot. With one, the row
        // shows the server's share image and hides both.
        if (!fragmentModel.getInvite().show_share_button()) {
            imgInviteFriendRight.setVisibility(View.VISIBLE);
            inviteDot.setVisibility(fragmentModel.getInvite().hasNew() ? View.VISIBLE : View.GONE);
            imgInviteFriendShare.setVisibility(View.GONE);
        } else {
            ImageLoader2.load(getViewContext(), fragmentModel.getInvite().getShare_button_image(),
                    imgInviteFriendShare, 84, 48);
            imgInviteFriendShare.setVisibility(View.VISIBLE);
            inviteDot.setVisibility(View.GONE);
            imgInviteFriendRight.setVisibility(View.GONE);
        }
        rlInviteFriend.setVisibility(View.VISIBLE);
        inviteTopLine.setVisibility(View.VISIBLE);
    }

    /**
     * Routes a carousel item. Type 1 opens the video detail screen with the item's file id, and
     * type 2 opens its URL in the web view. Any other type falls through to the show_type values:
     * WeChat binding, phone binding or editing profile info. An unmatched item only sends the
     * report.
     */
    public void onBannerItemClick(FindBannerItemModel findBannerItemModel) {
        if (findBannerItemModel == null || getViewContext() == null) {
            return;
        }
        Context context = getViewContext();
        Bundle bundle = new Bundle();
        // The report is sent immediately on each tap, before the item type is examined.
        ReportCmd134 reportCmd134 = new ReportCmd134("4");
        reportCmd134.reportImmediatelly();

        if (findBannerItemModel.getType().equals("1")) {
            bundle.putString("key_video_file_id", findBannerItemModel.getLink().getFile_id());
            bundle.putBoolean("key_is_from_web", true);
            ARouter.getInstance().build("/activity/new_detail_activity")
                    .with(bundle)
                    .navigation(context);
        } else if (findBannerItemModel.getType().equals("2")) {
            ARouter.getInstance().build("/activity/webview").withString(
                    "field_url", UrlUtils.buildUrl(context, findBannerItemModel.getLink().getUrl()))
                    .navigation(context);
        } else if (findBannerItemModel.getShow_type().equals("bind_wx")) {
            // Stores a marker in preferences before starting WeChat authorisation, then registers
            // with the first configured app id. Authorisation requests the user-info scope.
            PreferenceUtil.putInt(context, "key_wechat_click", 9);
            String appId = AppInfoUtil.getWxAppIds(context)[0];
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            api.registerApp(appId);

            // 第一步 发送消息给微信
            final SendAuth.Req req = new SendAuth.Req();
            // 应用授权作用域
            req.scope = "snsapi_userinfo";
            req.state = "test";

            // Warns when WeChat is not installed or the request could not be sent. Success
            // produces no message here.
            if (!api.isWXAppInstalled()) {
                ToastUtils.show("未安装微信客户端", ToastUtils.ToastType.WARNING);
            } else if (!api.sendReq(req)) {
                ToastUtils.show("跳转微信失败", ToastUtils.ToastType.WARNING);
            }
        } else if (findBannerItemModel.getShow_type().equals("bind_telephone")) {
            bundle.putBoolean("key_is_setting_to_login", true);
            ARouter.getInstance().build("/activity/login")
                    .with(bundle)
                    .navigation(context);
        } else if (findBannerItemModel.getShow_type().equals("modify_member_info")) {
            ARouter.getInstance().build("/activity/user_info_2")
                    .navigation(context);
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // Guarded because the presenter may finish loading after onDestroyView has unbound the
        // layout.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(isRefreshing);
        }
    }

    @Override
    public void showSignReward(NewSignModel newSignModel) {
        // The reward dialog needs a live activity. Any reward dialog already showing is cancelled
        // first so only the newest reward is displayed.
        if (newSignModel != null && AppInfoUtil.isActivityAlive(getActivity())) {
            if (checkInDialog != null && checkInDialog.isShowing()) {
                checkInDialog.cancel();;
            }
            checkInDialog = new UserCheckInRewardDialog(getActivity(), newSignModel);
            checkInDialog.show();
        }
    }

    @Override
    public void onRefresh() {
        // Both the swipe gesture and onResume land here. Without a presenter nothing loads and the
        // spinner is not stopped by this method.
        if (presenterRef != null && presenterRef.get() != null) {
            presenterRef.get().loadData();
        }
    }

    /**
     * Sets the header to the given height and gives the header banner a 12dp bottom margin only
     * when the height reaches headerMaxHeight. The shorter default height (max minus 12dp) gives
     * margin 0.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams headerLayoutParams = rlHeader.getLayoutParams();
        headerLayoutParams.height = height;
        rlHeader.setLayoutParams(headerLayoutParams);

        int bannerMBottom = height < headerMaxHeight ? 0 : ScreenUtils.dp2px(getViewContext(), 12.0F);
        RelativeLayout.LayoutParams bannerLayoutParams = (RelativeLayout.LayoutParams) rlTopBanner.getLayoutParams();
        bannerLayoutParams.setMargins(0, bannerLayoutParams.topMargin, 0, bannerMBottom);
        rlTopBanner.setLayoutParams(bannerLayoutParams);
    }
}
