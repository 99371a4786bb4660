/*
 * Loads the floating comments for the video this presenter is bound to and passes them to a weakly
 * held FloatCommentView. A ShowFloatCommentEvent whose id matches the bound video's file id starts
 * a request; when the answer arrives, it is applied only if the file id of its first item still
 * equals the current video's file id. After a match, a SyncCommentCountEvent carrying the item
 * count and the video id is posted. setVideoItem must run before any ShowFloatCommentEvent
 * arrives, and isActive and release add and remove the EventBus registration, each checking it
 * first so that repeated calls do no harm.
 */
package com.lanmerio.veltezo.main.presenter2;

import android.text.TextUtils;

import com.lanmerio.veltezo.main.api.VideoMusicApi;
import com.lanmerio.veltezo.main.contract.FloatCommentView;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.ShowFloatCommentEvent;
import com.lanmerio.ypcommondefinemodule.event.SyncCommentCountEvent;
import com.lanmerio.ypcommondefinemodule.model.FloatCommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class DescriptionPresenter implements ManagedPresenter {
    /**
     * Held weakly so the presenter does not keep a released view alive.
     */
    private WeakReference<FloatCommentView> relatedView;
    private VideoItemModel videoItem;

    public void setRelatedView(FloatCommentView view) {
        AppLogger.debug("DescriptionPresenter", "initRelatedView:" + view);
        // A null view leaves the earlier reference in place.
        if (view != null) {
            relatedView = new WeakReference<>(view);
        }
    }

    public void setVideoItem(VideoItemModel videoItem) {
        AppLogger.debug("DescriptionPresenter", "initVideoItemModel:" + videoItem);
        this.videoItem = videoItem;
    }

    @Override
    public boolean isActive() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return true;
    }

    @Override
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public PresenterType getPresenterType() {
        return null;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ShowFloatCommentEvent event) {
        AppLogger.debug("DescriptionPresenter", "onEventMainThread ShowFloatCommentEvent, this:" + this);
        // Reads videoItem directly, so it must already be set; events for other videos are
        // ignored.
        if (event.getFieldId().equals(videoItem.getFile_id())) {
            String fieldId = event.getFieldId();
            requestFloatComments(fieldId);
        }
    }

    private void requestFloatComments(String fileId) {
        if (fileId != null) {
            VideoMusicApi.getFloatComments(fileId, new ResponseCallback<FloatCommentItemModel>() {
                @Override
                public void onSuccess(FloatCommentItemModel response) {
                    List<FloatCommentItemModel.ItemsBean> items = response.getItems();
                    if (items != null) {
                        AppLogger.debug("DescriptionPresenter", "onFloatCommentResponse size = " + items.size());
                        VideoItemModel videoItem = DescriptionPresenter.this.videoItem;
                        String commentFileid = "";
                        List<FloatCommentItemModel.ItemsBean> items1 = response.getItems();
                        // An empty item list leaves commentFileid as the empty string, which never
                        // equals a non-empty current id, so nothing is shown or synced.
                        if (items1 != null && !items1.isEmpty()) {
                            commentFileid = items1.get(0).getFileId();
                        }
                        if (videoItem != null) {
                            String currentFileId = videoItem.getFile_id();
                            AppLogger.debug("DescriptionPresenter", "onFloatCommentResponse currentFileId = " + currentFileId + " commentFileId = " + commentFileid);
                            if (!TextUtils.isEmpty(currentFileId)) {
                                // The check uses the current videoItem, so if the bound video
                                // changed while the request was running, a response for the old
                                // video is discarded.
                                if (currentFileId.equals(commentFileid)) {
                                    // the view may already have been released
                                    FloatCommentView floatCommentView = relatedView != null ? relatedView.get() : null;
                                    if (floatCommentView != null) {
                                        floatCommentView.setFloatComment(items);
                                    }
                                    // The count is posted even when the view is gone, so other
                                    // listeners still receive the comment total.
                                    EventBus.getDefault().post(new SyncCommentCountEvent(items.size(), videoItem.getId()));
                                }
                            }

                        }
                    }
                }

                @Override
                public void onFailure(int code, String errMsg) {

                }
            });
        }
    }

}
