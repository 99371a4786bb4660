/*
 * Shows the user's "mine" page: a header with name, points, balance and avatar, plus up to four
 * groups of menu items built from a server response. onResume sends a menu request (id 17) and,
 * depending on whether a stored token exists, a user-info request (16) or a heartbeat (32). All
 * answers come back through onResponse, which routes each to its handler. A successful user-info
 * answer is saved, then triggers a heartbeat, an optional red-envelope dialog and a header
 * refresh. The heartbeat posts EventBus events for push history and the message dot. token,
 * userId, userModel and menuModel are shared across these steps, and clicks route to login,
 * profile, settings or web pages according to the token.
 */
package com.lanmerio.veltezo.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tendcloud.tenddata.TCAgent;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypcommondefinemodule.event.MessageDotEvent;
import com.lanmerio.ypcommondefinemodule.event.PushHistoryEvent;
import com.lanmerio.ypcommondefinemodule.event.UploadVideoProgressEvent;
import com.lanmerio.veltezo.event.user.CustomMobclickAgent;
import com.lanmerio.ypcommondefinemodule.model.HeartModel;
import com.lanmerio.ypcommondefinemodule.model.MemberInfoMenuModel;
import com.lanmerio.veltezo.model.PersonMenuModel;
import com.lanmerio.ypcommondefinemodule.model.ReportModel;
import com.lanmerio.ypcommondefinemodule.model.UnfinishVideoUploadModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.veltezo.factory.PersonGroupFactory;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.veltezo.view.activity.LoginActivity;
import com.lanmerio.veltezo.view.activity.SettingActivity;
import com.lanmerio.veltezo.view.activity.UserInfoActivity;
import com.lanmerio.veltezo.view.activity.WebActivity;
import com.lanmerio.veltezo.view.dialog.RedEnvelopeDialog;
import com.lanmerio.veltezo.view.fragment.refresh.PersonFragmentListener;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.veltezo.widgets.personGroup.BasePersonGroupView;
import com.lanmerio.veltezo.widgets.personGroup.PersonGroupView1;
import com.lanmerio.veltezo.widgets.personGroup.PersonGroupView2;
import com.lanmerio.veltezo.widgets.personGroup.PersonGroupView3;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面
 */
