/*
 * Handles a request to publish a video. A ReleaseVideoEvent received on the main thread either
 * shows a busy toast or fetches a MakeVideoModel from the server. The model's type then decides
 * between showing MakeVideoTipsDialog and going straight to recording. The dialog gets this
 * presenter as its handler, and navigate either opens a web page or starts recording. Recording is
 * handed to the presenter registered as kHLTPublishRecordVideo, using the musicId and activityId
 * saved by the last event that started a server check. Events arrive only between isActive, which
 * registers with EventBus, and release, which unregisters.
 */
package com.lanmerio.veltezo.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.main.api.VideoMusicApi;
import com.lanmerio.veltezo.widgets.makevideo.MakeVideoTipsDialog;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.contract.NavigationHandler;
import com.lanmerio.ypcommondefinemodule.contract.StatusProvider;
import com.lanmerio.ypcommondefinemodule.contract.TrackingCallback;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.ReleaseVideoEvent;
import com.lanmerio.ypcommondefinemodule.model.MakeVideoModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

/**
 * 发布视频相关通知，包括发布视频，处理跳转
 */

public class MakeVideoFloatingPresenter implements ManagedPresenter, NavigationHandler {

    /**
     * Last model returned by checkMakeVideo, read by tryToCheckReleaseVideo; a later failed
     * request leaves it unchanged.
     */
    private MakeVideoModel mMakeVideoModel;
    /**
     * musicId and activityId are overwritten only when a server check is started.
     * startRecordActivity reads them later, including when navigate is called from the dialog.
     */
    private String musicId;
    private String activityId;

    /**
     * Registers for EventBus delivery and always returns true; without this call onEventMainThread
     * is never invoked.
     */
    @Override
    public boolean isActive() {
        AppLogger.debug("MakeVideoFloatingPresenter", "init");
        EventBus.getDefault().register(this);
        return true;
    }

    @Override
    public void release() {
        AppLogger.debug("MakeVideoFloatingPresenter", "unInit");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTMakeVideo;
    }

    /**
     * Type 1 opens the URL through the web view route after UrlUtils.buildUrl, and only if the URL
     * is non-empty. Type 2 starts recording. Any other type, or a null context, does nothing.
     */
    @Override
    public void navigate(int navigationType, Context context, String navigationUrl) {
        AppLogger.debug("MakeVideoFloatingPresenter", "onDialogConfirmBtnClicked, navigateUrl:" + navigationUrl);
        if (navigationType == 1 && context != null) { // 网页
            if (!TextUtils.isEmpty(navigationUrl)) {
                ARouter.getInstance().build("/activity/webview")
                        .withString("field_url", UrlUtils.buildUrl(context, navigationUrl))
                        .navigation(context);
            }
        } else if (navigationType == 2 && context != null) { // 跳转到拍摄页面
            startRecordActivity();
        }
    }

    /**
     * Acts only when a top activity exists and passes isActivityAllowed with 7. If the
     * kHLTPublishVideoProgress presenter reports not ready, the event's ids are stored and the
     * server check starts. Otherwise its status picks the toast: status 1 gets the saving message
     * and every other status the uploading one. With no such presenter registered, nothing
     * happens.
     */
    public void onEventMainThread(ReleaseVideoEvent event) { // 发布视频事件
        AppLogger.debug("MakeVideoFloatingPresenter", "onEventMainThread ReleaseVideoEvent");
        Activity activity = ManagerHolder.getRegistry().getTopActivity();
        if (activity != null && ActivityUtils.isActivityAllowed(activity, 7)) {
            StatusProvider provider = (StatusProvider) ManagerHolder.getRegistry()
                    .getPresenter(PresenterType.kHLTPublishVideoProgress);
            if (provider != null && !provider.isReady()) {
                AppLogger.debug("MakeVideoFloatingPresenter", "requestCheckMakeVideoData");
                musicId = event.musicId;
                activityId = event.activityId;
                requestCheckMakeVideoData();
            } else if (provider != null) {
                if (provider.getStatus() == 0) {
                    ToastUtils.show("有作品正在上传，请耐心等待");
                } else if (provider.getStatus() == 1) {
                    ToastUtils.show("有作品正在保存，请耐心等待");
                } else {
                    ToastUtils.show("有作品正在上传，请耐心等待");
                }
            }
        }
    }

    /**
     * With no model yet, recording starts directly. Types 1 and 2 show the tips dialog, but only
     * on a live Activity context. Type 3 starts recording, and any other type does nothing.
     */
    private void tryToCheckReleaseVideo(Context context) {
        AppLogger.debug("MakeVideoFloatingPresenter", "tryToCheckReleaseVideo");
        if (mMakeVideoModel == null) {
            startRecordActivity();
        } else {
            if (mMakeVideoModel.getType() == 1 || mMakeVideoModel.getType() == 2) {
                if (context != null && context instanceof Activity && ActivityUtils.isActivityAlive((Activity) context)) {
                    MakeVideoTipsDialog dialog = new MakeVideoTipsDialog(context, mMakeVideoModel, this);
                    dialog.show();
                }
            } else if (mMakeVideoModel.getType() == 3) {
                startRecordActivity();
            }
        }
    }

    /**
     * The request is asynchronous. The model is stored before the top activity is checked, so
     * tryToCheckReleaseVideo sees the new value. On failure only the server message is shown.
     */
    private void requestCheckMakeVideoData() {
        AppLogger.debug("MakeVideoFloatingPresenter", "requestCheckMakeVideoData");
        VideoMusicApi.checkMakeVideo(new ResponseCallback<MakeVideoModel>() {
            @Override
            public void onSuccess(MakeVideoModel makeVideoModel) {
                mMakeVideoModel = makeVideoModel;
                saveNickName(makeVideoModel.getNick_name());
                checkCurrentActivityReleaseVideo();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * A null or empty nickname leaves the stored one untouched.
     */
    private void saveNickName(String nickName) {
        if (!TextUtils.isEmpty(nickName)) {
            AppUtils.setNickName(ManagerHolder.getContext(), nickName);
        }
    }

    /**
     * Uses whichever activity is on top when the response arrives, which can differ from the one
     * current when the event came in.
     */
    private void checkCurrentActivityReleaseVideo() {
        Context context = ManagerHolder.getRegistry().getTopActivity();
        tryToCheckReleaseVideo(context);
    }

    /**
     * Does nothing if no kHLTPublishRecordVideo presenter is registered. The ids are still null if
     * no event has set them.
     */
    private void startRecordActivity() {
        AppLogger.debug("MakeVideoFloatingPresenter", "tryToStartRecordActivity");
        TrackingCallback tracker = (TrackingCallback) ManagerHolder.getRegistry()
                .getPresenter(PresenterType.kHLTPublishRecordVideo);
        if (tracker != null) {
            tracker.onTrackEvent(musicId, activityId);
        }
    }
}
