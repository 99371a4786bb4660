/*
 * Holds upload progress in one process-wide instance and drives whichever UploadProgressDisplay is
 * attached. Progress arrives as PublishVideoProgressEvent on the main thread through EventBus. The
 * presenter registers on the first attach and unregisters when the attached view finishes hiding
 * with no upload running. The uploading flag and last progress survive view changes, so a newly
 * attached view is shown at the current value or hidden.
 */
package com.lanmerio.veltezo.business.record.widgets;

import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.PublishVideoProgressEvent;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

import de.greenrobot.event.EventBus;

public class UploadProgressPresenterImpl implements UploadProgressPresenter {

    private static UploadProgressPresenterImpl instance;
    /**
     * Upper bound handed to every attached display, so progress values read as percentages.
     */
    private final int maxValue = 100;
    private final long timeoutMillis = 10000;
    int state = 0;
    private UploadProgressDisplay view;
    private boolean uploading = false;
    private int progress = 0;

    public UploadProgressPresenterImpl() {
    }

    @Override
    public void attachView(UploadProgressDisplay view) {
        if (view != null) {
            // A new view replaces the previous one without detaching it, so only the latest
            // attached display receives events.
            this.view = view;
            this.view.setMaxProgress(maxValue);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            refreshView();
        }
    }

    private void refreshView() {
        if (view != null) {
            if (uploading) {
                view.setProgress(progress);
            } else {
                view.hide();
            }
        }
    }

    @Override
    public void detachView(UploadProgressDisplay view) {
        // Only the currently attached view may detach; calls from an older, replaced view are
        // ignored.
        if (this.view == view) {
            // Progress that arrived during the hide animation keeps this view attached and shown.
            if (uploading) {
                view.show();
                view.setProgress(progress);
                return;
            }
            this.view = null;
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Each event first shows the view and pushes the progress, and at 100 or more it starts
     * hiding. Because uploading is set true afterwards, a detach at the end of that hide shows the
     * view again unless a terminal process type below resets the flag.
     */
    public void onEventMainThread(PublishVideoProgressEvent event) {
        if (view != null) {
            view.show();
            progress = event.getProgress();
            view.setProgress(progress);
            AppLogger.debug("onEventMainThread", "updateProgress = " + progress);
            if (progress >= 100) {
                view.hide();
            }

            uploading = true;
            // Message type 0 shows the uploading label and 1 the saving label. Any other type
            // shows one to three dots chosen by progress mod 3; for example, progress 41 gives 41
            // % 3 = 2 and three dots.
            if (event.getMsgType() == 0) {
                view.setDes("上传中");
            } else if (event.getMsgType() == 1) {
                view.setDes("保存中");
            } else {
                int a = event.getProgress() % 3;
                if (a == 0) {
                    view.setDes(".");
                } else if (a == 1) {
                    view.setDes("..");
                } else {
                    view.setDes("...");
                }
            }

            // Process types 100, -2 and -1 are terminal: each shows a toast, clears uploading and
            // hides the view, and for 100 the toast text depends on whether the message type is 1.
            if(event.getProcessType() == 100){
                //上传成功
                if (event.getMsgType() == 1) {
                    view.showToast("保存成功，前往\"个人主页-草稿箱\"查看");
                } else {
                    view.showToast("发布成功，前往\"个人主页\"查看");
                }
                uploading = false;
                view.hide();
            } else if(event.getProcessType() == -2){
                //上传失败，前往个人主页查看
                view.showToast("发布失败，前往\"个人主页\"查看");
                uploading = false;
                view.hide();
            } else if(event.getProcessType() == -1){
                view.showToast("合成失败，前往\"个人主页\"查看");
                uploading = false;
                view.hide();
            }

        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void release() {

    }

    @Override
    public PresenterType getPresenterType() {
        return null;
    }

    public static UploadProgressPresenterImpl getInstance() {
        if (instance == null) {
            // Double-checked creation: only the first caller that finds no instance under the lock
            // builds it.
            synchronized (GlobalUploadViewManager.class) {
                if (instance == null) {
                    instance = new UploadProgressPresenterImpl();
                }
            }
        }
        return instance;
    }
}
