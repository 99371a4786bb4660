/*
 * Sends follow and like toggles through VideoLikeApi only when the network is available, and
 * reports each outcome through hooks that subclasses override. Both update methods check
 * connectivity first. When offline, they set isOffline and, for a BaseShareActivity2 subclass,
 * dismiss its progress through onProgressCancel. They send no request and call no hook. When
 * online, they clear isOffline and pick the add or cancel call from state; the async callback then
 * calls onFollowResult or onLikeResult with a success flag, the error code (0 on success) and a
 * fixed type id per call.
 */
package com.lanmerio.veltezo.view.activity;

import com.lanmerio.veltezo.main.api.VideoLikeApi;
import com.lanmerio.veltezo.view.activity.share.newShare.BaseShareActivity2;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypcommondefinemodule.model.EmptyModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

/**
 * 支持断网检测的Activity基类
 */
public abstract class OfflineAwareActivity extends BaseActivity {
    /**
     * Rewritten by every update call, so it reflects only the most recent attempt; it stays false
     * until the first call.
     */
    protected boolean isOffline; // 是否断网

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * 更新关注的状态
     */
    protected void updateFollowState(boolean state, String userId) {
        // On the offline path onFollowResult is never called, so a subclass waiting for the hook
        // sees only the isOffline flag.
        if (!ActivityUtils.isNetworkAvailable(this)) {
            isOffline = true;
            if (this instanceof BaseShareActivity2) {
                ((BaseShareActivity2) this).onProgressCancel();
            }
        } else {
            isOffline = false;
            if (state) {
                // A true state sends addThumbs and a false state sends cancelThumbs; the two
                // report different type ids (68 and 69) so one hook can tell them apart, and the
                // success model is ignored.
                VideoLikeApi.addThumbs(userId, "", new ResponseCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        onFollowResult(true, 0, 68);
                    }

                    @Override
                    public void onFailure(int errorCode, String error) {
                        onFollowResult(false, errorCode, 68);
                    }
                });
            } else {
                VideoLikeApi.cancelThumbs(userId, "", new ResponseCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        onFollowResult(true, 0, 69);
                    }

                    @Override
                    public void onFailure(int errorCode, String error) {
                        onFollowResult(false, errorCode, 69);
                    }
                });
            }
        }
    }

    /**
     * 更新喜欢状态
     */
    protected void updateLikeState(boolean state, String videoId) {
        // Same connectivity gate as updateFollowState; offline, no request is sent and
        // onLikeResult is not called.
        if (!ActivityUtils.isNetworkAvailable(this)) {
            isOffline = true;
            if (this instanceof BaseShareActivity2) {
                ((BaseShareActivity2) this).onProgressCancel();
            }
        } else {
            isOffline = false;
            if (state) {
                // Like and cancel report type ids 12 and 13 to onLikeResult, so a subclass can
                // distinguish them.
                VideoLikeApi.likeVideo(videoId, new ResponseCallback<EmptyModel>() {
                    @Override
                    public void onSuccess(EmptyModel model) {
                        onLikeResult(true, 0, 12);
                    }

                    @Override
                    public void onFailure(int errorCode, String error) {
                        onLikeResult(false, errorCode, 12);
                    }
                });
            } else {
                VideoLikeApi.cancelLikeVideo(videoId, new ResponseCallback<EmptyModel>() {
                    @Override
                    public void onSuccess(EmptyModel model) {
                        onLikeResult(true, 0, 13);
                    }

                    @Override
                    public void onFailure(int errorCode, String error) {
                        onLikeResult(false, errorCode, 13);
                    }
                });
            }

        }
    }

    /**
     * 关注结果
     *
     * @param success 是否成功
     * @param typeId  成功或失败的typeId
     */
    protected void onFollowResult(boolean success, int errorCode, int typeId) {

    }

    /**
     * 喜欢结果
     *
     * @param success 是否成功
     * @param typeId  成功或失败的typeId
     */
    protected void onLikeResult(boolean success, int errorCode, int typeId) {

    }

}
