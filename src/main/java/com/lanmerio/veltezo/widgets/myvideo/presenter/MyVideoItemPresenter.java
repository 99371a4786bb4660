/*
 * Drives a short list of the user's own works for a list view. It builds a list of PersonWorkModel
 * entries: an optional draft entry first, then the fetched videos, then a trailing "more" or "take
 * video" entry. isActive creates the shared state and registers on EventBus, and release
 * unregisters. attachView, bindView and four kinds of events each run updateDraftInfo and then
 * requestMyVideoData, whose response rebuilds workList and pushes it to the weakly held view. Item
 * clicks read the same workList and hasDraft to pick a route: the draft screen, the person-work
 * screen, the video detail screen with a play-list event, or a ReleaseVideoEvent.
 */
package com.lanmerio.veltezo.widgets.myvideo.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.event.PersonFragmentRefreshEvent;
import com.lanmerio.veltezo.manager.LoginManager;
import com.lanmerio.veltezo.mine.MineFragment;
import com.lanmerio.veltezo.model.PersonWorkModel;
import com.lanmerio.ypbasemodule.report.ReportCmd157;
import com.lanmerio.veltezo.main.api.VideoMusicApi;
import com.lanmerio.veltezo.util.CategoryChecker;
import com.lanmerio.veltezo.util.ReportHelper;
import com.lanmerio.veltezo.widgets.myvideo.contract.BaseVideoListView;
import com.lanmerio.veltezo.widgets.myvideo.contract.VideoListListener;
import com.lanmerio.veltezo.widgets.myvideo.handler.MyVideoItemHandler;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.PersonWorkNavigator;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd110;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ENPlayFrom;
import com.lanmerio.ypcommondefinemodule.enums.FragmentState;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.PublishVideoProgressEvent;
import com.lanmerio.ypcommondefinemodule.event.ReleaseVideoEvent;
import com.lanmerio.ypcommondefinemodule.event.SmallVideoPlayListEvent;
import com.lanmerio.ypcommondefinemodule.event.fragment.FragmentBaseEvent;
import com.lanmerio.ypcommondefinemodule.model.DraftModel;
import com.lanmerio.ypcommondefinemodule.model.MemberVideoListModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyVideoItemPresenter implements VideoListListener, ManagedPresenter, MyVideoItemHandler {
    /**
     * Weak so the presenter does not keep the view alive; null until attachView gets a non-null
     * view, and every use checks both the reference and its target.
     */
    private WeakReference<BaseVideoListView> viewRef;
    /**
     * Set by the last updateDraftInfo while logged in; it decides whether workList starts with the
     * draft entry and whether onItemClick shifts the index.
     */
    private boolean hasDraft = false;
    private DraftModel draftModel;
    /**
     * One instance is reused across refreshes; only its draft model's cover URL changes.
     */
    private PersonWorkModel draftWorkModel;
    /**
     * Holds only PersonWorkModel entries, which the click handler relies on when it casts; it is
     * rebuilt only in handleMyVideoDataResponse.
     */
    private List<Object> workList;

    @Override
    public boolean isActive() {
        AppLogger.debug("MyVideoItemPresenter", "init");
        draftModel = new DraftModel();
        draftWorkModel = new PersonWorkModel(PersonWorkModel.PERSON_WORK_DRAFT, draftModel);
        workList = new ArrayList<>();
        EventBus.getDefault().register(this);
        return true;
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTMyVideoItem;
    }

    @Override
    public void onRetry() {
        AppLogger.debug("MyVideoItemPresenter", "onMoreVideoLayoutClicked, navigate to person work activity");
        // Despite its name, this opens the person-work screen instead of repeating a request.
        gotoPersonWork();
        ReportHelper.report("12");
    }

    @Override
    public void onItemClick(int position, View view) {
        AppLogger.debug("MyVideoItemPresenter", "onVideoItemClicked, position:" + position);
        // Positions outside the current list are ignored without logging.
        if (position >= 0 && position < workList.size()) {
            PersonWorkModel personWorkModel = (PersonWorkModel) workList.get(position);
            if (personWorkModel.getType() == PersonWorkModel.PERSON_WORK_DRAFT) {
                ARouter.getInstance().build("/activity/draft").navigation();
                ReportHelper.report("13");
            } else if (personWorkModel.getType() == PersonWorkModel.PERSON_WORK_CLICK_MORE) {
                gotoPersonWork();
                ReportHelper.report("14");
            } else if (personWorkModel.getType() == PersonWorkModel.PERSON_WORK_MY_COLLECTIONS) {
                VideoItemModel item = ((PersonWorkModel) workList.get(position)).getVideoItemModel();
                AppLogger.debug("current video status code:" + item.getStatus());
                // Videos whose status passes isCategoryFour only show a toast; they are neither
                // played nor reported.
                if (CategoryChecker.isCategoryFour(item.getStatus())) {
                    ToastUtils.show("视频处理中，请稍后查看");
                } else {
                    // The draft entry sits at index 0 but is not in the play list, so the index is
                    // shifted; for example, with a draft and three videos, tapping workList[2]
                    // selects videos[1].
                    if (hasDraft) {
                        position--;
                    }
                    List<VideoItemModel> videos = new ArrayList<>();
                    // Collects only video entries, in list order, so the shifted position indexes
                    // this list.
                    for (int i = 0; i < workList.size(); ++i) {
                        if (((PersonWorkModel) workList.get(i)).getType() == PersonWorkModel.PERSON_WORK_MY_COLLECTIONS) {
                            videos.add(((PersonWorkModel) workList.get(i)).getVideoItemModel());
                        }
                    }
                    // The same shifted position is posted here and later put in the bundle as
                    // key_video_position.
                    EventBus.getDefault().post(new SmallVideoPlayListEvent(videos, position));
                    String videoImageUrl = item.getCover_image();
                    // The wrapper inside the tapped row serves as the shared element for the
                    // transition on newer platforms.
                    gotoSmallVideoDetailActivity(view.findViewById(R.id.empty_view_wrapper), videoImageUrl,
                                                 position,
                                                 CategoryChecker.isCategoryTwo(item.getStatus()));
                    ReportCmd110 cmd110 = new ReportCmd110(ActivityUtils.getDeviceInfo(ManagerHolder.getRegistry()
                                                                   .getCurrentContext().getApplicationContext()),
                                                           item.getId(), item.getMember().getId(),
                                                           String.valueOf(ENPlayFrom.kPFMyVideo
                                                                                  .ordinal()), String.valueOf
                            (item.getCategory_id()), 0, item
                            .getFile_id());
                    cmd110.reportImmediatelly();
                }
            } else if (personWorkModel.getType() == PersonWorkModel.PERSON_WORK_CLICK_TAKE_VIDEO) {
                EventBus.getDefault().post(new ReleaseVideoEvent());
                ReportHelper.report("19");
            } else {
                AppLogger.debug("MyVideoItemPresenter", "invalid param: personWorkModel.getType():" + personWorkModel.getType());
            }
        }
    }

    @Override
    public void onLoadMore() {
        AppLogger.debug("MyVideoItemPresenter", "onEmptyViewClicked");
        // Posts the same event as the "take video" entry, then sends its own report immediately.
        EventBus.getDefault().post(new ReleaseVideoEvent());
        ReportCmd157 cmd157 = new ReportCmd157("20");
        cmd157.reportImmediatelly();
    }

    public void onEventMainThread(PublishVideoProgressEvent event) {
        AppLogger.debug("MyVideoItemPresenter", "PublishVideoProgressEvent");
        // Only process type 100 triggers a refresh; all other progress events are logged and
        // ignored.
        if (event.getProcessType() == 100) {
            updateDraftInfo();
            requestMyVideoData();
        }
    }

    public void onEventMainThread(FragmentBaseEvent event) {
        // Refreshes only when the resumed fragment is a MineFragment; resumes of other fragments
        // are ignored.
        if (event.getFragment() instanceof MineFragment && event.getmFragmentState() == FragmentState.kFSOnResume) {
            AppLogger.debug("MyVideoItemPresenter", "FragmentBaseEvent, MineFragment on Resume");
            updateDraftInfo();
            requestMyVideoData();
        }
    }

    public void onEventMainThread(LoginEvent event) {
        AppLogger.debug("MyVideoItemPresenter", "LoginEvent");
        updateDraftInfo();
        requestMyVideoData();
    }

    public void onEventMainThread(PersonFragmentRefreshEvent event) {
        AppLogger.debug("MyVideoItemPresenter", "PersonFragmentRefreshEvent");
        updateDraftInfo();
        requestMyVideoData();
    }

    public void attachView(BaseVideoListView view) {
        AppLogger.debug("MyVideoItemPresenter", "updateMyVideoItemView: " + view);
        // A null view is ignored, keeping any earlier reference and skipping the refresh.
        if (view != null) {
            viewRef = new WeakReference<>(view);
            updateDraftInfo();
            requestMyVideoData();
        }
    }

    @Override
    public void bindView(BaseVideoListView view) {
        attachView(view);
    }

    /**
     * Fetch my videos from server.
     */
    private void requestMyVideoData() {
        AppLogger.debug("MyVideoItemPresenter", "requestMyVideoData");
        // When logged out, no request is sent and workList and the view keep their previous
        // contents; a failed request also leaves them unchanged.
        if (isLoggedIn()) {
            VideoMusicApi.getMemberVideos(buildVideoListRequest(),
                                          new ResponseCallback<MemberVideoListModel>() {
                                              @Override
                                              public void onSuccess(MemberVideoListModel model) {
                                                  handleMyVideoDataResponse(model);
                                              }

                                              @Override
                                              public void onFailure(int i, String s) {

                                              }
                                          });
        }
    }

    private String buildVideoListRequest() {
        String param = "";
        try {
            JSONObject postParam = new JSONObject();
            postParam.put("page", 1);
            // Always requests the first page of 8, the same size that handleMyVideoDataResponse
            // checks when choosing the trailing entry.
            postParam.put("page_size", 8);
            // current member
            postParam.put("member_id", getCurrentMemberId());
            // Any exception while building or signing makes this return an empty string.
            param = ParamSigner.sign(postParam);
        } catch (Exception ignored) {
        }
        return param;
    }

    private void updateDraftInfo() {
        AppLogger.debug("MyVideoItemPresenter", "updateDraftInfo");
        UserManager userManager = (UserManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
        // When logged out or without a manager, hasDraft keeps its previous value.
        if (userManager != null && userManager.isLoggedIn()) {
            String memberId = userManager.getMemberId();
            String coverUrl = ActivityUtils.getDraftCoverUrl(ManagerHolder.getRegistry().getContext(), memberId);
            if (TextUtils.isEmpty(coverUrl)) {
                hasDraft = false;
            } else {
                hasDraft = true;
                // Writes the cover into the shared draft entry that the next response puts first
                // in the list.
                draftWorkModel.getDraftModel().setCoverUrl(coverUrl);
            }
        }
        AppLogger.debug("MyVideoItemPresenter", "after updateDraftInfo, has draft:" + hasDraft);
    }

    private void handleMyVideoDataResponse(MemberVideoListModel memberVideoListModel) {
        AppLogger.debug("MyVideoItemPresenter", "handleMyVideoDataResponse");
        // Clears the list before refilling it, so each response replaces the list instead of
        // appending to it.
        workList.clear();
        if (hasDraft) {
            workList.add(draftWorkModel);
        }

        List<VideoItemModel> items = memberVideoListModel.getItems();
        if (items != null) {
            for (int i = 0; i < items.size(); ++i) {
                workList.add((new PersonWorkModel(PersonWorkModel.PERSON_WORK_MY_COLLECTIONS, items.get(i))));
            }
            // with 8 or more items the last item is the "more" item
            if (workList.size() >= 8) {
                workList.add(new PersonWorkModel(PersonWorkModel.PERSON_WORK_CLICK_MORE));
            } else if (!workList.isEmpty() && workList.size() < 8) {
                workList.add(new PersonWorkModel(PersonWorkModel.PERSON_WORK_CLICK_TAKE_VIDEO));
            }
        }

        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().setAdapter(workList);
            // Hides the more layout below 3 entries, or below 4 with a draft; for example, draft +
            // 1 video + take-video (3) hides it, while 2 videos + take-video (3) shows it.
            if (workList.size() < 3) {
                viewRef.get().showMoreLayout(false);
            } else {
                if (hasDraft && workList.size() < 4) {
                    viewRef.get().showMoreLayout(false);
                } else {
                    viewRef.get().showMoreLayout(true);
                }
            }
        }
    }

    /**
     * Any exception, including one from casting the view's context to Activity, is logged, and no
     * screen is opened.
     */
    private void gotoSmallVideoDetailActivity(View image, String coverImageUrl, int position, boolean interactive) {
        if (viewRef != null && viewRef.get() != null) {
            try {
                Context context = viewRef.get().getViewContext();
                Bundle transferData = new Bundle();
                transferData.putInt("key_video_position", position);
                transferData.putString("key_video_cover_image", coverImageUrl);
                transferData.putBoolean("key_small_video_detail_interactive", interactive);
                transferData.putBoolean("key_from_person_collection", true);
                transferData.putBoolean("key_small_video_detail_allow_load_more", true);
                transferData.putInt("key_video_play_from", ENPlayFrom
                        .kPFMyVideo.ordinal());
                transferData.putString("key_current_member_id", getCurrentMemberId());
                // On API 21 and above, the screen opens with a scene transition using the shared
                // element name from small_video_transname; older versions use the zoom_enter
                // animation instead.
                if (Build.VERSION.SDK_INT >= 21) {
                    ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            (Activity) context, image,
                            context.getString(R
                                                      .string.small_video_transname));
                    ARouter.getInstance()
                             .build("/activity/smallvideodetail")
                             .withOptionsCompat(transitionActivityOptions)
                             .with(transferData)
                             .navigation(context);
                } else {
                    ARouter.getInstance().build("/activity/smallvideodetail").with(transferData).navigation(context);
                    ((Activity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
            } catch (Exception e) {
                AppLogger.debug("MyVideoItemPresenter", "gotoSmallVideoDetailActivity Exception:" + e.toString());
            }
        }
    }

    private boolean isLoggedIn() {
        // Reads the same registry entry that other methods cast to UserManager, here as
        // LoginManager; a missing manager counts as logged out.
        LoginManager loginManager = (LoginManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
        if (loginManager != null) {
            return loginManager.isLoggedIn();
        }
        return false;
    }

    /**
     * Opens the person-work screen using the user manager's getMemberId() value. If the manager is
     * missing, the call is only logged.
     */
    private void gotoPersonWork() {
        UserManager userManager = (UserManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
        if (userManager != null) {
            PersonWorkNavigator.open(userManager.getMemberId(), 1, 7, -1);
        } else {
            AppLogger.debug("MyVideoItemPresenter", "invalid parameter loginManager is null!");
        }
    }

    /**
     * Returns the user manager's getMemberId() value, or "" when there is no manager. This value
     * is sent as member_id.
     */
    private String getCurrentMemberId() {
        String id = "";
        UserManager userManager = (UserManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
        if (userManager != null) {
            id = userManager.getMemberId();
        }
        return id;
    }

}
