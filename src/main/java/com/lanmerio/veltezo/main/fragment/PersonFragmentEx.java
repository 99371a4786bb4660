/*
 * Shows the signed-in user's personal page: a header with message, red-packet, settings and
 * sign-in entries above a three-column grid of the user's items, with routing to detail, web and
 * setting screens. A PersonManager fetched from ActivityStackManager acts as presenter; it
 * receives this view through attachView and pushes results back through showPersonWorks,
 * updateRedPacket, updateSignEntry and showCheckInReward, while the fragment forwards refresh,
 * load-more, clicks and dialog actions to it. The presenter is held only weakly, so every call to
 * it first checks that the reference is still set. onCreateView must bind the views before
 * listeners are attached, and onDestroyView releases the adapter and closes any open dialogs.
 */
package com.lanmerio.veltezo.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.utils.StatUtil;
import com.lanmerio.veltezo.util.CategoryChecker;
import com.lanmerio.veltezo.main.manager.PersonManager;
import com.lanmerio.veltezo.main.adapter.PersonFragmentAdapter;
import com.lanmerio.veltezo.main.contract.PersonPresenter;
import com.lanmerio.veltezo.main.contract.PersonView;
import com.lanmerio.veltezo.model.PersonWorkModel;
import com.lanmerio.veltezo.view.dialog.AuditFailedDialog;
import com.lanmerio.veltezo.view.dialog.InputInviteCodeDialog;
import com.lanmerio.veltezo.view.dialog.SecondaryConfirmationDialog;
import com.lanmerio.veltezo.view.dialog.UserCheckInRewardDialog;
import com.lanmerio.veltezo.view.fragment.BaseFragment;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.ypbasemodule.push.ActivityStackManager;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd110;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.enums.HandlerType;
import com.lanmerio.ypcommondefinemodule.event.SmallVideoPlayListEvent;
import com.lanmerio.ypcommondefinemodule.model.NewSignModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PersonFragmentEx extends BaseFragment implements View.OnClickListener, PersonView,
        AdvancedRecyclerView.OnRefreshListener, AdvancedRecyclerView.OnLoadMoreListener {
    /**
     * Log tag used when opening the video detail screen fails.
     */
    private static String TAG = "PersonFragmentEx";

    @BindView(R.id.person_ex_recycler_view)
    AdvancedRecyclerView advancedRecyclerView;

    private View rootView;
    private Unbinder unbinder;

    /**
     * Weak, so this fragment never keeps the manager alive; stays null when no manager was
     * registered, and then every presenter call is skipped.
     */
    private WeakReference<PersonPresenter> presenterRef;

    /**
     * Latest list handed over by the presenter. The item click handler indexes into it by adapter
     * position, and entries from index 2 on are cast to PersonWorkModel when a play list is built.
     */
    private List<Object> personWorks;

    /**
     * Created lazily on the first non-empty result and set back to null in onDestroyView, so a
     * recreated view builds a fresh adapter.
     */
    private PersonFragmentAdapter adapter;



    /**
     * Pixel size of the sign-in coin icon, requested from the image server so the download matches
     * the 14dp slot.
     */
    private int iconWidth;
    private int iconHeight;

    /**
     * Pixel size requested for the 30dp red-packet image.
     */
    private int redPacketWidth;
    private int redPacketHeight;

    @BindView(R.id.img_ptop_msg)
    ImageView imgMsg;
    @BindView(R.id.img_ptop_red_package)
    ImageView imgRedPackage;
    @BindView(R.id.img_ptop_setting)
    ImageView imgSetting;
    @BindView(R.id.img_ptop_sign)
    ImageView imgSign;
    @BindView(R.id.ll_ptop_sign)
    LinearLayout llSign;

    /**
     * Audit and confirm dialogs are created once and reconfigured on each use; the invite-code and
     * check-in dialogs are rebuilt on every show.
     */
    private AuditFailedDialog auditFailedDialog;
    private SecondaryConfirmationDialog confirmDialog;
    private InputInviteCodeDialog inviteCodeDialog;
    private UserCheckInRewardDialog checkInRewardDialog;

    private float topBgHeight;


    @BindView(R.id.view_ptop_bg)
    View topBg;
    @BindView(R.id.tv_ptop_red_point)
    TextView tvRedPoint;
    @BindView(R.id.tv_ptop_sign)
    TextView tvSign;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned first because getViewContext, and so every dp2px call below,
        // reads its context.
        rootView = inflater.inflate(R.layout.fragment_person_ex, container, false);
        // Binding has to happen before setListeners, which dereferences the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        bindPresenter();
        setListeners();
        // dp values become device pixels here; for example 14dp on a density of 3.0 gives 42px.
        iconWidth = iconHeight = ScreenUtils.dp2px(getViewContext(), 14f);

        redPacketWidth = redPacketHeight = ScreenUtils.dp2px(getViewContext(), 30f);

        topBgHeight = ScreenUtils.dp2px(getViewContext(), 182f);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is told first, so it can stop pushing results into views that are about to
        // be unbound.
        if (presenterRef != null && presenterRef.get() != null) {
            presenterRef.get().onDestroy();
        }

        if (adapter != null) {
            // Nulling the adapter makes the next non-empty showPersonWorks create a new adapter
            // for the new view.
            adapter.release();
            adapter = null;
        }

        if (unbinder != null) {
            // ButterKnife's unbind clears the bound view fields to null, which is why the update
            // methods null-check them.
            unbinder.unbind();
        }

        // Each dialog still on screen is cancelled so none outlives the view it was opened from.
        if (inviteCodeDialog != null && inviteCodeDialog.isShowing()) {
            inviteCodeDialog.cancel();
        }
        if (auditFailedDialog != null && auditFailedDialog.isShowing()) {
            auditFailedDialog.cancel();
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }

        if (checkInRewardDialog != null && checkInRewardDialog.isShowing()) {
            checkInRewardDialog.cancel();
        }
    }

    @Override
    public boolean setPresenter(ComponentMarker presenter) {
        if (presenter != null) {
            presenterRef = new WeakReference<>((PersonPresenter) presenter);
        }
        return true;
    }

    @Override
    public Context getViewContext() {
        // Null before onCreateView and whenever rootView is unset; callers check for null before
        // using it.
        return rootView != null ? rootView.getContext() : null;
    }

    @Override
    public void showPersonWorks(List<Object> personWorks) {
        if (advancedRecyclerView != null) {
            // Any result, even an empty one, ends the pull-to-refresh spinner.
            advancedRecyclerView.setRefreshing(false);

            this.personWorks = personWorks;

            // A null or empty result leaves the grid as it was. The adapter and the three-column
            // grid are created on the first non-empty result after the view is created.
            if (personWorks != null && !personWorks.isEmpty()) {
                if (adapter == null) {
                    advancedRecyclerView.setGridItemCount(3);
                    adapter = new PersonFragmentAdapter(getViewContext(), this.personWorks, advancedRecyclerView);
                    advancedRecyclerView.setAdapter(adapter);
                } else {
                    adapter.refresh();
                }
            }

            // Clears the load-more state even when the new page was empty, so another load-more
            // can start.
            if (adapter != null) {
                adapter.setLoadingMore(false);
            }
        }
    }

    @Override
    public void updateRedPacket(int redPacketNum, boolean isShow, String redPacketUrl) {
        // The whole update is skipped while the views are unbound or there is no context.
        if (tvRedPoint != null && imgRedPackage != null && getViewContext() != null) {
            if (redPacketNum > 0) {
                tvRedPoint.setVisibility(View.VISIBLE);

                String numTxt = "";

                // Counts are capped for display: 150 shows as "99+", 7 shows as "7", and 0 or less
                // hides the badge.
                if (redPacketNum > 99) {
                    numTxt =  String.format(99 + "%s", "+");
                } else {
                    numTxt = String.valueOf(redPacketNum);
                }

                tvRedPoint.setText(numTxt);
            } else {
                tvRedPoint.setVisibility(View.GONE);
            }

            if (isShow) {
                imgRedPackage.setVisibility(View.VISIBLE);
                // The query string asks the image service for a copy resized to redPacketWidth by
                // redPacketHeight pixels in webp format.
                ImageLoader2.loadImage(getViewContext(), redPacketUrl + "?x-oss-process=image/resize,w_" + redPacketWidth +
                                ",h_" + redPacketHeight + "/format,webp",
                        imgRedPackage, null, null, false);
            } else {
                imgRedPackage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isFragmentVisible() {
        return isVisible();
    }

    @Override
    public void updateSignEntry(UserModel.QuickTask quickTask) {
        // Nothing changes once the hosting activity is no longer alive.
        if (AppInfoUtil.isActivityAlive(getActivity())) {
            if (quickTask != null && getViewContext() != null && tvSign != null && imgSign != null && llSign != null) {
                // An empty tip keeps whatever text the label showed before.
                if (!TextUtils.isEmpty(quickTask.getTip())) {
                    tvSign.setText(quickTask.getTip());
                }

                if (TextUtils.isEmpty(quickTask.getCoin_url())) {
                    imgSign.setVisibility(View.GONE);
                } else {
                    imgSign.setVisibility(View.VISIBLE);
                    ImageLoader2.loadImage(getViewContext(), quickTask.getCoin_url() + "?x-oss-process=image/resize,w_" + iconWidth +
                                    ",h_" + iconHeight + "/format,webp",
                            imgSign, null, null, false);
                }

                // Type 2 shows the entry unselected; every other type shows it selected, and the
                // label mirrors the container's state.
                llSign.setSelected(quickTask.getType() == 2 ? false : true);
                tvSign.setSelected(llSign.isSelected());

                llSign.setVisibility(View.VISIBLE);
            } else if (llSign != null) {

                llSign.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showCheckInReward(NewSignModel signModel) {
        if (signModel != null && AppInfoUtil.isActivityAlive(getActivity())) {
            // Any earlier reward dialog is closed so two never stack.
            if (checkInRewardDialog != null && checkInRewardDialog.isShowing()) {
                checkInRewardDialog.cancel();
            }

            checkInRewardDialog = new UserCheckInRewardDialog(getActivity(), signModel);
            checkInRewardDialog.show();
        }
    }

    private void bindPresenter() {
        // The manager is looked up from ActivityStackManager's handler registry by type; both
        // links are set so calls can go either way.
        PersonManager  personManager = (PersonManager) ActivityStackManager.getInstance().getHandler(HandlerType.kHLTPerson);
        if (personManager != null) {
            setPresenter(personManager);
            personManager.attachView(this);
        }
    }


    private void setListeners() {
        // The bound views are non-null here only because onCreateView binds before calling this.
        imgMsg.setOnClickListener(this);
        imgRedPackage.setOnClickListener(this);
        llSign.setOnClickListener(this);

        imgSetting.setOnClickListener(this);

        advancedRecyclerView.setOnRefreshListener(this);
        advancedRecyclerView.setOnLoadMoreListener(this);
        advancedRecyclerView.setOnItemClickListener(new AdvancedRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {

                // Stale or out-of-range positions are dropped, since personWorks can be replaced
                // between layout and click.
                if (position < 0 || personWorks == null || position >= personWorks.size()) {
                    return;
                }

                // Clicks within 500 ms of the last one are ignored, so one tap cannot open two
                // screens.
                if (ClickUtils.isFastDoubleClick(0, 500L)) {
                    return;
                }

                Object item = personWorks.get(position);
                if (item instanceof PersonWorkModel) {
                    int itemType =  ((PersonWorkModel)item).getType();
                    // Drafts open the draft screen; collection items are routed by their status
                    // through CategoryChecker.
                    if (itemType == PersonWorkModel.PERSON_WORK_DRAFT) {
                        ARouter.getInstance().build("/activity/draft_2").navigation(getContext());
                    } else if (itemType == PersonWorkModel.PERSON_WORK_MY_COLLECTIONS) {
                        VideoItemModel videoItemModel = ((PersonWorkModel) item).getVideoItemModel();
                        String status = videoItemModel.getStatus();
                        if (CategoryChecker.isCategoryThree(status)) {
                            // A status in category three opens the audit dialog instead of playing
                            // the video.
                            showRepublishDialog(videoItemModel);
                        } else if(CategoryChecker.isCategoryOne(status)) {
                            //发送视频播放列表event
                            int playPosition = position - 2;
                            List<VideoItemModel> videoItemModels = new ArrayList();
                            for (int i = 2; i < personWorks.size(); i++) {
                                videoItemModels.add(((PersonWorkModel)personWorks.get(i)).getVideoItemModel());
                            }

                            // The play list is posted before navigating, so the detail screen
                            // receives it.
                            EventBus.getDefault().post(new SmallVideoPlayListEvent(videoItemModels, playPosition));

                            String videoCoverImage = videoItemModel.getCover_image();
                            View viewBg = view.findViewById(R.id.empty_view_wrapper);
                            // A pageIndex of -1 takes the collection path inside
                            // gotoSmallVideoDetail; this branch opens the detail non-interactive,
                            // the next one interactive.
                            gotoSmallVideoDetail(viewBg, videoCoverImage, 0, -1, false);

                        } else if(CategoryChecker.isCategoryTwo(status)) {

                            int playPosition = position - 2;

                            List<VideoItemModel> videoItemModels = new ArrayList();
                            for (int i = 2; i < personWorks.size(); i++) {
                                videoItemModels.add(((PersonWorkModel)personWorks.get(i)).getVideoItemModel());
                            }

                            EventBus.getDefault().post(new SmallVideoPlayListEvent(videoItemModels, playPosition));

                            String videoCoverImage = videoItemModel.getCover_image();
                            View viewBg = view.findViewById(R.id.empty_view_wrapper);
                            gotoSmallVideoDetail(viewBg, videoCoverImage, 0, -1, true);

                            //我的作品
                            reportVideoEvent(videoItemModel, 5);

                        }
                    } else if (itemType == PersonWorkModel.PERSON_WORK_MY_LIKES) {
                        PersonManager  personManager = (PersonManager) ActivityStackManager.getInstance().getHandler(HandlerType.kHLTPerson);
                        // The current likes page id is passed on so the detail screen marks the
                        // video as coming from likes; it falls back to 0 without a manager.
                        int pageIndex = personManager != null ? personManager.getLikePageId() : 0;
                        int playPosition = position - 2;
                        List<VideoItemModel> videoItemModels = new ArrayList();
                        for (int i = 2; i < personWorks.size(); i++) {
                            videoItemModels.add(((PersonWorkModel)personWorks.get(i)).getVideoItemModel());
                        }

                        EventBus.getDefault().post(new SmallVideoPlayListEvent(videoItemModels, playPosition));

                        VideoItemModel videoItemModel = ((PersonWorkModel)personWorks.get(position)).getVideoItemModel();
                        String videoCoverImage = videoItemModel.getCover_image();
                        View viewBg = view.findViewById(R.id.empty_view_wrapper);
                        gotoSmallVideoDetail(viewBg, videoCoverImage, playPosition, pageIndex, true);

                        //喜欢
                        reportVideoEvent(videoItemModel, 6);
                    }
                }

                // Runs for every valid, non-throttled click after any navigation above, whatever
                // the item type.
                if (presenterRef != null && presenterRef.get() != null) {
                    presenterRef.get().onItemClick(personWorks.get(position));
                }
            }
        });
    }


    @Override
    public void loadData() {
        // Shares the 500 ms throttle, so a refresh right after another refresh or a click is
        // skipped.
        if (presenterRef != null && presenterRef.get() != null && !ClickUtils.isFastDoubleClick(0, 500L)) {
            presenterRef.get().refresh();
        }
    }

    @Override
    public void loadMore() {
        // Unlike loadData, load-more is not throttled here.
        if (presenterRef != null && presenterRef.get() != null ) {
            presenterRef.get().loadMore();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each return to this page asks the presenter for fresh data.
        loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.img_ptop_msg) {
            // Each header entry records a statistics event before acting.
            StatUtil.onEvent("8");

            ARouter.getInstance()
                    .build("/activity/webview")
                    .withString("field_url", UrlUtils.getUrl(getViewContext(), UrlUtils.UrlType.MESSAGE_CENTER))
                    .navigation(getViewContext());

        } else if (id == R.id.ll_ptop_sign) {
            StatUtil.onEvent("9");

            if (presenterRef != null && presenterRef.get() != null) {
                presenterRef.get().onSignClick();
            }

        } else if (id == R.id.img_ptop_setting) {
            ARouter.getInstance()
                    .build("/activity/setting_2")
                    .navigation(getContext());

        } else if (id == R.id.img_ptop_red_package) {
            StatUtil.onEvent("10");

            // A dialog still open from an earlier tap is closed before a new one is created.
            if (inviteCodeDialog != null && inviteCodeDialog.isShowing()) {
                inviteCodeDialog.cancel();
            }

            inviteCodeDialog = new InputInviteCodeDialog(getViewContext());
            inviteCodeDialog.show();
            // The listener is attached after show; it still fires because dismissal always comes
            // later.
            inviteCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (getViewContext() != null) {
                        // Hides any keyboard left open by the code input, then lets the presenter
                        // react.
                        ScreenUtils.hideSoftInput((Activity) getViewContext());
                    }

                    if (presenterRef != null && presenterRef.get() != null) {
                        presenterRef.get().onInviteCodeDialogDismiss();
                    }
                }
            });
        }
    }

    /**
     * 跳转小视频详情
     */
    public void gotoSmallVideoDetail(View view, String videoCoverImage, int playPosition, int pageIndex, boolean isInteractive) {

        // Navigation is skipped once the activity is gone.
        if (AppInfoUtil.isActivityAlive(getActivity())) {
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("key_video_position", playPosition);
                bundle.putString("key_video_cover_image", videoCoverImage);

                bundle.putBoolean("key_small_video_detail_interactive", isInteractive);

                // -1 marks the collection path, which also forbids loading more inside the detail
                // screen; any other value is sent as the likes page id.
                if (pageIndex != -1) {
                    //来自个人主页的喜欢
                    bundle.putBoolean("key_from_person_like", true);
                    bundle.putInt("key_person_like_page_id", pageIndex);
                } else {
                    //我的作品
                    bundle.putBoolean("key_from_person_collection", true);
                    bundle.putBoolean("key_small_video_detail_allow_load_more", false);
                }

                // API 21 and up gets a shared-element transition from the tapped cell using the
                // shared transition name.
                if (Build.VERSION.SDK_INT >= 21) {
                    ActivityOptionsCompat options =
                            ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                    view,   // 共享元素
                                    getString(R.string.small_video_transname));           // 动画执行期间，共享元素的转换名称，需要和目标Activity中的共享元素一致
                    ARouter.getInstance().build("/activity/smallvideodetail")
                            .withOptionsCompat(options)
                            .with(bundle).navigation(getContext());
                } else {
                    ARouter.getInstance().build("/activity/smallvideodetail")
                            .with(bundle).navigation(getActivity());
                    ((Activity) getContext()).overridePendingTransition(R.anim.zoom_enter, 0);

                }

            } catch (Exception e) {
                // Any failure while building or starting the navigation is logged instead of
                // thrown.
                LogUtils.e(TAG, "gotoSmallVideoDetailActivity Exception:" + e.toString());
            }
        }
    }

    /**
     * 显示重新发布弹窗
     */
    private void showRepublishDialog(final VideoItemModel videoItemModel) {
        // Only the exact string "1" allows republishing; any other value, including null, offers
        // deletion instead.
        if ("1".equals(videoItemModel.getCan_republish())) {

            showAuditFailedDialog(videoItemModel.getRepublish_desc(),
                    "查看规范", "重新发布", true, videoItemModel);
        } else {

            showAuditFailedDialog(videoItemModel.getRepublish_desc(),
                    "查看规范", "删除", false, videoItemModel);
        }
    }

    /**
     * 显示审核失败弹框
     */
    private void showAuditFailedDialog(String desc, String leftTxt, String rightTxt, final boolean canRepublish, final VideoItemModel videoItem) {

        if (AppInfoUtil.isActivityAlive(getActivity())) {
            // The dialog is created once and every field, including the listener, is set again
            // each time, so the callbacks always act on the latest video.
            if (auditFailedDialog == null) {
                auditFailedDialog = new AuditFailedDialog(getViewContext());
            }

            auditFailedDialog.setMessage(desc);
            auditFailedDialog.setButtonDesc(leftTxt);
            auditFailedDialog.setActionText(rightTxt);

            auditFailedDialog.setReasons(videoItem.getReasons());

            auditFailedDialog.setListener(new AuditFailedDialog.OnAuditActionListener() {
                @Override
                public void onViewRuleClick() {
                    // The left button opens the rules page in the web screen.
                    ARouter.getInstance()
                            .build("/activity/webview")
                            .withString("field_url", UrlUtils.getUrl(getActivity(), UrlUtils.UrlType.SHOOT_GET_AMOUNT))
                            .navigation(getViewContext());
                }

                @Override
                public void onActionClick() {
                    if (canRepublish) {
                        if (presenterRef != null && presenterRef.get() != null) {
                            presenterRef.get().republishVideo(videoItem);
                        }
                    } else {
                        // Deletion asks for a second confirmation; republishing goes to the
                        // presenter at once.
                        showConfirmDialog("确认删除该视频", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The audit dialog is closed first, then the presenter deletes the
                                // video.
                                auditFailedDialog.cancel();

                                if (presenterRef != null && presenterRef.get() != null) {
                                    presenterRef.get().deleteVideo(videoItem);
                                }
                            }
                        });
                    }
                }
            });

            auditFailedDialog.show();
        }
    }


    /**
     * 显示确认弹框
     */
    private void showConfirmDialog(String tipMsg, final View.OnClickListener listener) {
        if (AppInfoUtil.isActivityAlive(getActivity())) {
            if (confirmDialog == null) {
                confirmDialog = new SecondaryConfirmationDialog(getViewContext());
            }

            confirmDialog.setMessage(tipMsg);
            // The confirm listener is replaced on each call, so the dialog acts only on the latest
            // request.
            confirmDialog.setOnConfirmListener(new SecondaryConfirmationDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    if (listener != null) {
                        // The listener receives a null view; the delete listener above ignores it.
                        listener.onClick(null);
                    }
                }
            });

            confirmDialog.show();
        }
    }

    private void reportVideoEvent(VideoItemModel videoItemModel, int from) {
        // Sends the current member id, the video and author ids, the source code as text (5 for
        // the user's own works, 6 for likes), the category id, a fixed 0 and the file id.
        ReportCmd110 reportCmd110 = new ReportCmd110(AppInfoUtil.getMemberId(getContext()), videoItemModel.getId(),
                videoItemModel.getMember().getId(),"" + from,
                "" + videoItemModel.getCategory_id(), 0, videoItemModel.getFile_id());

        // The report is sent right away rather than queued.
        reportCmd110.reportImmediatelly();
    }
}