public class PersonFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View
        .OnClickListener, HttpRequest.HttpCallback, PersonFragmentListener {
    /**
     * Holds the binding returned by ButterKnife.bind, and is released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * The bound view fields are package-private so the binder class in this package can assign
     * them. They are null after unbinding, which the handlers detect through fpersonSwipe.
     */
    @BindView(R.id.fperson_scroll_view)
    ScrollView fpersonScrollView;
    @BindView(R.id.fperson_img_top)
    ImageView fpersonImgTop;
    @BindView(R.id.fperson_swipe)
    SwipeRefreshLayout fpersonSwipe;
    @BindView(R.id.fperson_text_sore)
    TextView fpersonTextSore;
    @BindView(R.id.fperson_text_tips)
    TextView fpersonTextTips;
    @BindView(R.id.fperson_text_name)
    TextView fpersonTextName;
    @BindView(R.id.fperson_text_balance)
    TextView fpersonTextBalance;
    @BindView(R.id.fperson_img_setting)
    ImageView fpersonImgSetting;
    @BindView(R.id.fperson_img_head)
    CircleImageView fpersonImgHead;
    @BindView(R.id.fperson_img_msg)
    ImageView fpersonImgMsg;
    @BindView(R.id.fperson_lin_group_1)
    LinearLayout fpersonLinGroup1;
    @BindView(R.id.fperson_lin_group_2)
    LinearLayout fpersonLinGroup2;
    @BindView(R.id.fperson_lin_group_3)
    LinearLayout fpersonLinGroup3;
    @BindView(R.id.fperson_lin_point)
    LinearLayout fpersonLinPoint;
    @BindView(R.id.fperson_lin_money)
    LinearLayout fpersonLinMoney;
    @BindView(R.id.fpersone_view_activity_dot)
    View fpersoneViewActivityDot;
    @BindView(R.id.fperson_lin_group_4)
    LinearLayout fpersonLinGroup4;

    /**
     * An empty token means logged out. It is read at creation and read again on every resume, and
     * it decides which requests are sent and which header branch is shown.
     */
    private String token;
    private List<UnfinishVideoUploadModel> unfinishUploads;
    /**
     * Key for the per-user stored model and the unfinished-upload list. It is "" when no user id
     * is stored.
     */
    private String userId;

    /**
     * The last menu that arrived with errorNo 0. refreshMenu builds the groups from it.
     */
    private PersonMenuModel menuModel;
    /**
     * Loaded from local storage at creation and replaced by each successful user-info response. It
     * can be null when nothing is stored for userId.
     */
    private UserModel userModel;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person, null);
        bindViews(view);
        // Must run before initUploadState, which looks up uploads by userId and fills the header
        // only when userModel is non-null. The view-using steps that follow need the fields bound
        // above.
        initUserState();
        initLayoutManager();
        bindListeners();
        initUploadState();
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    private void initUserState() {
        // PreferenceUtil.get returns the stored value or the given default "" as an Object, hence
        // the cast.
        userId = (String) PreferenceUtil.get(getContext(), "key_user_id", "");
        userModel = AppInfoUtil.getUserModel(getContext(), userId);
        token = AppUtils.getToken(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again because the login state may have changed while the fragment was paused.
        token = AppUtils.getToken(getContext());
        // A hidden fragment sends no requests and keeps its old header and menu until it is
        // resumed while visible.
        if (!isHidden()) {
            requestMenu();
            if (!TextUtils.isEmpty(token)) {
                requestUserInfo();
            } else {
                // A logged-out user still gets a heartbeat, sent with the empty token, and the
                // header shows the placeholder values.
                requestHeartbeat();
                refreshHeader();
            }
            // Refreshed so that later saves and upload lookups use the current user's id.
            userId = (String) PreferenceUtil.get(getContext(), "key_user_id", "");
        }
    }

    private void initUploadState() {
        // Pull-to-refresh is turned off; onRefresh is still reached through refresh.
        fpersonSwipe.setEnabled(false);
        unfinishUploads = new ArrayList<>();
        // 初始化传递消息
        unfinishUploads = AppInfoUtil.getUnfinishedUploads(getContext(), userId);
        // Posts progress "-100" when unfinished uploads exist for this user and "100" when the
        // list is empty. refreshMenu repeats this with an extra flag check.
        if (!unfinishUploads.isEmpty()) {
            EventBus.getDefault().post(new UploadVideoProgressEvent("-100", ""));
        } else {
            EventBus.getDefault().post(new UploadVideoProgressEvent("100", ""));
        }
        // The header is only filled from a cached model here. Otherwise it waits for onResume.
        if (userModel != null) {
            refreshHeader();
        }
    }

    private void requestUserInfo() {
        // Sends the token under interface id 16. The parsed UserModel arrives later in onResponse,
        // which hands it to handleUserInfo.
        RequestParams params = RequestParams.create();
        params.put("token", token);
        HttpRequest.request(getContext(), 16, params.build(), this, false);
    }

    private void requestHeartbeat() {
        RequestParams params = RequestParams.create();
        // Interface id 32. The answer is handled by handleHeartbeat.
        params.put("token", token);
        HttpRequest.request(getContext(), 32, params.build(), this, false);
    }

    private void requestMenu() {
        RequestParams params = RequestParams.create();
        // Interface id 17. The answer is handled by handleMenu, which rebuilds the menu groups.
        params.put("token", token);
        HttpRequest.request(getContext(), 17, params.build(), this, false);
    }

    private void bindListeners() {
        // Every click target shares this fragment as listener, and onClick tells them apart by
        // view id.
        fpersonSwipe.setOnRefreshListener(this);
        fpersonImgSetting.setOnClickListener(this);
        fpersonTextName.setOnClickListener(this);
        fpersonLinMoney.setOnClickListener(this);
        fpersonLinPoint.setOnClickListener(this);
        fpersonTextTips.setOnClickListener(this);
        fpersonImgHead.setOnClickListener(this);
        fpersonImgMsg.setOnClickListener(this);
    }

    private void initLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setAutoMeasureEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls all bound fields, so responses that arrive afterward hit the fpersonSwipe null
        // checks and return.
        unbinder.unbind();
    }

    @Override
    public void onResponse(boolean isSuccess, int errorNo, int intefaceId, String errorString, Object reponse) {
        // Ids match those passed to HttpRequest.request: 17 menu, 16 user info, 32 heartbeat. The
        // response is cast to that request's model type.
        if (intefaceId == 17) {
            handleMenu(isSuccess, errorNo, (PersonMenuModel) reponse);
        } else if (intefaceId == 16) {
            handleUserInfo(isSuccess, errorNo, (UserModel) reponse);
        } else if (intefaceId == 32) {
            handleHeartbeat(isSuccess, errorNo, (HeartModel) reponse);
        }
    }

    /**
     * Does nothing unless the request succeeded with errorNo 0. It drives two independent events:
     * push history and the message dot.
     */
    private void handleHeartbeat(boolean isSuccess, int errorNo, HeartModel heartModel) {
        if (isSuccess) {
            if (errorNo == 0) {
                if (!TextUtils.isEmpty(heartModel.getLastEverydayGoodTime())) {
                    String lastEverydayGoodTime = (String) PreferenceUtil.get(getContext(), "key_last_everyday_goodtime", "");
                    //如果取到的值是空字符串，设置本地值为0
                    lastEverydayGoodTime = TextUtils.isEmpty(lastEverydayGoodTime) ? "0" : lastEverydayGoodTime;
                    // Both times are parsed as ints and compared. For example, server "1500"
                    // against a stored "" (which becomes "0") gives 1500 > 0, so
                    // PushHistoryEvent(true) is posted. Equal values post nothing.
                    int newTime = Integer.valueOf(heartModel.getLastEverydayGoodTime());
                    int oldTime = Integer.valueOf(lastEverydayGoodTime);
                    int refreshTime = newTime - oldTime;
                    if (refreshTime > 0) {
                        //发送消息
                        EventBus.getDefault().post(new PushHistoryEvent(true));

                    }
                }
                //消息数目
                if (heartModel.getMessage() != null) {
                    // Shows the dot if either unread count is above zero.
                    if (Integer.valueOf(heartModel.getMessage().getUnreadCommentCount()) > 0 || Integer.valueOf
                            (heartModel.getMessage().getUnreadSystemCount()) > 0) {
                        EventBus.getDefault().post(new MessageDotEvent(true));
                    }
                    // Hides the dot only when both counts are exactly zero. A negative count that
                    // fails both tests posts no event, and the dot stays as it was.
                    if (Integer.valueOf(heartModel.getMessage().getUnreadCommentCount()) == 0 && Integer.valueOf
                            (heartModel.getMessage().getUnreadSystemCount()) == 0) {
                        EventBus.getDefault().post(new MessageDotEvent(false));
                    }
                }
            }
        }

    }


    /**
     * Stops the refresh indicator whatever the outcome. On failure the previous userModel and
     * header are kept.
     */
    private void handleUserInfo(boolean isSuccess, int errorNo, UserModel response) {
        //view销毁后不执行
        if (fpersonSwipe == null) {
            return;
        }
        fpersonSwipe.setRefreshing(false);
        if (!isSuccess || errorNo != 0) {
            return;
        }
        userModel = response;
        // Stored under userId so that initUserState can show this model before the network answers
        // on the next creation.
        AppInfoUtil.saveUserModel(getContext(), userId, userModel);
        // For a logged-in user, the heartbeat is only sent here, after user info succeeds, not
        // directly from onResume.
        requestHeartbeat();
        // Any gift id other than "0", including null, opens the red-envelope dialog on each
        // successful refresh.
        if (!"0".equals(userModel.getGift_id())) {
            RedEnvelopeDialog redEnvelopeDialog = new RedEnvelopeDialog(getContext());
            redEnvelopeDialog.setContent(userModel.getGift_id(), "新手红包一个", null, null, null, "查看更多赚钱方式");
            redEnvelopeDialog.show();
        }
        refreshHeader();
    }

    private void refreshHeader() {
        // The logged-in branch reads userModel. Any exception in either branch, such as a null
        // userModel while a token exists, is caught, and the header stays as far as it got.
        try {
            //如果已经登录
            if (!TextUtils.isEmpty(token)) {
                fpersonTextName.setText(userModel.getNickname());
                fpersonTextSore.setText(userModel.getPoint() + "");
                fpersonTextBalance.setText(userModel.getAmount() + "");
                fpersonTextTips.setVisibility(View.VISIBLE);
                // Appends a resize query so the avatar is requested at 160x160.
                ImageLoader2.load(getContext(), userModel.getAvatar() + "?x-oss-process=image/resize,w_160,h_160", fpersonImgHead);
            }
            //如果未登录
            else {
                fpersonTextName.setText("立即登录");
                fpersonTextSore.setText("- -");
                fpersonTextBalance.setText("- -");
                fpersonTextTips.setVisibility(View.GONE);
                fpersonImgHead.setImageResource(R.mipmap.icon_avatar_default);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Same view and status guards as handleUserInfo. Only a successful menu replaces menuModel.
     */
    private void handleMenu(boolean isSuccess, int errorNo, PersonMenuModel personMenuModel) {
        //view销毁后不执行
        if (fpersonSwipe == null) {
            return;
        }
        fpersonSwipe.setRefreshing(false);
        if (!isSuccess || errorNo != 0) {
            return;
        }
        this.menuModel = personMenuModel;
        refreshMenu();
    }

    private void refreshMenu() {
        // Without menu data the existing group views stay as they are.
        if (menuModel == null || menuModel.getMenu() == null) {
            return;
        }
        PersonMenuModel.MenuEntity menu = menuModel.getMenu();
        // Falls back to the application context when the fragment has no context, so the inflater
        // is never built from null.
        LayoutInflater inflater = LayoutInflater.from(getContext() == null ? YPApp.getInstance().getApplicationContext() : getContext());
        // Groups do not map in order: g1 goes to group 2, g2 to group 3, g3 to group 4 and g4 to
        // group 1, each with its own item view class.
        addMenuItems(menu.g1, fpersonLinGroup2, PersonGroupView3.class, inflater);
        addMenuItems(menu.g2, fpersonLinGroup3, PersonGroupView2.class, inflater);
        addMenuItems(menu.g3, fpersonLinGroup4, PersonGroupView3.class, inflater);
        addMenuItems(menu.g4, fpersonLinGroup1, PersonGroupView1.class, inflater);
        List<UnfinishVideoUploadModel> uploads = AppInfoUtil.getUnfinishedUploads(getContext(), userId);
        boolean isUpload = (boolean) PreferenceUtil.get(getContext(), "key_is_upload", false);
        // Posts "-100" only when uploads exist and the stored key_is_upload flag is false.
        // Otherwise it posts "100".
        if (!uploads.isEmpty() && !isUpload) {
            EventBus.getDefault().post(new UploadVideoProgressEvent("-100", ""));
        } else {
            EventBus.getDefault().post(new UploadVideoProgressEvent("100", ""));
        }
    }

    /**
     * A null container is skipped. An empty or null array hides the group. Otherwise the group is
     * cleared and rebuilt, so repeated refreshes do not duplicate items.
     */
    private void addMenuItems(MemberInfoMenuModel[] menuModels, ViewGroup container, Class<? extends BasePersonGroupView> viewClass, LayoutInflater inflater) {
        if (container == null) {
            return;
        }
        if (menuModels == null || menuModels.length <= 0) {
            container.setVisibility(View.GONE);
            return;
        }
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        for (MemberInfoMenuModel menuModel : menuModels) {
            //动态创建组中的item
            BasePersonGroupView personGroupItem = PersonGroupFactory.create(getContext(), viewClass);
            container.addView(personGroupItem);
            //动态往组中添加分割线
            inflater.inflate(R.layout.view_diving_person_item, container, true);
            //将菜单数据传给对应的item
            personGroupItem.setMemberMenuItem(menuModel);
        }
        // 删除最后一条分割线
        container.removeViewAt(container.getChildCount() - 1);
    }

    @Override
    public void onRefresh() {
        requestMenu();
        if (!TextUtils.isEmpty(token)) {
            requestUserInfo();
        } else {
            refreshHeader();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar opens login when logged out and the profile otherwise.
            case R.id.fperson_img_head:
                if (TextUtils.isEmpty(token)) {
                    openActivity(LoginActivity.class);
                } else {
                    onAvatarClicked();
                }
                break;
            case R.id.fperson_text_name:
                onNameClicked();
                break;
            // The tips line always opens the profile. It is only visible when refreshHeader's
            // logged-in branch ran.
            case R.id.fperson_text_tips:
                onAvatarClicked();
                break;
            case R.id.fperson_lin_point:
                onPointsClicked();
                break;
            case R.id.fperson_lin_money:
                onIncomeClicked();
                break;
            case R.id.fperson_img_setting:
                onSettingsClicked();
                break;
            case R.id.fperson_img_msg:
                onMessageClicked();
                break;
            default:
                break;
        }
    }

    private void onMessageClicked() {
        TCAgent.onEvent(getContext(), "我的页面消息点击");
        // Stops here when checkLogin returns false. The click event above is recorded either way.
        if (!AppInfoUtil.checkLogin(getContext())) {
            return;
        }
        Bundle urlBundle = new Bundle();
        urlBundle.putString("field_url", UrlUtils.getUrl(getContext(), UrlUtils.UrlType.MESSAGE_CENTER));
        openActivityWithBundle(WebActivity.class, urlBundle);
    }

    /**
     * 控制圆点显示/隐藏
     */
    public void setActivityDotVisible(boolean isVisible) {
        if (fpersoneViewActivityDot != null) {
            fpersoneViewActivityDot.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void onAvatarClicked() {
        ReportModel model = new ReportModel();
        model.setPv_id(AppInfoUtil.getPvId(getContext()));
        // Profile, points and income clicks all report cmd 105 and are told apart by channel: 6, 7
        // and 8.
        model.setCmd(105);
        model.setChannel(6);
        CustomMobclickAgent.onEvent(model);
        openActivity(UserInfoActivity.class);
    }

    private void onIncomeClicked() {
        TCAgent.onEvent(getContext(), "我的页面零钱点击");
        ReportModel model = new ReportModel();
        model.setPv_id(AppInfoUtil.getPvId(getContext()));
        model.setCmd(105);
        model.setChannel(8);
        // The report is sent before the login check, so logged-out taps are counted too.
        CustomMobclickAgent.onEvent(model);
        if (!AppInfoUtil.checkLogin(getContext())) {
            return;
        }
        Bundle urlBundle = new Bundle();
        urlBundle.putString("field_url", UrlUtils.getUrl(getContext(), UrlUtils.UrlType.INCOME));
        // Extras for WebActivity: a right-side title with the text shown, and the flag to display
        // it.
        urlBundle.putString("field_right_title", "新手教程");
        urlBundle.putBoolean("key_is_shown_right", true);
        openActivityWithBundle(WebActivity.class, urlBundle);
    }

    private void onPointsClicked() {
        TCAgent.onEvent(getContext(), "我的页面积分点击");
        ReportModel model = new ReportModel();
        model.setPv_id(AppInfoUtil.getPvId(getContext()));
        model.setCmd(105);
        model.setChannel(7);
        CustomMobclickAgent.onEvent(model);
        if (!AppInfoUtil.checkLogin(getContext())) {
            return;
        }
        Bundle urlBundle = new Bundle();
        urlBundle.putString("field_url", UrlUtils.getUrl(getContext(), UrlUtils.UrlType.POINT_CENTER));
        openActivityWithBundle(WebActivity.class, urlBundle);
    }

    private void onNameClicked() {
        // Tapping the name does nothing while logged in.
        if (TextUtils.isEmpty(token)) {
            openActivity(LoginActivity.class);
        }
    }

    private void onSettingsClicked() {
        // Logged-out users open settings with no extras.
        if (TextUtils.isEmpty(token)) {
            openActivity(SettingActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("key_user_phone", userModel == null ? "" : userModel.getTelephone());
            bundle.putString("key_user_wx_nickname", userModel == null ? "" : userModel.getWx_nickname());
            // Missing model data falls back to "" and false. WeChat counts as bound only when
            // has_wx equals 1.
            bundle.putBoolean("key_user_is_bind_wx", userModel == null ? false : (userModel.getHas_wx() == 1));
            openActivityWithBundle(SettingActivity.class, bundle);
        }
    }


    @Override
    public void refresh() {
        // Entry point for PersonFragmentListener callers. It runs the same path as a
        // pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onDeselected() {

    }
}
