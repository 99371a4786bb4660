/*
 * Tracks video-publish upload progress from PublishVideoProgressEvent events. isReady reports
 * whether an upload is partway through, and getStatus reports the message type of the last event.
 * isActive registers with EventBus and release unregisters, so events arrive only between those
 * two calls.
 */
package com.lanmerio.veltezo.presenter;

import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.contract.StatusProvider;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.PublishVideoProgressEvent;

import de.greenrobot.event.EventBus;

public class PublishVideoProgressPresenter implements ManagedPresenter, StatusProvider {

    private boolean uploading = false;
    /**
     * Stays -1 until the first event arrives.
     */
    private int msgType = -1;

    public void onEventMainThread(PublishVideoProgressEvent event) {
        AppLogger.debug("PublishVideoProgressPresenter", "PublishVideoProgressEvent, progress is:" + event.getProgress());
        msgType = event.getMsgType();
        // Only progress strictly between 0 and 100 counts as uploading. A value of 0, 100 or
        // anything negative clears the flag; for example, progress 100 sets uploading to false.
        if (event.getProgress() < 100 && event.getProgress() > 0) {
            uploading = true;
        } else {
            uploading = false;
        }
    }

    @Override
    public boolean isActive() {
        AppLogger.debug("PublishVideoProgressPresenter", "init");
        EventBus.getDefault().register(this);
        return false;
    }

    @Override
    public void release() {
        AppLogger.debug("PublishVideoProgressPresenter", "unInit");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTPublishVideoProgress;
    }

    @Override
    public boolean isReady() {
        return uploading;
    }

    @Override
    public int getStatus() {
        return msgType;
    }
}
