/*
 * Drives the signed-in user's profile screen: a collapsing header with avatar, nickname, level
 * icon, menu row and banner sits above a four-tab pager of list fragments. All data arrives
 * through one HttpCallback. onResume asks for user info; a successful answer updates the header
 * and asks for the person-center data; that answer fills the menu, tab counts and banner and then
 * asks for the heartbeat, whose answer is broadcast as EventBus events. Clicks, tab changes,
 * app-bar offsets and the WeChat auth event feed back into the same request chain, and refresh()
 * marks the visible tab to reload once user info returns.
 */
package com.lanmerio.veltezo.view.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypcommondefinemodule.event.MessageDotEvent;
import com.lanmerio.ypcommondefinemodule.event.NewFollowVideoEvent;
import com.lanmerio.ypcommondefinemodule.event.PushHistoryEvent;
import com.lanmerio.ypcommondefinemodule.event.RecordEvent;
import com.lanmerio.ypcommondefinemodule.event.RedEnvelopeEvent;
import com.lanmerio.ypcommondefinemodule.event.UpgradeEvent;
import com.lanmerio.ypcommondefinemodule.event.WXAuthEvent;
import com.lanmerio.veltezo.event.user.CustomMobclickAgent;
import com.lanmerio.veltezo.model.CountItemModel;
import com.lanmerio.ypcommondefinemodule.model.FindBannerItemModel;
import com.lanmerio.ypcommondefinemodule.model.HeartModel;
import com.lanmerio.ypcommondefinemodule.model.IsUploadLimitModel;
import com.lanmerio.ypcommondefinemodule.model.MemberInfoMenuModel;
import com.lanmerio.veltezo.model.NewPersonCenterModel;
import com.lanmerio.veltezo.model.PersonBannerModel;
import com.lanmerio.ypcommondefinemodule.model.ReportModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.veltezo.util.BannerImageLoader;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.veltezo.view.activity.LoginActivity;
import com.lanmerio.veltezo.view.activity.MainActivity;
import com.lanmerio.veltezo.view.activity.NewVideoDetailActivity;
import com.lanmerio.veltezo.view.activity.SettingActivity;
import com.lanmerio.veltezo.view.activity.StartActivity;
import com.lanmerio.veltezo.view.activity.UserInfoActivity;
import com.lanmerio.veltezo.view.activity.WebActivity;
import com.lanmerio.veltezo.view.dialog.BindPhoneTipsDialog;
import com.lanmerio.veltezo.view.dialog.PermissionTipsDialog;
import com.lanmerio.veltezo.view.dialog.PublishFrequentlyDialog;
import com.lanmerio.veltezo.view.dialog.RedEnvelopeDialog;
import com.lanmerio.veltezo.view.fragment.refresh.PersonFragmentListener;
import com.lanmerio.veltezo.main.contract.AppBarStateListener;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.veltezo.widgets.SlideShowView;
import com.lanmerio.veltezo.widgets.personGroup.NewBasePersonGroupView;
import com.lanmerio.veltezo.widgets.personGroup.NewPersonGroupView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, page-change, HTTP and refresh listener, so onClick switches on the view
 * id and onResponse switches on the command number each request was sent with.
 */
