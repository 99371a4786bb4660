/*
 * Decides, for each video the player reports, whether to ask the server for a prompt, then shows
 * either a login dialog or a reward dialog on the top activity. The caller passes the current
 * video and its play time to checkWatchVideo. Once the time reaches the threshold, the video id is
 * recorded and the server is asked; its reply picks the dialog and whether more prompts may
 * follow. Event bus handlers supply the current time, close the reward dialog on touch and clear
 * state on login or logout. The constructor registers with the event bus, so release must be
 * called to unregister.
 */
package com.lanmerio.veltezo.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.lanmerio.veltezo.net.api.PtApi;
import com.lanmerio.veltezo.ypcommonui.dialog.RewardDialogApi;
import com.lanmerio.veltezo.ypcommonui.dialog.WatchVideoRewardAltDialog;
import com.lanmerio.veltezo.ypcommonui.dialog.WatchVideoRewardDialog;
import com.lanmerio.veltezo.ypcommonui.dialog.WatchVideoRewardDialog2;
import com.lanmerio.veltezo.view.dialog.HopeLoginDialog;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd234;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;
import com.lanmerio.ypcommondefinemodule.event.TimeEvent;
import com.lanmerio.ypcommondefinemodule.event.TouchEvent;
import com.lanmerio.ypcommondefinemodule.model.WatchVideoModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

public class WatchPromptManager {

    private final static String TAG = WatchPromptManager.class.getSimpleName();
    /**
     * 控制什么时候显示视频奖励提示框
     */
    private boolean canShowPrompt = true;
    /**
     * The "-1" start value lets any real id count as a new video; reset puts it back.
     */
    private String currentVideoId = "-1";
    /**
     * Kept between calls while the top activity stays the same, and rebuilt when that activity
     * changes.
     */
    private RewardDialogApi displayView;
    /**
     * 上次重置提示状态时记录的时间
     */
    private String preHideTime = "";
    /**
     * The latest value from TimeEvent; when it differs from preHideTime, checkWatchVideo turns
     * prompting back on.
     */
    private String currentTime = "";
    /**
     * The play time a video must reach; it comes from the config manager's video ratio, or is 3000
     * when that manager is missing.
     */
    private double minPlayTime;
    private HopeLoginDialog loginDialog;

    /**
     * Static, so every instance shares it; true while the login dialog shows, and cleared by that
     * dialog's dismiss listener.
     */
    public static boolean dialogShowing = false;

