/*
 * Shows the user's own page: a header with avatar, nickname, level badge, coin, money and
 * watch-time figures, a quick-task sign area, and a menu whose groups come from the server and are
 * built into widgets. onResume and pull-to-refresh send HTTP requests carrying the stored token,
 * and every reply arrives in onResponse, which routes it by request id to a handler that updates
 * fields and views. Requests chain: a menu success triggers the heart request, and a sign-in reply
 * reloads both user info and menu. Heart results are turned into EventBus posts for other screens,
 * while the fragment itself listens for login, refresh and record-video events.
 */
package com.lanmerio.veltezo.view.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.controller.HeaderMenuController;
import com.lanmerio.veltezo.manager.PlaybackManager;
import com.lanmerio.veltezo.factory.PersonGroupFactory;
import com.lanmerio.veltezo.view.dialog.BindPhoneTipsDialog;
import com.lanmerio.veltezo.view.dialog.InputInviteCodeDialog;
import com.lanmerio.veltezo.view.dialog.UserCheckInRewardDialog;
import com.lanmerio.veltezo.view.fragment.base.RefreshableFragment;
import com.lanmerio.veltezo.widgets.PersonScrollView;
import com.lanmerio.veltezo.widgets.personGroup.BasePersonGroupView;
import com.lanmerio.veltezo.widgets.personGroup.PersonBannerGroup;
import com.lanmerio.veltezo.widgets.personGroup.PersonGroupView1;
import com.lanmerio.veltezo.widgets.personGroup.PersonGroupView4;
import com.lanmerio.veltezo.widgets.personGroup.PersonGroupViewGetCash;
import com.lanmerio.ypbasemodule.push.ActivityStackManager;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd134;
import com.lanmerio.veltezo.manager.LoginManager;
import com.lanmerio.ypcommondefinemodule.contract.TrackingCallback;
import com.lanmerio.ypcommondefinemodule.enums.HandlerType;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.MessageDotEvent;
import com.lanmerio.ypcommondefinemodule.event.NewFollowVideoEvent;
import com.lanmerio.ypcommondefinemodule.event.PushHistoryEvent;
import com.lanmerio.ypcommondefinemodule.event.RecordEvent;
import com.lanmerio.ypcommondefinemodule.event.RedEnvelopeEvent;
import com.lanmerio.ypcommondefinemodule.event.RefreshPersonCenterEvent;
import com.lanmerio.ypcommondefinemodule.event.ReleaseVideoEvent;
import com.lanmerio.ypcommondefinemodule.event.TryTakeVideoEvent;
import com.lanmerio.ypcommondefinemodule.event.UpgradeEvent;
import com.lanmerio.ypcommondefinemodule.model.HeartModel;
import com.lanmerio.ypcommondefinemodule.model.MemberInfoMenuModel;
import com.lanmerio.ypcommondefinemodule.model.NewPerson2Model;
import com.lanmerio.ypcommondefinemodule.model.NewSignModel;
import com.lanmerio.ypcommondefinemodule.model.ReportModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 新我的页面
 */
public class NewPersonFragment2 extends RefreshableFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, PersonGroupFactory.SpecialClickListener,HttpRequest.HttpCallback {

    private static final String TAG = NewPersonFragment2.class.getSimpleName();

    @BindView(R.id.swipe_view_p2)
    SwipeRefreshLayout fpersonSwipe;

    @BindView(R.id.tv_p2_title)
    TextView tvTitle;
    @BindView(R.id.img_p2_head)
    ImageView imgHead;
    @BindView(R.id.tv_p2_nickname)
    TextView tvNickname;
    @BindView(R.id.img_p2_level)
    ImageView imgLevel;
    @BindView(R.id.tv_p2_coin)
    TextView tvCoin;
    @BindView(R.id.tv_p2_money)
    TextView tvMoney;
    @BindView(R.id.tv_p2_watch_time)
    TextView tvWatchTime;
    @BindView(R.id.img_p2_sign)
    ImageView imgSign;
    @BindView(R.id.tv_p2_sign_every_day)
    TextView tvSignEveryDay;
    @BindView(R.id.tv_p2_sign_coin)
    TextView tvSignCoin;
    @BindView(R.id.scroll_view_p2)
    PersonScrollView mFpersonScrollView;
    @BindView(R.id.ll_p2_menu)
    LinearLayout llP2Menu;
    /**
     * Tapping this area runs onQuickTaskClick; refreshUserInfo sets its visibility and selected
     * state from the quick task's type.
     */
    @BindView(R.id.rl_p2_sign)
    View signArea;

