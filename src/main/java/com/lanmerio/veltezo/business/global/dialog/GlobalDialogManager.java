/*
 * Queues global dialogs fetched from the server and shows them one at a time on the current
 * activity, depending on which page is visible and whether another dialog is up. After init
 * registers it on the EventBus, a page becoming visible posts a RefreshGlobalDialogEvent. Its
 * handler fetches dialogs through AppApi.getGlobalPop and reposts them as a GlobalDialogEvent,
 * whose handler enqueues them, trims the queue and tries to show one. Later DialogEvents pull the
 * next allowed entry, and login success or logout empties the queue. dialogBlocked, currentPageId
 * and homePageVisible are shared state that isDialogAllowed reads on every attempt.
 */
package com.lanmerio.veltezo.business.global.dialog;

import android.app.Activity;
import android.content.Context;

import com.lanmerio.ypcommondefinemodule.config.IdListProvider;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ENYPDialogType;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.DialogEvent;
import com.lanmerio.ypcommondefinemodule.event.GlobalDialogEvent;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;
import com.lanmerio.ypcommondefinemodule.event.PageVisibleEvent;
import com.lanmerio.ypcommondefinemodule.event.RefreshGlobalDialogEvent;
import com.lanmerio.ypcommondefinemodule.model.dialog.DialogInfo;
import com.lanmerio.ypcommondefinemodule.model.dialog.GlobalDialogItems;
import com.lanmerio.ypbasemodule.service.api.AppApi;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class GlobalDialogManager implements com.lanmerio.veltezo.ypcommonui.dialog.manager.GlobalDialogManager {

    private final String tag = GlobalDialogManager.class.getSimpleName();

    /**
     * Set by setDialogShowing; while true, isDialogAllowed rejects every entry and DialogEvents
     * show nothing.
     */
    private boolean dialogBlocked = false;
    /**
     * Last page reported visible; -1 until the first visible event, and hide events never change
     * it.
     */
    private int currentPageId = -1;
    private boolean homePageVisible = false;
    /**
     * Created lazily by enqueueDialogs, so every reader checks for null; the head holds the oldest
     * entry.
     */
    private Queue<DialogInfo> dialogQueue;
    private int maxQueueSize = 5;


    @Override
    public void setDialogShowing(boolean isShowing, ENYPDialogType eNYPDialogType) {
        if (eNYPDialogType != ENYPDialogType.KDTAutoReceiveRewardDialog) { // 任务红包弹窗排除掉
            // Showing or hiding the excluded type leaves the flag as it was.
            dialogBlocked = isShowing;
        }
    }

    @Override
    public boolean init(Context context) {
        // The check lets init run more than once, since EventBus throws on a second registration
        // of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return true;
    }

    /**
     * Unregisters from the bus, so none of the onEventMainThread handlers run until
     * init registers again.
     */
    @Override
    public void unInit() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public ManagerType getType() {
        return ManagerType.kMTGlobalDialogManager;
    }

    public void onEventMainThread(PageVisibleEvent pageVisibleEvent) {
        if (pageVisibleEvent == null) {
            return;
        }

        // Kept as a local copy because the merged-id rules below may override the reported
        // visibility.
        boolean isVisible = pageVisibleEvent.isVisible;

        if (pageVisibleEvent.pageId == 1) {
            //如果是首页，重设首页可见性状态
            homePageVisible = isVisible;
        }

        if (isVisible) {
            currentPageId = pageVisibleEvent.pageId;
        }

        // Listed pages count as visible while the home page is visible, and as hidden otherwise
        if (homePageVisible && IdListProvider.getMergedIds() != null) {
            // The check uses currentPageId, which on a hide event is still the last page shown,
            // not the event's page.
            if (IdListProvider.getMergedIds().contains(currentPageId)) {
                isVisible = true;
            }
        } else if (!homePageVisible && IdListProvider.getMergedIds() != null && IdListProvider.getMergedIds().contains(currentPageId)) {
            isVisible = false;
        }

        // page 53 never triggers a global dialog
        if (isVisible && currentPageId != 53) {
            // Requests type 3; the fetched dialogs arrive later through GlobalDialogEvent, so this
            // showNextDialog call only works on what is already queued.
            postRefreshEvent(false);
            showNextDialog();
        }
    }

    /**
     * Walks from oldest to newest and shows the first entry allowed on currentPageId, so a
     * rejected entry does not hold back later ones; at most one dialog per call.
     */
    private void showNextDialog() {
        if (dialogQueue == null || dialogQueue.isEmpty()) {
            return;
        }
        Iterator<DialogInfo> it = dialogQueue.iterator();
        while (it.hasNext()) {
            DialogInfo dialogInfo = it.next();
            if (isDialogAllowed(dialogInfo, currentPageId)) {
                showDialog(dialogInfo, currentPageId);
                // Returning right after the removal means the iterator is never advanced after the
                // list changes, which on a LinkedList would throw ConcurrentModificationException.
                dialogQueue.remove(dialogInfo);
                return;
            }
        }
    }

    public void onEventMainThread(DialogEvent dialogEvent) {
        if (dialogEvent == null) {
            return;
        }

        if (dialogEvent.getDialogType() == ENYPDialogType.KDTAutoReceiveRewardDialog) { // 任务红包弹窗不关心
            return;
        }

        if(!dialogBlocked){
            if (!dialogEvent.isJumpCancel()) {
                showNextDialog();
            }
        }
    }

    public void onEventMainThread(LoginEvent event) {
        if (event.isLogSucceed()) {
            if (dialogQueue != null && !dialogQueue.isEmpty()) {
                dialogQueue.clear();
            }
        }
    }

    public void onEventMainThread(LogoutEvent event) {
        if (dialogQueue != null && !dialogQueue.isEmpty()) {
            dialogQueue.clear();
        }
    }

    public void onEventMainThread(GlobalDialogEvent dialogEvent) {
        if (dialogEvent == null) {
            return;
        }

        enqueueDialogs(dialogEvent.getDialogInfos());
    }

    /**
     * 拉取服务端的全局弹窗，结果以 GlobalDialogEvent 入队
     */
    public void onEventMainThread(RefreshGlobalDialogEvent event) {
        AppApi.getGlobalPop(event.type, new ResponseCallback<GlobalDialogItems>() {
            @Override
            public void onSuccess(GlobalDialogItems data) {
                if (data != null) {
                    EventBus.getDefault().post(new GlobalDialogEvent(data.getDialogInfos()));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void showDialog(DialogInfo dialogInfo, int pageId) {
        // With no activity or no factory result nothing is shown, but showNextDialog still removes
        // the entry.
        Activity currentActivity = ManagerHolder.getActivity();

        if (currentActivity != null && dialogInfo != null) {
            BaseGlobalDialog dialog = GlobalDialogFactory.create(currentActivity, dialogInfo);
            if (dialog != null) {
                dialog.setPriority(pageId);
                dialog.show();
            }
        }
    }

    /**
     * A non-empty only-list wins and allows just its pages; otherwise a non-empty except-list
     * rejects its pages; otherwise any page passes. Example: only [1, 2] at page 3 rejects; except
     * [3] rejects page 3 and allows page 4. A null entry passes the page test, and dialogBlocked
     * vetoes every case.
     */
    private boolean isDialogAllowed(DialogInfo dialogInfo, int pageId) {
        boolean result = true;

        if (dialogInfo == null) {
            result = true;
        } else {
            List<Integer> onlyList = dialogInfo.getOnlyPageIds();
            List<Integer> exceptList = dialogInfo.getExceptPageIds();

            if (onlyList != null && !onlyList.isEmpty()) {
                result = onlyList.contains(pageId);
            } else if (exceptList == null) {
                result = true;
            } else {
                result = exceptList.isEmpty() ? true : !exceptList.contains(pageId);
            }
        }

        return result && !dialogBlocked;
    }


    public void enqueueDialogs(List<DialogInfo> dialogInfos) {
        if (dialogInfos == null || dialogInfos.isEmpty()) {
            return;
        }

        //初始化弹窗队列
        if (dialogQueue == null) {
            dialogQueue = new LinkedList<>();
        }

        //依次入队
        dialogQueue.addAll(dialogInfos);

        //裁剪一下
        trimQueue();

        //立即显示一个
        showNextDialog();
    }

    //裁剪队列
    public void trimQueue() {

        // Drops the surplus from the head, keeping the newest five. Example: 3 queued plus 4 added
        // makes 7, so poolCount is 2 and the two oldest go.
        if (dialogQueue != null && dialogQueue.size() > maxQueueSize) {
            int poolCount = dialogQueue.size() - maxQueueSize;
            for (int i = 0; i < poolCount; i++) {
                dialogQueue.poll();
            }
        }
    }

    private void postRefreshEvent(boolean visible) {
        int type = visible ? 1 : 3;
        EventBus.getDefault().post(new RefreshGlobalDialogEvent(type));
    }
}
