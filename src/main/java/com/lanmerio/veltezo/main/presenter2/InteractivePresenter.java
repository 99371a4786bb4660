/*
 * Handles the interaction buttons of one video item (author page, follow, like, comment, share)
 * for a weakly held TabView, and keeps that video's state in step with EventBus events. bindView
 * and initVideoItem must run before the click methods and event handlers, which read videoItem and
 * the view. isActive registers this instance with the default EventBus and release unregisters it.
 * Follow and like requests go through FollowManager and VideoLikeApi; their callbacks update the
 * shared videoItem and the view, and follow results are posted as MessageInfo events that every
 * registered instance receives. playFrom goes with like requests, and sourceType with comment,
 * share, member-page and follow-event calls.
 */
package com.lanmerio.veltezo.main.presenter2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.follow.manager.FollowManager;
import com.lanmerio.veltezo.main.api.VideoLikeApi;
import com.lanmerio.veltezo.main.contract.TabView;
import com.lanmerio.veltezo.main.dialog.ShareVideoDialog;
import com.lanmerio.veltezo.main.view.InteractiveView;
import com.lanmerio.veltezo.util.DialogLauncher;
import com.lanmerio.veltezo.view.activity.share.newShare.BaseShareActivity2;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.CheckUtils;
import com.lanmerio.ypbasemodule.helper.MemberPageLauncher;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd133;
import com.lanmerio.ypbasemodule.report.ReportCmd179;
import com.lanmerio.ypcommondefinemodule.MessageInfo;
import com.lanmerio.ypcommondefinemodule.config.BuildConfigValues;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.enums.ENPlayFrom;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.enums.ShareType;
import com.lanmerio.ypcommondefinemodule.event.FancyViewDoubleClickEvent;
import com.lanmerio.ypcommondefinemodule.event.FloatCommentClickEvent;
import com.lanmerio.ypcommondefinemodule.event.SyncCommentCountEvent;
import com.lanmerio.ypcommondefinemodule.event.SyncVideoEvent;
import com.lanmerio.ypcommondefinemodule.event.UpdateVideoPlayFromEvent;
import com.lanmerio.ypcommondefinemodule.event.VideoModelSyncEvent;
import com.lanmerio.ypcommondefinemodule.event.VideoPlayStatusEvent;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.ShareVideoStatusModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/********************************************************************
 *  comment / like / follow
 *  share / jump
 ********************************************************************/
public class InteractivePresenter implements ManagedPresenter{
    /**
     * Held weakly so the presenter does not keep the view alive; getView yields null once it is
     * collected or was never bound.
     */
    private WeakReference<TabView> viewRef;
    private VideoItemModel videoItem ;
    /**
     * 1 when playback came from recommend auto-play or slide-play, 2 for every other source;
     * computed once in initVideoItem.
     */
    private int sourceType;
    /** 视频播放来源 */
    private int playFrom;
    /**
     * Counts the debug e-commerce dialogs shown so far; runEcommerceTask uses it modulo 7 to pick
     * the next one.
     */
    private int commerceIndex = 0;

    public void bindView(TabView view) {
        AppLogger.debug("InteractivePresenter", "initRelatedView:" + view);
        // A null view is ignored and any earlier reference is kept.
        if (view != null) {
            viewRef = new WeakReference<>(view);
        }
    }

    public void initVideoItem(VideoItemModel videoItemModel , int playFrom) {
        AppLogger.debug("InteractivePresenter", "initVideoItemModel:" + videoItemModel
                + ", play from:" + playFrom);
        this.videoItem = videoItemModel ;
        this.playFrom = playFrom;
        // For example, playFrom equal to kPFRecommendSlidePlay.ordinal() gives sourceType 1, and
        // any other value gives 2.
        sourceType = ( playFrom == ENPlayFrom.kPFRecommendAutoPlay.ordinal()
                || playFrom == ENPlayFrom.kPFRecommendSlidePlay.ordinal() ) ? 1 : 2 ;
    }

    @Override
    public boolean isActive() {
        // The isRegistered check lets this be called repeatedly without registering twice; after
        // it returns, the onEventMainThread methods start receiving events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return true;
    }