public class NewPersonFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, HttpRequest.HttpCallback, PersonFragmentListener {
    private Unbinder unbinder;
    /**
     * Must equal the request code passed to requestPermissions in checkRecordPermissions, which
     * writes it there as the literal 100; onRequestPermissionsResult handles only this code.
     */
    private static final int permissionRequestCode = 100;
    /**
     * Rebuilt by setupTabs; getFragmentAt treats null as meaning no tabs exist yet.
     */
    private TabPagerAdapter pagerAdapter;
    /**
     * Index of the selected tab, set only in onPageSelected and used to pick the fragment to
     * refresh or scroll.
     */
    private int currentTab;
    @BindView(R.id.fperson_appbar)
    AppBarLayout fpersonAppbar;
    @BindView(R.id.fperson_viewpager)
    ViewPager fpersonViewpager;
    @BindView(R.id.vfph_img_setting)
    ImageView vfphImgSetting;
    @BindView(R.id.vfph_img_msg)
    ImageView vfphImgMsg;
    @BindView(R.id.fpersone_view_activity_dot)
    View fpersoneViewActivityDot;
    @BindView(R.id.vfph_img_head)
    CircleImageView vfphImgHead;
    @BindView(R.id.vfph_text_nickname)
    TextView vfphTextNickname;
    @BindView(R.id.vfph_slide)
    SlideShowView vfphSlide;
    @BindView(R.id.fperson_smarttab)
    SmartTabLayout fpersonSmarttab;
    @BindView(R.id.vfph_lin_group)
    LinearLayout vfphLinGroup;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fperson_coordinatorlayout)
    CoordinatorLayout fpersonCoordinatorlayout;
    @BindView(R.id.vfph_tet_name)
    TextView vfphTetName;
    @BindView(R.id.vfph_view_line)
    View vfphViewLine;
    @BindView(R.id.vfph_lin_level)
    LinearLayout vfphLinLevel;
    @BindView(R.id.fperson_lin_record)
    LinearLayout fpersonLinRecord;
    @BindView(R.id.vfph_img_level)
    ImageView vfphImgLevel;
    @BindView(R.id.vfph_banner)
    Banner vfphBanner;
    @BindView(R.id.fperson_collapsing)
    CollapsingToolbarLayout fpersonCollapsing;
    /**
     * Cached profile, first read from local storage in initFields and replaced by each successful
     * user-info reply. While it is null the record button does nothing and openSettings falls back
     * to empty extras.
     */
    private UserModel userModel;
    private List<MemberInfoMenuModel> menuItems;
    private String userId;
    private String token;
    private List<CountItemModel> countItems;
    private PersonBannerModel bannerModel;
    /**
     * Page to restore in reloadCurrentPage. It is set both by onPageSelected and by
     * setCurrentPage, the latter even before the pager exists.
     */
    private int pageIndex;
    /**
     * Set from outside through setNeedRefresh; when true, refresh rebuilds the tabs, and setupTabs
     * clears it again.
     */
    private boolean needRefresh;
    /**
     * The three dialogs are created lazily and reused; only bindPhoneDialog is dropped, by its
     * cancel listener, so the next tip builds a new one.
     */
    private PublishFrequentlyDialog publishDialog;
    private PermissionTipsDialog permissionDialog;
    private BindPhoneTipsDialog bindPhoneDialog;
    // Reload the current tab's list once user info has been refreshed
    private boolean pendingRefresh;

    /**
     * The steps run in a fixed order: binding comes first, because each later setup step
     * dereferences the annotated fields.
     */
    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied at this
        // point.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_new_person, null);
        bindViews(view);
        initFields();
        setupToolbar();
        setupListeners();
        initContent();
        // unbinder now holds the result of this bind, which is the one that onDestroyView
        // releases.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void initContent() {
        // The header is filled from the cached profile only when a token has already been read;
        // otherwise it waits for the user-info reply.
        if (userModel != null && !TextUtils.isEmpty(token)) {
            updateHeader();
        }
        setupTabs();
    }

    /**
     * Reads the token fresh and sends command 53; onResponse routes the reply to
     * handlePersonCenter.
     */
    private void requestPersonCenter() {
        token = AppUtils.getToken(getContext());
        RequestParams params = RequestParams.create();
        params.add("token", token);
        HttpRequest.get(getContext(), 53, params.build(), this, false);
    }

    /**
     * Sends command 16, whose reply handleUserInfo processes. It is called from onResume, refresh,
     * reloadCurrentPage and after a WeChat bind.
     */
    private void requestUserInfo() {
        token = AppUtils.getToken(getContext());
        RequestParams params = RequestParams.create();
        params.add("token", token);
        HttpRequest.get(getContext(), 16, params.build(), this, false);
    }

    /**
     * Uses the token field as last read rather than reading it again; replies to command 32 go to
     * handleHeartbeat.
     */
    private void requestHeartbeat() {
        RequestParams params = RequestParams.create();
        params.add("token", token);
        HttpRequest.get(getContext(), 32, params.build(), this, false);
    }

    private void setupListeners() {
        vfphImgSetting.setOnClickListener(this);
        vfphImgMsg.setOnClickListener(this);
        vfphLinLevel.setOnClickListener(this);
        fpersonSmarttab.setOnPageChangeListener(this);
        vfphImgHead.setOnClickListener(this);
        fpersonLinRecord.setOnClickListener(this);
        // The app-bar state drives the small title over the header. It is hidden when the bar is
        // fully expanded, opaque with a divider when collapsed, and faint at 0.3 alpha without the
        // divider in between.
        fpersonAppbar.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    vfphTetName.setVisibility(View.INVISIBLE);
                    vfphViewLine.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    vfphViewLine.setVisibility(View.VISIBLE);
                    vfphTetName.setVisibility(View.VISIBLE);
                    vfphTetName.setAlpha(1f);
                    // The nickname is set again on each state change, so it follows the latest
                    // profile held in userModel.
                    if (null != userModel)
                        vfphTetName.setText(userModel.getNickname());
                } else {
                    vfphTetName.setVisibility(View.VISIBLE);
                    vfphViewLine.setVisibility(View.GONE);
                    vfphTetName.setAlpha(0.3f);
                    if (null != userModel)
                        vfphTetName.setText(userModel.getNickname());
                }
            }
        });
        vfphTetName.setOnClickListener(this);
        vfphImgLevel.setOnClickListener(this);
    }

    private void initFields() {
        // Guarded because the view can be created more than once during the fragment's life, while
        // onDestroy unregisters only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // userId is null on the first creation, since onResume has not stored it yet; what
        // AppInfoUtil returns for that key decides whether initContent can pre-fill the header.
        userModel = AppInfoUtil.getUserModel(getContext(), userId);
        menuItems = new ArrayList<>();
        countItems = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        // Registration outlives view recreation and is released only here.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupToolbar() {
        // setHasOptionsMenu makes the host call onCreateOptionsMenu, which clears the menu so the
        // toolbar shows no actions. The cast needs a host that is an AppCompatActivity.
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    private void bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    private void setupTabs() {
        // The four tabs map in order to MyVideoFragment, MyFavFragment, AttentionPersonFragment
        // and AttentionFansFragment. updateTabBadges relies on this same order to match count
        // entries to tabs.
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getContext());
        creator.add("作品", MyVideoFragment.class)
                .add("喜欢", MyFavFragment.class)
                .add("关注", AttentionPersonFragment.class)
                .add("粉丝", AttentionFansFragment.class);
        // Uses the activity's fragment manager, so the tab fragments are registered there rather
        // than under this fragment.
        pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), creator.create());
        fpersonViewpager.setAdapter(pagerAdapter);
        fpersonSmarttab.setViewPager(fpersonViewpager);
        //默认在第一页
        fpersonViewpager.setCurrentItem(0);
        // Clears the rebuild request, so a later refresh reuses these tabs unless
        // setNeedRefresh(true) is called again.
        needRefresh = false;
    }

    private void updateTabBadges() {
        // Count entries are matched to tabs by index, so the list is expected in tab order and no
        // longer than the tab count. A null or empty list leaves the labels and dots unchanged.
        if (countItems == null || countItems.isEmpty()) {
            return;
        }
        for (int i = 0; i < countItems.size(); i++) {
            View textView = fpersonSmarttab.getTabAt(i).findViewById(R.id.vptt_text);
            View dotview = fpersonSmarttab.getTabAt(i).findViewById(R.id.vptt_view_pdot);
            // A positive has_new shows the tab's dot; onPageSelected hides it again when that tab
            // is opened.
            if (countItems.get(i).getHas_new() > 0) {
                dotview.setVisibility(View.VISIBLE);
            } else {
                dotview.setVisibility(View.GONE);
            }
            if (textView != null && textView instanceof TextView) {
                TextView view = (TextView) textView;
                String countText = countItems.get(i).getCount();
                // A count of "0" shows the bare name. Any other value is appended after a space,
                // so a name with count "12" shows as the name followed by " 12".
                if (countText.equals("0")) {
                    view.setText(countItems.get(i).getName());
                    continue;
                }
                view.setText(countItems.get(i).getName() + " " + countText);
            }
        }
    }

    /**
     * The caller must have set userModel. The level icon loads only when its URL is non-empty;
     * otherwise the previous image stays.
     */
    private void updateHeader() {
        vfphTextNickname.setText(userModel.getNickname());
        if (!TextUtils.isEmpty(userModel.getLevel_icon())) {
            ImageLoader2.load(getContext(), userModel.getLevel_icon(), vfphImgLevel);
        }
        // A fixed resize query is appended to the avatar URL to request a 160 by 160 image.
        ImageLoader2.load(getContext(), userModel.getAvatar() + "?x-oss-process=image/resize,w_160,h_160", vfphImgHead);
    }

    private void setupBanner() {
        // Missing or empty banner data hides both the slide view and the banner, so a banner shown
        // earlier disappears when a later response has none.
        if (bannerModel == null || bannerModel.getItems() == null || bannerModel.getItems().isEmpty()) {
            vfphSlide.setVisibility(View.GONE);
            vfphBanner.setVisibility(View.GONE);
            return;
        }
        List<String> images = new ArrayList<>();
        for (int i = 0; i < bannerModel.getItems().size(); i++) {
            images.add(bannerModel.getItems().get(i).getCover_image());
        }
        ViewGroup.LayoutParams layoutParams = vfphBanner.getLayoutParams();
        layoutParams.width = DensityUtils.getScreenWidth((Context) getActivity());
        // Keeps a 75:14 width-to-height ratio at full screen width. On a 1080 px screen, 1080 * 14
        // / 75 gives 201 px after integer division.
        layoutParams.height = layoutParams.width * 14 / 75;
        vfphBanner.setLayoutParams(layoutParams);
        vfphBanner.setImages(images);
        vfphBanner.setImageLoader(new BannerImageLoader());
        // The model's time is multiplied by 1000 for the delay, so a value of 3 gives 3000.
        vfphBanner.setDelayTime(bannerModel.getTime() * 1000);
        vfphBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Reads bannerModel at click time, so a later response that replaces the model
                // changes what a position maps to.
                final FindBannerItemModel findBannerItemModel = bannerModel.getItems().get(position);
                TCAgent.onEvent(getContext(), "轮播图id：" + findBannerItemModel.getId());
                Bundle bundle = new Bundle();
                // type is checked first. show_type is consulted only when type is neither "1" nor
                // "2", and an unmatched show_type does nothing.
                if (findBannerItemModel.getType().equals("1")) {
                    //type =1 视频，，跳转到相应的视频播放页面
                    bundle.putString("key_video_file_id", findBannerItemModel.getLink().getFile_id());
                    bundle.putBoolean("key_is_from_web", true);
                    NewPersonFragment.this.openActivityWithExtras(NewVideoDetailActivity.class, bundle);
                } else if (findBannerItemModel.getType().equals("2")) {
                    //type = 2 跳转 url
                    bundle.putString("field_url", UrlUtils.buildUrl(NewPersonFragment.this.getContext(), findBannerItemModel.getLink().getUrl()));
                    NewPersonFragment.this.openActivityWithExtras(WebActivity.class, bundle);
                } else if (findBannerItemModel.getShow_type().equals("bind_wx")) {
                    //wechat
                    PreferenceUtil.put(getContext(), "key_wechat_click", 4);
                    // Follows the same WeChat authorisation steps as startWechatLogin; the stored
                    // value 4 lets onEventMainThread accept the returning auth code.
                    String[] keys = AppInfoUtil.getWxAppIds(getContext());
                    final IWXAPI api = WXAPIFactory.createWXAPI(getContext(), keys[0]);
                    api.registerApp(keys[0]);
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "test";
                    if (!api.isWXAppInstalled()) {
                        ToastUtils.showWithType(getContext(), "未安装微信客户端", ToastUtils.ToastType.WARNING);

                    } else {
                        boolean sendReq = api.sendReq(req);
                        if (!sendReq) {
                            ToastUtils.showWithType(getContext(), "跳转微信失败", ToastUtils.ToastType.WARNING);
                        }
                    }

                } else if (findBannerItemModel.getShow_type().equals("bind_telephone")) {
                    //bind_telephone 跳转更绑定手机
                    bundle.putBoolean("key_is_setting_to_login", true);
                    NewPersonFragment.this.openActivityWithExtras(LoginActivity.class, bundle);
                } else if (findBannerItemModel.getShow_type().equals("modify_member_info")) {
                    //modify_member_info 修改成员基础信息
                    NewPersonFragment.this.openActivity(UserInfoActivity.class);
                }

            }
        });
        vfphBanner.start();
    }

    /**
     * Receives WeChat auth results on the main thread. Only while key_wechat_click holds 4 is the
     * code posted with the token as command 2, whose reply goes to handleBindSuccess; any other
     * stored value leaves the event ignored.
     */
    public void onEventMainThread(WXAuthEvent event) {
        int from = (int) PreferenceUtil.get(getContext(), "key_wechat_click", 0);
        if (from == 4) {
            String code = event.code;
            HttpRequest.post(getContext(), 2, RequestParams.create().add("code", event.code).add("token", token).build(), this, true);
        }
    }

    private void setupMenuGroup() {
        if (menuItems == null || menuItems.isEmpty()) {
            vfphLinGroup.setVisibility(View.GONE);
        } else {
            vfphLinGroup.setVisibility(View.VISIBLE);
            fillMenuGroup(menuItems, vfphLinGroup);
        }
    }

    private void fillMenuGroup(List<MemberInfoMenuModel> menuItemModels, ViewGroup personMenuGroupView) {
        if (personMenuGroupView == null) {
            return;
        }
        if (menuItemModels == null || menuItemModels.size() <= 0) {
            personMenuGroupView.setVisibility(View.GONE);
            return;
        }
        // Clearing first keeps repeated person-center responses from stacking duplicate items.
        personMenuGroupView.removeAllViews();
        personMenuGroupView.setVisibility(View.VISIBLE);
        for (MemberInfoMenuModel model : menuItemModels) {
            NewBasePersonGroupView menuItem = new NewPersonGroupView(getContext());
            // Weight 1 on every item makes the items share the group's space evenly.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            menuItem.setLayoutParams(params);
            personMenuGroupView.addView(menuItem);
            // The model is applied only after the item has been added to the group.
            menuItem.setMemberMenuItem(model);
        }
    }

    /**
     * May be called while no view is bound, hence the null check. INVISIBLE keeps the dot's space
     * reserved in the layout.
     */
    public void setActivityDotVisible(boolean visible) {
        if (fpersoneViewActivityDot != null) {
            fpersoneViewActivityDot.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Dispatches by command number, and data is cast to the type that command's handler expects.
     * An unknown command is ignored.
     */
    @Override
    public void onResponse(boolean success, int responseCode, int cmd, String reason, Object data) {
        if (cmd == 53) {
            handlePersonCenter(success, responseCode, (NewPersonCenterModel) data);
        } else if (cmd == 32) {
            handleHeartbeat(success, responseCode, (HeartModel) data);
        } else if (cmd == 16) {
            handleUserInfo(success, responseCode, (UserModel) data);
        } else if (cmd == 2) {
            handleBindSuccess(success, responseCode, (UserModel) data);
        } else if (cmd == 35) {
            handleUploadLimit(success, responseCode, data);
        }

    }

    //上传限制
    private void handleUploadLimit(boolean success, int code, Object data) {
        // Only a successful response with code 0 acts. up == 1 means the upload is refused and a
        // dialog explains why; any other value proceeds toward the record page.
        if (success && code == 0) {
            IsUploadLimitModel model = (IsUploadLimitModel) data;
            boolean isUpload = model.getUp() == 1;
            String reason = model.getMessage();
            if (isUpload) {
                // number_limit shows the dialog with a confirm button that opens the level page.
                // Any other type shows a freeze notice with bottom tips and no level link.
                if (model.getType().equals("number_limit")) {
                    showPublishDialog(reason, "看看怎么才能发更多视频", "", "立即查看", false, true);
                } else {
                    showPublishDialog("上传冻结中", reason, "如有疑问请联系客服", "我知道了", true, false);
                }
            } else {
                PreferenceUtil.put(getContext(), "key_is_show_red_package_tips", false);
                // checkRecordPermissions may itself start a system permission request. When it
                // returns false, the tips dialog below names the camera first and the microphone
                // second.
                if (checkRecordPermissions()) {
                    AppInfoUtil.openRecordPage(getContext());
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.cancel();
                    }
                } else {
                    if (!DensityUtils.hasCameraPermission()) {
                        if (permissionDialog == null) {
                            permissionDialog = new PermissionTipsDialog(getContext());
                        }
                        permissionDialog.updateIcon(true);
                        permissionDialog.setTitle("您需要打开相机权限");
                        permissionDialog.setListener(new PermissionTipsDialog.PermissionTipsListener() {
                            @Override
                            public void onConfirm() {
                                AppUtils.openAppSettings(getContext());
                            }

                        });
                        permissionDialog.show();
                    } else if (!DensityUtils.hasAudioPermission(getContext())) {
                        if (permissionDialog == null) {
                            permissionDialog = new PermissionTipsDialog(getContext());
                        }
                        permissionDialog.updateIcon(false);
                        permissionDialog.setTitle("您需要打开麦克风权限");
                        permissionDialog.setListener(new PermissionTipsDialog.PermissionTipsListener() {
                            @Override
                            public void onConfirm() {
                                AppUtils.openAppSettings(getContext());
                            }

                        });
                        permissionDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Reuses one dialog, replacing its texts and listener on each call. openLevel is captured
     * final, so confirm opens the level web page only in the number-limit case.
     */
    private void showPublishDialog(String title, String content, String bottomTips, String buttonText, boolean needBottomTips, final boolean openLevel) {
        if (publishDialog == null) {
            publishDialog = new PublishFrequentlyDialog(getContext());
        }
        publishDialog.setTitleText(title);
        publishDialog.setShowCancel(needBottomTips);
        publishDialog.setLeftText(bottomTips);
        publishDialog.setContent(content);
        publishDialog.setButtonText(buttonText);
        publishDialog.setShowLevel(openLevel);
        publishDialog.setPublishDialogListener(new PublishFrequentlyDialog.PublishDialogListener() {
            @Override
            public void onConfirm() {
                if (openLevel) {
                    Bundle bundle = new Bundle();
                    bundle.putString("field_url", UrlUtils.getUrl(getContext(), UrlUtils.UrlType.MY_LEVEL));
                    NewPersonFragment.this.openActivityWithExtras(WebActivity.class, bundle);
                }
            }
        });
        publishDialog.show();
    }

    private boolean checkRecordPermissions() {
        // Before Android M, permissions are granted at install time, so the DensityUtils checks
        // are used directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //1.旧版本直接检查下系统提供的权限测试类
            return DensityUtils.hasCameraPermission() && DensityUtils.hasAudioPermission(getContext());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needRequestPermissionList = new ArrayList<>();
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            for (String permission : permissions) {
                // 0 is PackageManager.PERMISSION_GRANTED, so any other result marks the permission
                // as still needed.
                if (ContextCompat.checkSelfPermission(getContext(), permission) != 0) {
                    needRequestPermissionList.add(permission);
                }
            }
            if (!needRequestPermissionList.isEmpty()) {
                // Requests only the missing permissions, with code 100, and reports false; the
                // outcome arrives later in onRequestPermissionsResult.
                requestPermissions(
                        needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]), 100);
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:
                // An empty result array, as when the request is interrupted, skips opening the
                // record page and falls through to the dialog checks below.
                if (grantResults.length > 0 && allGranted(grantResults)) {
                    AppInfoUtil.openRecordPage(getContext());
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.cancel();
                    }
                    return;
                }
                // The camera is checked before the microphone, so only the first missing
                // permission is named; with both granted, nothing is shown.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != 0) {
                    if (permissionDialog == null) {
                        permissionDialog = new PermissionTipsDialog(getContext());
                    }
                    permissionDialog.updateIcon(true);
                    permissionDialog.setTitle("您需要打开相机权限");
                    permissionDialog.setListener(new PermissionTipsDialog.PermissionTipsListener() {
                        @Override
                        public void onConfirm() {
                            AppUtils.openAppSettings(getContext());
                        }

                    });
                    permissionDialog.show();
                } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != 0) {
                    if (permissionDialog == null) {
                        permissionDialog = new PermissionTipsDialog(getContext());
                    }
                    permissionDialog.updateIcon(false);
                    permissionDialog.setTitle("您需要打开麦克风权限");
                    permissionDialog.setListener(new PermissionTipsDialog.PermissionTipsListener() {
                        @Override
                        public void onConfirm() {
                            AppUtils.openAppSettings(getContext());
                        }
                    });
                    permissionDialog.show();
                }
                break;

            default:
                // Other request codes are passed on unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns true for an empty array, which is why the caller also checks the length.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 第三方登录后绑定账户
     */
    private void handleBindSuccess(boolean success, int responseCode, UserModel userModel) {
        // A successful bind reloads user info, which restarts the header and person-center chain.
        if (success && responseCode == 0) {
            ToastUtils.show(getContext(), "绑定成功");
            requestUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // userId and token are read again on each resume, so the request below uses current
        // values.
        userId = (String) PreferenceUtil.get(getContext(), "key_user_id", "");
        token = AppUtils.getToken(getContext());
        DensityUtils.setupStatusBar(getActivity());
        // Hidden fragments skip all of this. With no token, the redirect to the home tab happens
        // only if a successful person-center load set needLoginRedirect, and only once; otherwise
        // user info is requested even without a token.
        if (!isHidden()) {
            if (TextUtils.isEmpty(AppUtils.getToken(getContext())) && needLoginRedirect) {
                Bundle bundle = new Bundle();
                bundle.putInt("field_target_tab", MainActivity.TAB_HOME);
                openActivityWithExtras(MainActivity.class, bundle);
                needLoginRedirect = false;
            } else {
                requestUserInfo();
            }
        }
    }

    /**
     * 处理heartBeat
     */
    private void handleHeartbeat(boolean success, int responseCode, HeartModel heartModel) {
        // A null header view means the view has been unbound, so late replies are dropped.
        if (vfphImgHead == null)
            return;
        if (!success || responseCode != 0) {
            return;
        }
        // An empty stored time counts as "0". A server time greater than the stored one, such as
        // 1500 against 1200, posts PushHistoryEvent(true).
        if (!TextUtils.isEmpty(heartModel.getLastEverydayGoodTime())) {
            String lastTime = (String) PreferenceUtil.get(getContext(), "key_last_everyday_goodtime", "");
            if (TextUtils.isEmpty(lastTime)) {
                lastTime = "0";
            }
            if ((Integer.valueOf(heartModel.getLastEverydayGoodTime()) - Integer.valueOf(lastTime)) > 0) {
                EventBus.getDefault().post(new PushHistoryEvent(true));
            }
        }
        //消息
        if (heartModel.getMessage() != null) {
            // Either unread count above zero turns the message dot on, and both counts at zero
            // turn it off.
            if (Integer.valueOf(heartModel.getMessage().getUnreadCommentCount()) > 0 || Integer.valueOf(heartModel.getMessage().getUnreadSystemCount()) > 0) {
                EventBus.getDefault().post(new MessageDotEvent(true));
            }
            if (Integer.valueOf(heartModel.getMessage().getUnreadCommentCount()) == 0 && Integer.valueOf(heartModel.getMessage().getUnreadSystemCount()) == 0) {
                EventBus.getDefault().post(new MessageDotEvent(false));
            }
        }
        //红包
        if (heartModel.getBubble() != null) {
            YPApp.getInstance().setBubble(heartModel.getBubble());
            // Without an icon only RedEnvelopeEvent is posted; with one, the bubble is shown in
            // the top activity.
            if (heartModel.getBubble().getIcon() == null || TextUtils.isEmpty(heartModel.getBubble().getIcon())) {
                EventBus.getDefault().post(new RedEnvelopeEvent());
            } else {
                Activity activity = YPApp.getInstance().getTopActivity();
                // No top activity, or a finishing one other than StartActivity, returns from the
                // whole handler. The record, level and follow-video events below are then not
                // posted for this heartbeat.
                if (activity == null || (activity.isFinishing() && !(activity instanceof StartActivity))) {
                    return;
                }
                YPApp.getInstance().showBubbleIn(heartModel.getBubble(), activity);
                EventBus.getDefault().post(new RecordEvent(false));
            }
        }
        // This runs after the bubble branch above, so when shoot_bubble_open is non-zero, the
        // RecordEvent(false) from that branch is followed by RecordEvent(true).
        if (heartModel.getShoot_bubble_open() == 0) {
            EventBus.getDefault().post(new RecordEvent(false));
        } else {
            EventBus.getDefault().post(new RedEnvelopeEvent());
            EventBus.getDefault().post(new RecordEvent(true));
        }
        //level
        if (heartModel.getUpdate_level_info() != null && heartModel.getUpdate_level_info().getLevel() != null) {
            EventBus.getDefault().post(new UpgradeEvent(heartModel.getUpdate_level_info()));
        }
        //NewFollowVideo
        if (!TextUtils.isEmpty(heartModel.getNew_follow_video_count() + "")) {
            if (heartModel.getNew_follow_video_count() > 0) {
                EventBus.getDefault().post(new NewFollowVideoEvent(true));
            } else {
                EventBus.getDefault().post(new NewFollowVideoEvent(false));
            }
        }
    }

    private void handlePersonCenter(boolean success, int responseCode, NewPersonCenterModel userModel) {
        if (vfphImgHead == null)
            return;
        if (success && responseCode == 0) {
            // Marks that a logged-in load succeeded, which lets onResume redirect once to the home
            // tab if the token is later missing.
            needLoginRedirect = true;
            // Each list replaces the previous one. A null or empty menu or banner hides its view,
            // and empty counts leave the tab labels as they were.
            menuItems = userModel.getMenu();
            bannerModel = userModel.getBanner();
            countItems = userModel.getCount_list();
            setupMenuGroup();
            updateTabBadges();
            setupBanner();
            // The heartbeat is requested only after person-center data arrives, which makes it the
            // last step of the chain.
            requestHeartbeat();
        }
    }

    private void handleUserInfo(boolean success, int responseCode, UserModel userModel) {
        if (vfphImgHead == null)
            return;
        if (success && responseCode == 0) {
            this.userModel = userModel;
            // The fresh profile is saved under userId, so initFields can show it the next time the
            // view is created.
            AppInfoUtil.saveUserModel(getContext(), userId, this.userModel);
            // A gift id other than null or "0" opens the red envelope dialog on every successful
            // user-info reply that carries it.
            if (this.userModel.getGift_id() != null && !"0".equals(this.userModel.getGift_id())) {
                RedEnvelopeDialog redEnvelopeDialog = new RedEnvelopeDialog(getContext());
                redEnvelopeDialog.setContent(this.userModel.getGift_id(), "新手红包一个", null, null, null, "查看更多赚钱方式");
                redEnvelopeDialog.show();
            }
            updateHeader();
            // Continues the chain, so the menu, counts and banner refresh after every user-info
            // reload.
            requestPersonCenter();

            // Set by refresh, so the visible tab reloads only after user info has arrived. If no
            // current fragment exists, the method returns with the flag still set, and the next
            // successful reply tries again.
            if (pendingRefresh) {
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment == null) return;
                if (currentFragment instanceof MyFavFragment) {
                    ((MyFavFragment) currentFragment).reload();
                }
                if (currentFragment instanceof AttentionPersonFragment) {
                    ((AttentionPersonFragment) currentFragment).onRefresh();
                }
                if (currentFragment instanceof MyVideoFragment) {
                    ((MyVideoFragment) currentFragment).clearAndReload();
                }
                if (currentFragment instanceof AttentionFansFragment) {
                    ((AttentionFansFragment) currentFragment).onRefresh();
                }
                pendingRefresh = false;
            }
        }
        // Checked regardless of success; code -126 only sets a stored preference flag.
        if (responseCode == -126) {
            PreferenceUtil.put(getContext(), "key_login_need_to_person", true);
        }
    }

    /**
     * Stays false until a person-center response succeeds; onResume consumes it.
     */
    private boolean needLoginRedirect = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vfph_img_setting:
                openSettings();
                break;
            case R.id.vfph_img_msg:
                openMessageCenter();
                break;
            case R.id.vfph_img_head:
                openUserInfo();
                break;
            case R.id.fperson_lin_record:
                // The record button does nothing until a profile is known. A phone binding is
                // required first, then WeChat (has_wx == 0 asks for it); only with both does the
                // upload-limit check run.
                if (userModel != null) {
                    String userPhone = userModel.getTelephone();
                    if (TextUtils.isEmpty(userPhone)) {
                        showBindPhoneTips("拍摄视频需绑定手机号", false);
                    } else if (userModel.getHas_wx() == 0) {
                        showBindPhoneTips("拍摄视频需绑定微信号", true);
                    } else {
                        requestUploadLimit();
                    }
                }
                break;
            // Tapping the collapsed title expands the header and scrolls the current list to the
            // top.
            case R.id.vfph_tet_name:
                refreshCurrentTab();
                break;
            case R.id.vfph_img_level:
                Bundle bundle = new Bundle();
                bundle.putString("field_url", UrlUtils.getUrl(getContext(), UrlUtils.UrlType.MY_LEVEL));
                openActivityWithExtras(WebActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    private void requestUploadLimit() {
        // Command 35; handleUploadLimit decides between a limit dialog and the record page.
        RequestParams params = RequestParams.create().add("token", AppUtils.getToken(getContext()));
        HttpRequest.get(getContext(), 35, params.build(), this, true);
    }

    private void showBindPhoneTips(String title, final boolean wechat) {
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new BindPhoneTipsDialog(getContext());
        }
        bindPhoneDialog.setMessage(title);
        bindPhoneDialog.setBindPhoneListener(new BindPhoneTipsDialog.BindPhoneListener() {
            @Override
            public void onClose() {

            }

            @Override
            public void onBind() {
                if (wechat) {
                    startWechatLogin();
                } else {
                    openLoginPage();
                }
            }

            @Override
            public void onShowDetail() {
                Bundle bundle = new Bundle();
                bundle.putString("field_url", UrlUtils.getUrl(getContext(), UrlUtils.UrlType.BIND_DETAIL));
                NewPersonFragment.this.openActivityWithExtras(WebActivity.class, bundle);
            }
        });
        // Dropping the reference on cancel makes the next call build a new dialog. A dialog that
        // is dismissed without being cancelled is reused.
        bindPhoneDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                bindPhoneDialog = null;
            }
        });
        bindPhoneDialog.show();
    }

    private void startWechatLogin() {
        // Storing 4 marks this screen as the origin, which onEventMainThread requires before
        // posting the auth code.
        PreferenceUtil.put(getContext(), "key_wechat_click", 4);
        String[] keys = AppInfoUtil.getWxAppIds(getContext());
        // The first entry of the app id list is used both to create the API and to register it.
        final IWXAPI api = WXAPIFactory.createWXAPI(getContext(), keys[0]);
        api.registerApp(keys[0]);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "test";
        // Without the WeChat client installed, or when sending fails, only a warning toast is
        // shown and no bind request follows.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showWithType(getContext(), "未安装微信客户端", ToastUtils.ToastType.WARNING);
        } else {
            boolean sendReq = api.sendReq(req);
            if (!sendReq) {
                ToastUtils.showWithType(getContext(), "跳转微信失败", ToastUtils.ToastType.WARNING);
            }
        }
    }

    private void openLoginPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_setting_to_login", true);
        openActivityWithExtras(LoginActivity.class, bundle);
    }

    private void refreshCurrentTab() {
        // Expanding the bar first brings the header back into view while the list scrolls to the
        // top.
        fpersonAppbar.setExpanded(true);
        Fragment currentFragment = getCurrentFragment();
        // At most one of these instanceof checks can match, and a null fragment matches none.
        if (currentFragment instanceof MyVideoFragment) {
            ((MyVideoFragment) currentFragment).scrollToTop();
        }
        if (currentFragment instanceof MyFavFragment) {
            ((MyFavFragment) currentFragment).scrollToTop();
        }
        if (currentFragment instanceof AttentionPersonFragment) {
            ((AttentionPersonFragment) currentFragment).scrollToTop();
        }
        if (currentFragment instanceof AttentionFansFragment) {
            ((AttentionFansFragment) currentFragment).scrollToTop();
        }
    }

    /**
     * Reports the click before opening the profile editor.
     */
    private void openUserInfo() {
        ReportModel reportModel = new ReportModel();
        reportModel.setPv_id(AppInfoUtil.getPvId(getContext()));
        reportModel.setCmd(105);
        reportModel.setChannel(6);
        CustomMobclickAgent.onEvent(reportModel);

        openActivity(UserInfoActivity.class);
    }

    private void openIncomePage() {
        TCAgent.onEvent(getContext(), "我的页面零钱点击");
        ReportModel reportModel = new ReportModel();
        reportModel.setPv_id(AppInfoUtil.getPvId(getContext()));
        reportModel.setCmd(105);
        reportModel.setChannel(8);
        CustomMobclickAgent.onEvent(reportModel);
        // The analytics report is sent even when the login check fails and the page does not open.
        if (!AppInfoUtil.checkLogin(getContext())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("field_url", UrlUtils.getUrl(getContext(), UrlUtils.UrlType.INCOME_10200));
        bundle.putString("field_right_title", (String) PreferenceUtil.get(getActivity(), "key_convert_shop_name", "兑换提现"));
        bundle.putBoolean("key_is_from_my_money", true);
        bundle.putBoolean("key_is_shown_right", true);
        openActivityWithExtras(WebActivity.class, bundle);
    }

    private void openMessageCenter() {
        TCAgent.onEvent(getContext(), "我的页面消息点击");

        // Only the TalkingData event is sent before the login check; a failed check opens nothing.
        if (!AppInfoUtil.checkLogin(getContext())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("field_url", UrlUtils.getUrl(getContext(), UrlUtils.UrlType.MESSAGE_CENTER));
        openActivityWithExtras(WebActivity.class, bundle);
    }

    private void openSettings() {
        // Without a token, the settings screen gets no extras. With one, it gets the phone, WeChat
        // nickname and bind state, defaulting to empty values when no profile is cached.
        if (TextUtils.isEmpty(token)) {
            openActivity(SettingActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("key_user_phone", userModel == null ? "" : userModel.getTelephone());
            bundle.putString("key_user_wx_nickname", userModel == null ? "" : userModel.getWx_nickname());
            bundle.putBoolean("key_user_is_bind_wx", userModel == null ? false : userModel.getHas_wx() == 1);
            openActivityWithExtras(SettingActivity.class, bundle);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Opening a tab clears its new-content dot, and currentTab and pageIndex follow the
        // selection.
        fpersonSmarttab.getTabAt(position).findViewById(R.id.vptt_view_pdot).setVisibility(View.GONE);
        currentTab = position;
        pageIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public void refresh() {
        // Does nothing before the view exists or while no tab fragment is added. Otherwise the
        // header expands, the tabs are rebuilt if requested, and user info is fetched.
        if (fpersonAppbar == null) return;
        if (getCurrentFragment() == null) {
            return;
        }
        fpersonAppbar.setExpanded(true);
        if (needRefresh) {
            setupTabs();
        }
        requestUserInfo();
        // handleUserInfo checks this flag on a successful reply and then reloads the current tab.
        pendingRefresh = true;
    }

    public void setCurrentPage(int position) {
        // Stored first, so reloadCurrentPage can restore the page even when the pager was not
        // ready yet.
        pageIndex = position;
        if (fpersonViewpager == null) return;
        fpersonViewpager.setCurrentItem(position);
    }

    public void reloadCurrentPage() {
        // Needs the bound pager; it restores the remembered page and then fetches user info again.
        fpersonViewpager.setCurrentItem(pageIndex);
        requestUserInfo();
    }

    public void refreshListFragments() {
        // Only MyFavFragment and AttentionPersonFragment react; the other tabs are left untouched.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof MyFavFragment) {
            ((MyFavFragment) fragment).onRefresh();
        }
        if (fragment instanceof AttentionPersonFragment) {
            ((AttentionPersonFragment) fragment).onRefresh();
        }
    }

    @Override
    public void onDeselected() {
    }

    private Fragment getCurrentFragment() {
        return getFragmentAt(currentTab);
    }

    private Fragment getFragmentAt(int position) {
        Fragment fragment = null;
        // A null adapter or an out-of-range position yields null; with four tabs, position 4 is
        // already out of range.
        if (pagerAdapter == null || position < 0 || position >= pagerAdapter.getCount()) {
            return null;
        }
        // The weak reference recorded in instantiateItem is tried first, since it points to the
        // instance the pager actually shows.
        fragment = pagerAdapter.getCachedFragment(position);
        if (fragment == null) {
            //In case creation fo the fragment is not complete
            if (currentTab < pagerAdapter.getCount()) {
                fragment = pagerAdapter.getItem(position);
            }
        }
        // Only a fragment that is currently added to a manager is returned, so an instance that is
        // not attached gives null.
        if (fragment != null && !fragment.isAdded()) {
            fragment = null;
        }
        return fragment;
    }


    /**
     * Adapter over the FragmentPagerItems list that also remembers, for each position, the
     * fragment the pager instantiated.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final FragmentPagerItems pagerItems;
        /**
         * Weak references let a cached entry vanish once its fragment is garbage-collected;
         * getCachedFragment then returns null.
         */
        private final SparseArrayCompat<WeakReference<Fragment>> fragmentRefs;

        public TabPagerAdapter(FragmentManager fm, FragmentPagerItems pages) {
            super(fm);
            pagerItems = pages;
            fragmentRefs = new SparseArrayCompat<>(pages.size());
        }

        @Override
        public int getCount() {
            return pagerItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a fragment from the item's class. FragmentPagerAdapter calls this only when
            // its manager has no fragment for the position.
            return getPagerItem(position).instantiate(pagerItems.getContext(), position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment that already exists in the manager instead of
            // calling getItem, so recording here covers both cases.
            Object instantiateItem = super.instantiateItem(container, position);
            if (instantiateItem instanceof Fragment) {
                Fragment fragment = (Fragment) instantiateItem;
                fragmentRefs.put(position, new WeakReference<>(fragment));
            }
            return instantiateItem;
        }

        // Pages are kept instead of being destroyed
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getPagerItem(position).getTitle();
        }

        @Override
        public float getPageWidth(int position) {
            return super.getPageWidth(position);
        }

        /**
         * Returns null when the position was never instantiated or its fragment has been
         * collected.
         */
        public Fragment getCachedFragment(int position) {
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            return ref != null ? ref.get() : null;
        }

        // Override this to change the way Fragments are instantiated
        protected FragmentPagerItem getPagerItem(int position) {
            return pagerItems.get(position);
        }

        // Always rebuild pages on notifyDataSetChanged
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings from the latest ButterKnife.bind. Afterwards the annotated fields
        // are null, which the null checks in the response handlers and refresh depend on.
        unbinder.unbind();
    }


}