    public WatchPromptManager() {
        EventBus.getDefault().register(this);
        AppConfigManager configMgr = (AppConfigManager) ManagerHolder.getInstance().getManager(ManagerType.kMTStartManager);
        if (configMgr != null) {
            minPlayTime = configMgr.getVideoRatio();
        } else {
            minPlayTime = 3000;
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }

    public void checkWatchVideo(boolean isLogin, String newVideoId, long playTime) {
        AppLogger.log(TAG, "isLogin=" + (isLogin ? "true" : "false") + "-----mCurrentVideoId=" + currentVideoId + "-----currentVideoId=" + newVideoId + "-----playTime=" + playTime);
        // A new time value turns prompts on again once, even after the server stopped them through
        // go_on.
        if (!preHideTime.equals(currentTime)) {
            preHideTime = currentTime;
            canShowPrompt = true;
        }
        // The id is stored before the request, so further calls for the same video do nothing
        // until a different video comes or reset runs.
        if (canShowPrompt && !currentVideoId.equals(newVideoId)) {
            // Below the threshold the id is not stored, so a later call for the same video can
            // still trigger: with minPlayTime 3000, playTime 2500 is skipped and 3200 goes ahead.
            if (playTime >= minPlayTime) {
                currentVideoId = newVideoId;
                PtApi.requestWatchVideo(currentVideoId, new ResponseCallback<WatchVideoModel>() {
                    @Override
                    public void onFailure(int errorCode, String message) {

                    }

                    @Override
                    public void onSuccess(WatchVideoModel model) {
                        // Type 0 is the login prompt and 1 the reward prompt; any other type shows
                        // nothing, but go_on below still applies.
                        switch (model.getType()) {
                            case 0://登录提示框
                                if (model.getIs_display() == 1) {
                                    showLoginDialog(model.getLogin_bg_image());
                                }
                                break;
                            case 1://视频奖励提示框
                                if (model.getIs_display() == 1) {
                                    showVideoView(model);
                                }
                                break;
                            default:
                                break;
                        }
                        // When the server returns go_on other than 1, prompting stays off until
                        // the time value changes or a login or logout resets it.
                        canShowPrompt = model.getGo_on() == 1;
                    }
                });
            }
        }
    }

    /**
     * 看视频时提示登录弹窗
     */
    private void showLoginDialog(String image_url) {
        Activity activity = ManagerHolder.getTopActivity();
        if (ActivityUtils.isActivityAlive(activity)) {
            // Closes an earlier login dialog so that only one is open at a time.
            if (loginDialog != null && loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
            loginDialog = new HopeLoginDialog(activity, image_url == null ? "" : image_url);
            // Set before show, so that any dismissal clears the shared flag.
            loginDialog.setOnDismissListener(dialog -> dialogShowing = false);

            loginDialog.setReportType(1);
            loginDialog.show();
            if (loginDialog != null && loginDialog.isShowing()) {
                dialogShowing = true;
            }
        }
    }

    /**
     * 视频奖励弹窗
     */
    private void showVideoView(WatchVideoModel model) {
        Activity activity = ManagerHolder.getTopActivity();
        if (ActivityUtils.isActivityAlive(activity)) {
            // On first use, the dialog class follows display_type: 1 gives
            // WatchVideoRewardDialog2, 2 gives WatchVideoRewardAltDialog and 3 gives
            // WatchVideoRewardDialog.
            if (displayView == null) {
                switch (model.getDisplay_type()) {
                    case 1:
                        displayView = new WatchVideoRewardDialog2(activity, model);
                        break;
                    case 2:
                        displayView = new WatchVideoRewardAltDialog(activity, model);
                        break;
                    case 3:
                        displayView = new WatchVideoRewardDialog(activity, model);
                        break;
                    default:
                        break;
                }
            } else {
                // The old dialog's activity is found through the base context of its theme
                // wrapper. For a different activity a new dialog is built, and for the same one
                // only the model is swapped. Otherwise the old dialog is shown again with its old
                // model.
                if (displayView.getDialogContext() != null && displayView.getDialogContext() instanceof ContextThemeWrapper) {
                    Context ctx = ((ContextThemeWrapper) displayView.getDialogContext()).getBaseContext();
                    if (ctx != null && ctx instanceof Activity) {
                        if (ctx != activity) {
                            switch (model.getDisplay_type()) {
                                case 1:
                                    displayView = new WatchVideoRewardDialog2(activity, model);
                                    break;
                                case 2:
                                    displayView = new WatchVideoRewardAltDialog(activity, model);
                                    break;
                                case 3:
                                    displayView = new WatchVideoRewardDialog(activity, model);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            displayView.setModel(model);
                        }
                    }
                }
            }

            // 未知的展示类型不会创建弹窗
            if (displayView == null) {
                return;
            }
            // Showing the dialog and sending report 234 happen only when a dialog exists.
            displayView.showAutoDismiss();
            //上报弹窗展示
            new ReportCmd234("1").reportImmediatelly();
        }
    }

    /**
     * Any touch event closes a reward dialog that is showing.
     */
    public void onEventMainThread(TouchEvent ev) {
        if (displayView != null && displayView.isDialogShowing()) {
            displayView.dismissNow();
        }
    }

    public void onEventMainThread(LogoutEvent event) {
        reset();
    }

    /**
     * A login clears state and also closes the login prompt, while a logout only clears state.
     */
    public void onEventMainThread(LoginEvent event) {
        reset();
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
    }

    public void onEventMainThread(TimeEvent event) {
        currentTime = event.getmTime();
        AppLogger.log(TAG, "time=" + currentTime);
    }

    /**
     * Clearing displayView forces a new dialog at the next reward; preHideTime is left alone.
     */
    private void reset() {
        canShowPrompt = true;
        currentVideoId = "-1";
        displayView = null;
    }
}