    @Override
    public void release() {
        // Unregisters only if registered, so release may be called more than once or without an
        // earlier isActive.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public PresenterType getPresenterType() {
        return null;
    }

    public void onMemberClick(VideoItemModel videoItemModel) {
        if (videoItemModel != null && videoItemModel.getMember() != null) {
            // The launcher gets the opposite code: 1 when sourceType is 2, and 2 when it is 1.
            MemberPageLauncher.open(videoItemModel.getMember().getId() ,
                    sourceType == 2 ? 1 : 2);
            new ReportCmd179("5").reportImmediatelly();
        }
    }

    /** 关注用户 **/
    public void onFollowClick(VideoItemModel videoItemModel ) {
        if ( videoItemModel.getMember() != null && videoItemModel.getMember().getId() != null ) {
            // Requests the reverse of the current state: has_follow 1 means unfollow, and any
            // other value means follow.
            requestFollow( videoItemModel.getHas_follow() == 1 ? false : true
                    , videoItemModel.getMember().getId());
            new ReportCmd179("1").reportImmediatelly();
        }
    }

    /** 喜欢/取消喜欢*/
    public void onLikeClick(VideoItemModel videoItemModel) {
        // Toggles the like state, and in debug builds may also open an e-commerce test dialog.
        requestThumbs(!videoItemModel.hasThumbs(), videoItemModel.getId());
        new ReportCmd133("3").reportImmediatelly();
        runEcommerceTask();
    }

    /** 评论 **/
    public void onCommentClick(VideoItemModel videoItemModel) {
        DialogLauncher.showComment(videoItemModel, sourceType);
    }

    /** 分享 **/
    public void onShareClick(VideoItemModel videoItemModel) {
        goToShareVideo(videoItemModel, sourceType);
        new ReportCmd133("4").reportImmediatelly();
    }

    /** 关注关系变化后，对应数据需要做相应改变 **/
    public void onEventMainThread(MessageInfo messageInfo) {
        AppLogger.debug("InteractivePresenter", "onEventMainThread SyncAttentionEvent, this:"+ this);

        final TabView view = getView();
        if (view != null) {
            // Reacts only when the event content equals this video's author id, then stores
            // has_follow as 1 or 0 to match the event.
            if (messageInfo.getContent().equals(videoItem.getMember().getId())) {
                videoItem.setHas_follow(messageInfo.isVisible() ? 1 : 0);
                if(view != null) {
                    view.setVisible(messageInfo.isVisible());
                }

            }
        }
    }


    public void onEventMainThread(VideoPlayStatusEvent eventVideoplayStatus) {
        AppLogger.debug("InteractivePresenter", "onEventMainThread VideoPlayStatusEvent");

        if (getView() != null) {
            if (eventVideoplayStatus.getVideoItemModel() != null
                    && !TextUtils.isEmpty(eventVideoplayStatus.getVideoItemModel().getId())) {
                // Only the video this presenter was initialised with triggers the follow guide.
                if (eventVideoplayStatus.getVideoItemModel().getId().equals(videoItem.getId())) {
                    showFollowGuide();
                }
            }
        }
    }

    public void onEventMainThread(VideoModelSyncEvent videoModelSyncEvent) {
        AppLogger.debug("InteractivePresenter", "onEventMainThread VideoModelSyncEvent");
        final TabView view = getView();
        if ( view != null ) {
            if (videoModelSyncEvent.getModel() != null
                    && videoModelSyncEvent.getModel().getId() != null ) {
                if ( videoModelSyncEvent.getModel().getId().equals(videoItem.getId())  ) {
                    // comment_num is held as a string, so it is parsed to an int before it reaches
                    // the view.
                    view.selectTab(Integer.parseInt(videoModelSyncEvent.getModel().getComment_num()));
                }
            }
        }
    }

