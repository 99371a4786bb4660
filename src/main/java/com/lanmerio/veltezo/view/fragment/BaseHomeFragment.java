/*
 * Base for the home tabs. It answers HttpRequest callbacks with an empty onResponse, sends like
 * and unlike calls through VideoLikeApi, and turns their outcome into onThumbsResult, which
 * subclasses override. syncVideoItem broadcasts a changed video over the default EventBus, so
 * other screens holding the same item can update.
 */
package com.lanmerio.veltezo.view.fragment;

import com.lanmerio.veltezo.main.api.VideoLikeApi;
import com.lanmerio.ypbasemodule.helper.NumberFormatUtils;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypcommondefinemodule.event.SyncVideoEvent;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

/**
 * 首页tab的基类：请求回调先经过这里；点赞/取消点赞的结果以68/69回到onThumbsResult
 */
public abstract class BaseHomeFragment extends BaseFragment implements HttpRequest.HttpCallback {

    @Override
    public void onResponse(boolean isSuccess, int code, int requestType, String msg, Object model) {
    }

    /**
     * 点赞(true)或取消点赞(false)
     */
    protected void requestThumbs(boolean thumbs, String videoId) {
        // Declared final so the anonymous callback can capture it. The subclass tells a like
        // result from an unlike result only by this value.
        final int requestType = thumbs ? 68 : 69;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object model) {
                // Success always reports error code 0.
                onThumbsResult(true, 0, requestType);
            }

            @Override
            public void onFailure(int errorCode, String error) {
                onThumbsResult(false, errorCode, requestType);
            }
        };
        // One callback serves both calls, so both branches report through onThumbsResult.
        if (thumbs) {
            VideoLikeApi.addThumbs(videoId, "", callback);
        } else {
            VideoLikeApi.cancelThumbs(videoId, "", callback);
        }
    }

    protected void onThumbsResult(boolean isSuccess, int errorCode, int requestType) {
    }

    /**
     * 首次加载数据
     */
    protected void initData() {
    }

    /**
     * 登录状态变化
     */
    public void onLoginChanged() {
    }

    /**
     * 网络状态变化，isVisibleToUser为页面当前是否可见
     */
    public void onNetworkChanged(boolean isVisibleToUser) {
    }

    protected String formatCount(int count) {
        return NumberFormatUtils.formatCount(count);
    }

    /**
     * 通知其他页面同步这条视频的状态
     */
    protected void syncVideoItem(VideoItemModel item) {
        // Only subscribers registered on the default bus receive the event.
        EventBus.getDefault().post(new SyncVideoEvent(item));
    }
}