    /**
     * Loaded from the local cache in initData so the header can be filled before any reply
     * arrives; replaced and saved again on each successful user-info reply.
     */
    private UserModel userModel;//用户信息
    /**
     * The outer list holds menu groups and each inner list holds that group's items; buildMenu
     * turns every non-empty inner list into one inflated group layout.
     */
    private List<List<MemberInfoMenuModel>> menuList;//菜单列表
    private HeaderMenuController personPresenter;
    private BindPhoneTipsDialog bindPhoneDialog;
    /**
     * Kept so that opening a second invite dialog cancels the first, and so onDestroy can cancel
     * one that is still showing.
     */
    private InputInviteCodeDialog inviteCodeDialog;

    /**
     * Scroll distance in pixels over which the scroll listener fades the title from transparent to
     * opaque.
     */
    private float titleScrollThreshold = ScreenUtils.dp2px(getContext(), 60.0f);
    /**
     * Pixel defaults, replaced in initData by dp conversions (55 dp avatar, 36 by 15 dp badge)
     * when a context exists; refreshUserInfo puts these sizes into the image URLs so the images
     * are requested at display size.
     */
    private int avatarWidth = 120;
    private int avatarHeight = 120;
    private int levelWidth = 72;
    private int levelHeight = 30;

    /**
     * Taken from LoginManager in onResume and overwritten from NetworkUtils in requestUserInfo;
     * every request sends whatever value it holds at that moment.
     */
    private String token;
    /**
     * Key under which the user model is read from and saved to the local cache.
     */
    private String userId;
    /**
     * While true, stopRefresh leaves the pull-to-refresh spinner running.
     */
    private boolean refreshing;//正在刷新
    private boolean initSmartTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the layout's own layout_* attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_new_person2, null);
        // Views must be bound before anything touches them; initData only reads preferences and
        // the cache.
        bindViews(view);
        initData();
        return view;
    }

    private void bindViews(View view) {
        ButterKnife.bind(this, view);
        mFpersonScrollView.setOnScrollListener(new PersonScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                LogUtils.d(TAG, "scrollY:" + scrollY);
                // Example: if the threshold is 180 px, scrollY 90 gives alpha 90/180 = 0.5, and
                // any scroll beyond 180 keeps the title fully opaque.
                if (scrollY <= titleScrollThreshold) {
                    float radio = (float)scrollY/titleScrollThreshold;
                    tvTitle.setAlpha(radio);
                } else {
                    tvTitle.setAlpha(1f);
                }
            }
        });

        // The pull gesture calls onRefresh, which reloads user info and menu.
        fpersonSwipe.setOnRefreshListener(this);
    }

    private void initData() {
        // initData runs on every onCreateView, and EventBus rejects a second registration of the
        // same subscriber, so the check keeps repeated view creation from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        userId = (String) PreferenceUtil.get(YPApp.getInstance(), "key_user_id", "");
        // Fills the header source from the cache under the stored user id, before any network
        // reply.
        userModel = AppInfoUtil.getUserModel(getContext(), userId);

        // When the fragment is not attached, the pixel defaults from the field initialisers stay
        // in use.
        if(getContext() != null){
            avatarWidth = ScreenUtils.dp2px(getContext(), 55.0f);
            avatarHeight = avatarWidth;
            levelWidth = ScreenUtils.dp2px(getContext(), 36.0f);
            levelHeight = ScreenUtils.dp2px(getContext(), 15.0f);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login manager comes from a shared registry and may be absent; in that case token
        // keeps its previous value.
        LoginManager loginManager = (LoginManager) ActivityStackManager.getInstance().getManager(ManagerType.kMTLogin);
        if (loginManager != null) {
            token = loginManager.getToken();
        }
        // A fragment hidden through a hide transaction sends no requests here.
        if (!isHidden()) {
            // The menu is requested in every case. With a token the full user info is fetched;
            // without one only the heart request goes out, and the header is redrawn from the
            // cached model.
            requestMenu();
            if (!TextUtils.isEmpty(token)) {
                requestUserInfo();
            } else {
                requestHeart();
                refreshUserInfo();
            }

            // The stored id is read again so that the reply handlers save the user model under the
            // current key.
            userId = (String) PreferenceUtil.get(YPApp.getInstance(), "key_user_id", "");
        }
    }

    /**
     * 签到
     */
    private void requestSignIn() {
        RequestParams requestParams = RequestParams.create();
        requestParams.put("token", token);
        // Request id 73; onResponse routes the reply to handleSignResult.
        HttpRequest.request(getContext(), 73, requestParams.build(), this, false);
    }

    /**
     * 获取菜单
     */
    private void requestMenu() {
        RequestParams requestParams = RequestParams.create();
        requestParams.put("token", token);
        // Request id 72; onResponse routes the reply to handleMenuResult, which on success also
        // sends the heart request.
        HttpRequest.request(getContext(), 72, requestParams.build(), this, false);
    }

    /**
     * 请求个人信息(用户中心)
     */
    private void requestUserInfo() {
        // Any playing media is stopped through PlaybackManager before each user-info reload.
        PlaybackManager.getInstance().stop();
        // The token is refreshed here, so later requests in the same chain also send this value.
        token = NetworkUtils.getToken(YPApp.getInstance());
        RequestParams requestParams = RequestParams.create();
        requestParams.put("token", token);
        // Request id 16; onResponse routes the reply to handleUserResult.
        HttpRequest.request(getContext(), 16, requestParams.build(), this, false);
    }

    /**
     * 获取用户的心
     */
    private void requestHeart() {
        RequestParams requestParams = RequestParams.create();
        requestParams.put("token", token);
        // Request id 32; sent after each menu success and from onResume when there is no token.
        HttpRequest.request(getContext(), 32, requestParams.build(), this, false);
    }

    /**
     * 处理签到结果
     */
    private void handleSignResult(boolean isSuccess, int errorCode, NewSignModel signModel) {
        // The reward dialog needs a full success with a model, but the reload below runs either
        // way, so a failed sign-in still refreshes the header and the menu.
        if (isSuccess && errorCode == 0 && signModel != null) {
            UserCheckInRewardDialog userCheckInRewardDialog = new UserCheckInRewardDialog(getActivity(), signModel);
            userCheckInRewardDialog.show();
        }

        requestUserInfo();
        requestMenu();
    }

    /**
     * 处理获取心的结果
     */
    private void handleHeartResult(boolean isSuccess, int errorCode, HeartModel heart) {
        // The handler works only on full success; any failure leaves every flag as it was.
        if (isSuccess && errorCode == 0) {
            if (!TextUtils.isEmpty(heart.getLastEverydayGoodTime())) {
                // The stored value is only read here and is compared numerically, with a missing
                // value treated as "0". Example: server 120 against stored 100 gives a distance of
                // 20, so a PushHistoryEvent(true) is posted; equal or smaller values post nothing.
                String lastEverydayGoodTime = (String) PreferenceUtil.get(YPApp.getInstance(), "key_last_everyday_goodtime", "");
                if (TextUtils.isEmpty(lastEverydayGoodTime)) {
                    lastEverydayGoodTime = "0";
                }

                int distance = Integer.valueOf(heart.getLastEverydayGoodTime()) - Integer.valueOf(lastEverydayGoodTime);
                if (distance > 0) {
                    EventBus.getDefault().post(new PushHistoryEvent(true));
                }
            }
            // The red dot on the page follows the heart reply here, and it also follows the menu
            // reply in handleMenuResult.
            EventBus.getDefault().post(new MessageDotEvent(heart.myHomeShowRed()));

            // A bubble flag of 0 posts RecordEvent(false). Any other value posts RedEnvelopeEvent
            // first and then RecordEvent(true).
            if (heart.getShoot_bubble_open() == 0) {
                EventBus.getDefault().post(new RecordEvent(false));
            } else {
                EventBus.getDefault().post(new RedEnvelopeEvent());
                EventBus.getDefault().post(new RecordEvent(true));
            }

            // An upgrade is announced only when both the level info and its level are present.
            if (heart.getUpdate_level_info() != null && heart.getUpdate_level_info().getLevel() != null) {
                EventBus.getDefault().post(new UpgradeEvent(heart.getUpdate_level_info()));
            }

            if (!TextUtils.isEmpty(heart.getNew_follow_video_count() + "")) {
                // A count above zero posts true; zero or a negative count posts false.
                if (heart.getNew_follow_video_count() > 0) {
                    EventBus.getDefault().post(new NewFollowVideoEvent(true));
                } else {
                    EventBus.getDefault().post(new NewFollowVideoEvent(false));
                }
            }
        }
    }

    /**
     * 处理用户数据
     */
    private void handleUserResult(boolean isSuccess, int errorCode, UserModel userModel) {
        // The spinner is stopped before the result is checked, so a failed request also ends the
        // pull animation.
        stopRefresh();
        if (isSuccess && errorCode == 0) {
            this.userModel = userModel;
            // The model is saved under userId, so the next initData shows this data before the
            // network replies.
            AppInfoUtil.saveUserModel(getContext(), userId, this.userModel);
            refreshUserInfo();
        }
    }

    /**
     * 处理菜单数据
     */
    private void handleMenuResult(boolean isSuccess, int errorCode, String errorMsg, NewPerson2Model menuList) {
        stopRefresh();
        if (isSuccess && errorCode == 0) {
            // getMenu() may return null, in which case buildMenu only logs and the menu views
            // already on screen stay.
            this.menuList = menuList.getMenu();
            LogUtils.d(TAG, "menuList:" + (this.menuList == null ? 0 : this.menuList.size()));
            EventBus.getDefault().post(new MessageDotEvent(menuList.myHomeShowRed()));
            buildMenu();
            // The heart request is chained only after a successful menu reply; onResume without a
            // token is the other path that sends it.
            requestHeart();
        }
    }


    Runnable resetScrollRunnable = new Runnable() {
        @Override
        public void run() {
            refreshing = false;
            if(fpersonSwipe != null){
                fpersonSwipe.setRefreshing(false);
            }

            if(mFpersonScrollView != null){
                mFpersonScrollView.scrollTo(0, 0);
            }
        }
    };

    /**
     * 刷新用户数据
     */
    public void refreshUserInfo() {
        // With no model, the header keeps whatever it showed before.
        if (userModel != null) {
            tvNickname.setText(userModel.getNickname());
            tvTitle.setText(userModel.getNickname());
            tvCoin.setText(userModel.getFormat_total_coins());
            tvMoney.setText(userModel.getFormat_total_amount());
            tvWatchTime.setText(userModel.getVideo_watch_time_today());

            if (userModel.getQuick_task() != null) {
                if (!TextUtils.isEmpty(userModel.getQuick_task().getTip())) {
                    tvSignEveryDay.setText(userModel.getQuick_task().getTip());
                }
                // Type 0 hides the sign area. Any other type shows it with 10 dip text, and type 3
                // alone marks all four views as selected. Example: type 2 shows the area
                // unselected, type 3 shows it selected.
                signArea.setVisibility(userModel.getQuick_task().getType() == 0 ? View.GONE : View.VISIBLE);
                if(userModel.getQuick_task().getType() != 0){
                    tvSignEveryDay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    if (!TextUtils.isEmpty(userModel.getQuick_task().getCoin_num())) {
                        tvSignCoin.setText(getString(R.string.sign_coin, userModel.getQuick_task().getCoin_num()));
                    }
                    tvSignCoin.setSelected(userModel.getQuick_task().getType() == 3);
                    tvSignEveryDay.setSelected(tvSignCoin.isSelected());
                    imgSign.setSelected(tvSignCoin.isSelected());
                    signArea.setSelected(tvSignCoin.isSelected());
                }
            }

            // The badge appears only when the icon URL is non-empty and the model allows it;
            // otherwise it is removed from layout.
            if (!TextUtils.isEmpty(userModel.getLevel_icon()) && userModel.isShowLevel()) {
                imgLevel.setVisibility(View.VISIBLE);
                // Example: with levelWidth 108 and levelHeight 45, the URL gets "w_108,h_45" in
                // its resize query.
                ImageLoader2.load(getContext(), userModel.getLevel_icon() + "?x-oss-process=image/resize,w_"
                        + levelWidth + ",h_"+ levelHeight +"/format,webp", imgLevel);
            } else {
                imgLevel.setVisibility(View.GONE);
            }

            //加载用户头像
            ImageLoader2.load(getContext(), userModel.getAvatar() + "?x-oss-process=image/resize,w_"
                    + avatarWidth + ",h_"+ avatarHeight +"/format,webp", imgHead);
        }
    }

    /**
     * 构建菜单
     */
    private void buildMenu() {
        // A null or empty list only logs, so the previously built groups remain on screen.
        if (menuList != null && menuList.size() != 0) {
            // When the fragment is detached, the inflater falls back to the application context of
            // the current activity.
            LayoutInflater inflater = LayoutInflater.from(getContext() == null ?
                    ActivityStackManager.getInstance().getCurrentActivity().getApplicationContext() : getContext());
            // Clearing first keeps repeated menu replies from stacking duplicate groups.
            llP2Menu.removeAllViews();
            for (int i = 0; i < menuList.size(); i++) {
                List<MemberInfoMenuModel> menuData = menuList.get(i);
                // Empty groups are skipped entirely rather than inflated and hidden.
                if(menuData == null || menuData.size() <= 0){
                    continue;
                }
                // Inflating against llP2Menu without attaching applies its layout params; the
                // group is added only after it has been filled.
                LinearLayout menuGroup = (LinearLayout) inflater.inflate(R.layout.view_p2_menu_group,llP2Menu, false);
                //构建菜单分组
                buildMenuGroup(menuData,menuGroup,inflater);
                llP2Menu.addView(menuGroup);
            }

        } else {
            //数据源为空
            LogUtils.d(TAG, "menuList no data");
        }
    }

    /**
     * 添加菜单项
     *
     * @param menuData      单个分组的数据源
     * @param menuGroup     菜单分组(父视图)
     * @param inflater      xml加载工具
     */
    private void buildMenuGroup(List<MemberInfoMenuModel> menuData, ViewGroup menuGroup, LayoutInflater inflater) {
        // A null parent is ignored; an empty data list hides the group instead.
        if (menuGroup == null) {
            return;
        }

        if(menuData == null || menuData.size() <= 0){
            menuGroup.setVisibility(View.GONE);
            return;
        }
        // Clearing makes the method safe to call again on the same group.
        menuGroup.removeAllViews();
        menuGroup.setVisibility(View.VISIBLE);
        for(MemberInfoMenuModel item : menuData){
            Class<? extends BasePersonGroupView> columnType;
            // Type 1 maps to one column, 2 to a scrolling banner, 3 to four columns and 4 to the
            // cash widget; any other type falls back to four columns.
            if(item.getType() == 1){//一列显示
                columnType = PersonGroupView1.class;
            }else if(item.getType() == 2){//滚动
                columnType = PersonBannerGroup.class;
            }else if(item.getType() == 3){//四列显示
                columnType = PersonGroupView4.class;
            }else if(item.getType() == 4){//提现专用
                columnType = PersonGroupViewGetCash.class;
            }else{
                columnType = PersonGroupView4.class;
            }
            BasePersonGroupView groupView = PersonGroupFactory.create(getContext() == null ?
                    ActivityStackManager.getInstance().getCurrentActivity().getApplicationContext() : getContext(),columnType);
            menuGroup.addView(groupView);
            //添加分割线
            inflater.inflate(R.layout.view_diving_person_item, menuGroup, true);
            //数据源
            groupView.setMemberMenuItem(item);
            //监听
            groupView.setOnSpecialClickListener(this);
        }
        //去掉最后一条分割线
        menuGroup.removeViewAt(menuGroup.getChildCount()-1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (personPresenter != null) {
            personPresenter.release();
        }

        // Balances the registration made in initData.
        EventBus.getDefault().unregister(this);
        // Dialogs still showing are cancelled so they do not outlive the fragment.
        if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
            bindPhoneDialog.cancel();
        }

        if (inviteCodeDialog != null && inviteCodeDialog.isShowing()) {
            inviteCodeDialog.cancel();
        }

        // Removes any pending run of resetScrollRunnable posted on the swipe layout.
        if(fpersonSwipe != null){
            fpersonSwipe.removeCallbacks(resetScrollRunnable);
        }
    }

    @Override
    public void onResponse(boolean isSuccess, int errorCode, int ruquestId, String errorMsg, Object rsp) {
        // Replies that arrive after the fragment has detached are dropped, because every handler
        // touches views or the context.
        if (getContext() == null) {
            return;
        }
        // Routing is by request id, and the reply is cast to that id's model type. Id 35 and
        // unknown ids are ignored.
        if (ruquestId == 16) {//请求用户信息
            handleUserResult(isSuccess, errorCode, (UserModel) rsp);
        } else if (ruquestId == 72) {//请求菜单数据
            handleMenuResult(isSuccess, errorCode, errorMsg, (NewPerson2Model) rsp);
        } else if (ruquestId == 35) {
            //不处理
        } else if (ruquestId == 32) {//获取用户的心
            handleHeartResult(isSuccess, errorCode, (HeartModel) rsp);
        } else if (ruquestId == 73) {//签到
            handleSignResult(isSuccess, errorCode, (NewSignModel) rsp);
        }
    }

    private void reportClick(String clickId){
        // Sends a click report with the given id at once.
        ReportCmd134 cmd134 = new ReportCmd134(clickId);
        cmd134.reportImmediatelly();
    }

    /**
     * 快捷任务点击
     */
    private void onQuickTaskClick() {
        // The click is reported before the data check, so every tap is counted even when no quick
        // task is loaded.
        reportClick("1");
        if (userModel == null || userModel.getQuick_task() == null) {
            return;
        }

        // 1、3.打开网页; 2.直接签到
        switch (userModel.getQuick_task().getType()) {
            case 1:
                ARouter.getInstance().build("/activity/webview")
                        .withString("field_url", UrlUtils.buildUrl(getContext(),userModel.getQuick_task().getUrl()))
                        .navigation(getContext());
                break;

            case 2://直接签到
                requestSignIn();
                break;

            case 3:
                ARouter.getInstance().build("/activity/webview")
                        .withString("field_url", UrlUtils.buildUrl(getContext(),userModel.getQuick_task().getUrl()))
                        .navigation(getContext());
                break;

            default:
                break;

        }
    }


    /**
     * NewPersonFragment2_ViewBinding wires each listed id to this method through a debouncing
     * listener.
     */
    @OnClick({R.id.img_p2_head, R.id.tv_p2_nickname, R.id.img_p2_level, R.id.rl_p2_sign, R.id.ll_p2_coin, R.id.ll_p2_money, R.id.ll_p2_watch_time})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_p2_head:
            case R.id.tv_p2_nickname:
                openUserInfo();
                break;

            case R.id.img_p2_level:
                ARouter.getInstance().build("/activity/webview")
                        .withString("field_url", UrlUtils.getUrl(getContext(),UrlUtils.UrlType.MY_LEVEL))
                        .navigation(getContext());
                break;

            // The coin and money targets open pages only after a user model has loaded, since
            // their URLs come from it.
            case R.id.ll_p2_coin://金币详情
                if (userModel != null) {
                    ARouter.getInstance().build("/activity/webview")
                            .withString("field_url", UrlUtils.buildUrl(getContext(),userModel.getCoins_url()))
                            .navigation(getContext());
                }
                break;

            case R.id.ll_p2_money://点击提现
                if (userModel != null) {
                    ARouter.getInstance().build("/activity/webview")
                            .withString("field_url", UrlUtils.buildUrl(getContext(), userModel.getAmount_url()))
                            .navigation(getContext());
                    ReportModel model = new ReportModel();
                    model.setPv_id(AppInfoUtil.getPvId(getContext()));
                    model.setCmd(105);
                    model.setChannel(8);
                }
                break;

            case R.id.ll_p2_watch_time:
                // The toast appears only when the model carries a non-empty tip.
                if (userModel != null && userModel.getVideoWatchTimeTip() != null &&
                        userModel.getVideoWatchTimeTip().length() > 0) {
                    ToastUtils.show(userModel.getVideoWatchTimeTip(), ToastUtils.ToastType.WARNING);
                }
                break;

            case R.id.rl_p2_sign:
                onQuickTaskClick();
                break;

            default:
                break;
        }
    }

    @Override
    public void onReleaseVideo() {
        // Called from the menu widgets through SpecialClickListener; it forwards as a
        // ReleaseVideoEvent to any subscriber.
        EventBus.getDefault().post(new ReleaseVideoEvent());
    }

    @Override
    public void onShowInviteCodeDialog() {
        // Only one invite dialog exists at a time: an open one is cancelled before its replacement
        // is created.
        if (inviteCodeDialog != null && inviteCodeDialog.isShowing()) {
            inviteCodeDialog.cancel();
        }
        inviteCodeDialog = new InputInviteCodeDialog(getContext());
        inviteCodeDialog.show();
        // The listener is set after show(), which is fine because it only fires on a later
        // dismiss.
        inviteCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (getContext() != null) {
                    // The context is cast to Activity so the system UI can be reset after the
                    // dialog closes.
                    ScreenUtils.resetSystemUi((Activity) getContext());
                }

                //弹窗关闭后刷新用户信息
                requestUserInfo();
                requestMenu();
            }
        });
    }

    public void onEventMainThread(TryTakeVideoEvent tryTakeVideoEvent) {
        // The call is passed on to the record-video handler from the shared registry when one is
        // registered; otherwise the event is ignored.
        TrackingCallback videoRecordHandler = (TrackingCallback) ActivityStackManager.getInstance().getHandler(HandlerType.kHLTPublishRecordVideo);
        if (videoRecordHandler != null) {
            videoRecordHandler.onTrackStart();
        }
    }

    public void onEventMainThread(RefreshPersonCenterEvent refreshPersonCenterEvent) {
        // Only a visible page reloads on this event.
        if (isVisible()) {
            onRefresh();
        }
    }

    /**
     * 打开用户信息界面
     */
    private void openUserInfo() {
        if (getContext() != null) {
            ARouter.getInstance().build("/activity/user_info_2").navigation(getContext());
        }
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        // The toast appears only for a successful WeChat login carrying request id 9; any login
        // event then reloads a visible page.
        if (loginEvent != null && loginEvent.isLogSucceed() && loginEvent.getReqId() == 9 && loginEvent.isWeChatLogin()) {
            ToastUtils.showText("绑定成功");
        }

        if (isVisible()) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // A detached fragment sends no requests.
        if(getActivity() == null){
            LogUtils.d(TAG, "onTabRefresh getActivity == null just return");
            return;
        }

        // User info and menu are reloaded, and the heart request follows when the menu reply
        // succeeds.
        requestUserInfo();
        requestMenu();
    }

    /**
     * A second tap on the tab, or the host asking after a login, reloads like a pull.
     */
    @Override
    public void refresh() {
        onRefresh();
    }

    /**
     * This version of the tab has no video list of its own: the menu is what lists below the
     * header, so the menu is reloaded.
     */
    public void refreshVideoList() {
        requestMenu();
    }

    /**
     * No sub-tabs here: the flag only keeps what the host asked for.
     */
    public void setInitSmartTab(boolean initSmartTab) {
        this.initSmartTab = initSmartTab;
    }

    /**
     * No sub-tabs here either: the page goes back to its top.
     */
    public void setCurrentTab(int index) {
        // The null check covers calls before binding or after unbinding.
        if (mFpersonScrollView != null) {
            mFpersonScrollView.scrollTo(0, 0);
        }
    }

    private void stopRefresh(){
        // Called from both the user and the menu handlers, so the spinner stops at the first reply
        // to arrive, unless refreshing is set.
        if(fpersonSwipe != null && !refreshing){
            fpersonSwipe.setRefreshing(false);
        }
    }
}