    public void onEventMainThread(SyncVideoEvent syncVideoEvent) {
        final TabView view = getView();
        if ( syncVideoEvent != null && syncVideoEvent.getVideoItemModel() != null
                 && syncVideoEvent.getVideoItemModel().getId().equals(videoItem.getId())) {
            if (view != null) {
                view.selectTab(Integer.parseInt(syncVideoEvent.getVideoItemModel().getComment_num()));
                view.setSubtitle(syncVideoEvent.getVideoItemModel().getShare_num());
                // The follow guide appears only when the comment succeeded and the comment panel
                // was hidden.
                if (syncVideoEvent.isCommentSuccess() && syncVideoEvent.isHideComment()) {
                    showFollowGuide();
                }
            }
        }
    }

    public void onEventMainThread(FancyViewDoubleClickEvent fancyViewDoubleClickEvent) {
        if (fancyViewDoubleClickEvent != null
                && !TextUtils.isEmpty(fancyViewDoubleClickEvent.getVideoId())
                && fancyViewDoubleClickEvent.getVideoId().equals(videoItem.getId())) {
            requestThumbs(true, videoItem.getId());
        }
    }

    public void onEventMainThread(FloatCommentClickEvent floatCommentClickEvent) {
        if (floatCommentClickEvent != null
                && floatCommentClickEvent.getVideoItemModel().getId().equals(videoItem.getId())) {
            onCommentClick(floatCommentClickEvent.getVideoItemModel());
        }
    }

    public void onEventMainThread(SyncCommentCountEvent syncCommentCountEvent) {
        if (syncCommentCountEvent != null && videoItem != null
                && videoItem.getId() != null
                && videoItem.getId().equals(syncCommentCountEvent.getVideoId())) {

            final TabView view = getView();
            if (view != null) {
                view.selectTab(syncCommentCountEvent.getCommentCnt());
            }
        }
    }

    public void onEventMainThread(UpdateVideoPlayFromEvent updateVideoPlayFromEvent) {
        if (updateVideoPlayFromEvent != null) {
            // Later like requests send the new playFrom, but sourceType is not recomputed.
            playFrom = updateVideoPlayFromEvent.getFrom();
        }
    }

    /**
     * Returns null when bindView was never called with a view or the view has been collected.
     */
    TabView getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    /** 关注用户
     * @param follow true 关注用户；false 取消关注
     * @param id 被关注者的ID
     * */
    private void requestFollow(boolean follow, final String id) {
        final TabView view = getView();
        if (view != null) {
            // The bound TabView must also be an InteractiveView, because its context is read
            // through that type.
            final Context context = ((InteractiveView) view).getContext();
            // If the pre-follow check fails, a BaseShareActivity2 host has its progress cancelled
            // and no request is sent.
            if (!CheckUtils.checkBeforeFollow(context)) {
                if(context instanceof BaseShareActivity2) {
                    ((BaseShareActivity2)context).onProgressCancel();
                }
                return;
            }
            // The member id string is parsed to an int for FollowManager.
            FollowManager.getInstance().follow(Integer.parseInt(id), follow,
                    new FollowManager.FollowCallback() {

                        @Override
                        public void onSuccess(boolean isAttention, int memberFollowNUm) {
                            ToastUtils.show(isAttention ? context.getString(R.string.follow_success) : context.getString(R.string.unfollow_success));
                            // The new state is posted as a MessageInfo event, so every registered
                            // presenter showing this author updates through
                            // onEventMainThread(MessageInfo).
                            final MessageInfo messageInfo = new MessageInfo(sourceType, isAttention, id, "", memberFollowNUm) ;
                            EventBus.getDefault().post(messageInfo);
                        }

                        @Override
                        public void onFailure(int errorCode, boolean isAttention) {
                            // For these two codes, matched to the requested direction, the
                            // requested state is still posted as an event instead of a failure
                            // toast; the event carries source 1 rather than sourceType.
                            if (isAttention && -5019 == errorCode) {
                                EventBus.getDefault().post(new MessageInfo(1, isAttention, id));
                            } else if (!isAttention && -5020 == errorCode) {
                                EventBus.getDefault().post(new MessageInfo(1, isAttention, id));
                            } else {
                                ToastUtils.show(isAttention ? context.getString(R.string.follow_unsuccess) : context.getString(R.string.unfollow_unsuccess));
                            }
                        }
                    });
        }
    }

    /*点赞相关*/
    private void requestThumbs(boolean thumbsUp, final String vid) {
        final TabView view = getView();
        if (view != null) {
            Context ctx = ((InteractiveView) view).getContext();
            // Nothing is sent unless checkBeforeAction passes for the view's context.
            if (CheckUtils.checkBeforeAction(ctx, 0)) {
                if (thumbsUp) {
                    // playFrom is sent as a decimal string.
                    VideoLikeApi.addThumbs(vid, playFrom + "", new ResponseCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            applyThumbsUp(vid, true);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // On this code the liked state is applied without raising the count.
                            if (-2082 == code) {
                                applyThumbsUp(vid, false);
                            }
                        }

                    });
                } else {
                    VideoLikeApi.cancelThumbs(vid, playFrom + "", new ResponseCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            applyThumbsDown(vid, true);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            if (-2083 == code) {
                                // On this code the unliked state is applied without lowering the
                                // count.
                                applyThumbsDown(vid, false);
                            }
                        }

                    });
                }
            }
        }
    }

    private void applyThumbsUp(String vid, boolean refresh) {
        // Results for a video other than the current videoItem are ignored, for example after the
        // presenter was given a new item.
        if (videoItem != null && vid.equals(videoItem.getId())) {
            int count = videoItem.getThumbs_num();
            if (refresh) {
                // Example: thumbs_num 5 becomes 6 after a successful like, but stays 5 when
                // refresh is false.
                ++count;
            }

            videoItem.setHas_thumbs(true);
            videoItem.setThumbs_num(count);

            TabView view = getView();
            if ( view != null ) {
                view.updateBadge( true , count , true);
                AppConfigManager appConfigManager = AppUtils.getConfigManager() ;
                // When isVipEnabled is true, the view's onUnselected runs and the config is
                // reloaded after each applied like.
                if (appConfigManager.isVipEnabled()) {
                    view.onUnselected();
                    appConfigManager.reloadConfig();
                }
            }
            // syncAttribute gets 384 when the count changed and 128 when only the liked flag was
            // set.
            int flag = refresh ? 384 : 128;
            videoItem.syncAttribute(flag);
        }
    }

    private void applyThumbsDown(String vid, boolean refresh) {
        if (videoItem != null && videoItem.getId().equals(vid)) {
            int count = videoItem.getThumbs_num();
            if (refresh) {
                --count;
            }
            // Keeps the count from going negative: 0 with refresh gives -1, which is reset to 0.
            if (count < 0) {
                count = 0;
            }
            videoItem.setHas_thumbs(false);
            videoItem.setThumbs_num(count);
            final TabView view = getView();
            if ( view != null ) {
                view.updateBadge(false , count ,true);
            }

            // Unlike applyThumbsUp, the same flag 384 is passed whether or not the count changed.
            videoItem.syncAttribute(384);
        }
    }

    /**
     * Takes the original duration from the first present quality in the order hd, sd, ld; returns
     * "0" when there are no addresses or no quality entry, and returns the chosen entry's value as
     * it is.
     */
    public String getDuration(VideoItemModel videoItem) {
        String duration = "0";
        if (videoItem == null || videoItem.getAddresses() == null) {
            return duration;
        }

        if (videoItem.getAddresses().getHd() != null) {
            duration = videoItem.getAddresses().getHd().getDuration_origin();
        } else if (videoItem.getAddresses().getSd() != null) {
            duration = videoItem.getAddresses().getSd().getDuration_origin();
        } else if (videoItem.getAddresses().getLd() != null) {
            duration = videoItem.getAddresses().getLd().getDuration_origin();
        }
        return duration;
    }

    public void goToShareVideo(VideoItemModel videoItemModel, int from) {
        try {
            // The nickname stays empty when the member or nickname is missing, and is used in the
            // share description string.
            String user = "";
            final TabView view = getView();
            if (view != null) {
                final Context context = ((InteractiveView)view).getContext();
                if (videoItemModel != null && context != null) {
                    if (videoItemModel.getMember() != null && videoItemModel.getMember().getNickname() != null) {
                        user = videoItemModel.getMember().getNickname() ;
                    }
                    videoItemModel.getAddresses();
                    String phoneModel = ManagerHolder.getRegistry().getDeviceModel();

                    ShareVideoStatusModel shareModel = new ShareVideoStatusModel(
                            videoItemModel.hasThumbs(),
                            videoItemModel.hasLike(),
                            videoItemModel.hasFollow(),
                            videoItemModel.getThumbs_num());

                    ShareModel shareM = new ShareModel(
                            videoItemModel.getFile_id(),
                            videoItemModel.getTitle(),
                            context.getString(R.string.share_dersc, user, phoneModel),
                            videoItemModel.getCover_image(),
                            videoItemModel.getShare_url(),
                            videoItemModel.getInform_url(),
                            videoItemModel.getId(),
                            videoItemModel.getMember() != null ? videoItemModel.getMember().getId() : "",
                            videoItemModel.getShare_config(),
                            shareModel,
                            !TextUtils.isEmpty(videoItemModel.getDownloadUrl()),
                            videoItemModel.getDownloadUrl(),
                            getDuration(videoItemModel),
                            videoItemModel.getWidth(),
                            videoItemModel.getHeight()
                    );

                    String userId = AppUtils.getMemberId(ManagerHolder.getContext());
                    // The report option is offered unless the video's member id equals the current
                    // user's id.
                    if (videoItemModel.getMember() == null || !userId.equals(videoItemModel.getMember().getId())) {
                        shareM.setShowReport(true);
                    }
                    // The share route defaults to system sharing; when a config manager exists,
                    // its getMaxUploadCount value replaces that choice.
                    int shareType = ShareType.kSTSystem.ordinal();
                    AppConfigManager appConfigManager = AppUtils.getConfigManager();
                    if (appConfigManager != null) {
                        shareType = appConfigManager.getMaxUploadCount();
                    }
                    if (shareType == ShareType.kSTSdk.ordinal()) {

                        // Opens the SDK share activity with request code 133; the context is cast
                        // to Activity for navigation.
                        ARouter.getInstance().build("/activity/share_activity_2")
                                .withSerializable("key_share", shareM).withInt("key_share_from", from)
                                .navigation((Activity) context , 133);
                    } else {
                        //系统分享
                        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_share_video, null);
                        ShareVideoDialog shareDialog = new ShareVideoDialog(context, shareM);
                        shareDialog.setContentView(rootView);
                        shareDialog.show();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while building or opening the share UI is only logged, so a failed
            // share does nothing visible.
            AppLogger.debug("InteractivePresenter", "goToShareVideo Exception:" + e.toString());
        }
    }

    private void showFollowGuide() {
        final TabView view = getView();
        if ( view != null ) {
            AppConfigManager appConfigManager = AppUtils.getConfigManager();
            // With no config manager the guide is treated as due, but the config is then not
            // synced.
            boolean isFirst = appConfigManager != null ? appConfigManager.isShowGuide() : true;
            // The guide is shown only when it is due and the author is not followed yet;
            // syncConfig follows after it.
            if (isFirst && !videoItem.hasFollow()) {
                view.onSelected();
                if (appConfigManager != null) {
                    appConfigManager.syncConfig();
                }
            }
        }
    }

    private void runEcommerceTask() {
        // Runs only in debug builds with the key_enable_e_commerence preference on.
        if (BuildConfigValues.debug && (boolean)PrefsHelper.loadPref(ManagerHolder.getContext(), "key_enable_e_commerence", false)) {
            // Cycles through the seven dialogs in order: the first like shows the contact-merchant
            // dialog (index 0), the eighth wraps to index 7 % 7 = 0 and shows it again.
            int cnt =  commerceIndex % 7 ;
            if (cnt == 0) {
                DialogLauncher.showContactMerchant();
            } else if (cnt == 1) {
                DialogLauncher.showLogistics();
            } else if (cnt == 2) {
                DialogLauncher.showPayConfirm();
            } else if (cnt == 3) {
                DialogLauncher.showPaySuccess();
            } else if (cnt == 4) {
                DialogLauncher.showPayError();
            } else if (cnt == 5) {
                DialogLauncher.showChooseAddress();
            } else if (cnt == 6) {
                DialogLauncher.showOrder();
            }
            commerceIndex ++;
        }
    }
}
