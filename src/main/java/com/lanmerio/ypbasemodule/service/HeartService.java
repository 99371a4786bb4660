/*
 * Keeps a heartbeat with the server while a user is logged in and turns each reply into EventBus
 * events for the screens. A Timer fires at once and then every minute, and LoginEvent and
 * RefreshRedPointEvent trigger extra beats. Every beat goes through sendHeartbeat, whose AppApi
 * callback passes the HeartModel to handleHeartResponse. The service registers with EventBus in
 * onCreate and unregisters in onDestroy, which also cancels the timer. A reply can also store a
 * bubble in the ManagerHolder registry and show it in the top activity.
 */
package com.lanmerio.ypbasemodule.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.service.api.AppApi;
import com.lanmerio.ypcommondefinemodule.event.AutoReceiveRewardEvent;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;
import com.lanmerio.ypcommondefinemodule.event.MessageDotEvent;
import com.lanmerio.ypcommondefinemodule.event.RedPointEvent;
import com.lanmerio.ypcommondefinemodule.event.RefreshRedPointEvent;
import com.lanmerio.ypcommondefinemodule.event.NewFollowVideoEvent;
import com.lanmerio.ypcommondefinemodule.event.PushHistoryEvent;
import com.lanmerio.ypcommondefinemodule.event.RecordEvent;
import com.lanmerio.ypcommondefinemodule.event.RedEnvelopeEvent;
import com.lanmerio.ypcommondefinemodule.event.UpgradeEvent;
import com.lanmerio.ypcommondefinemodule.event.VideoWatchBubbleEvent;
import com.lanmerio.ypcommondefinemodule.model.HeartModel;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class HeartService extends Service {

    private Timer heartTimer;

    /**
     * Beat period in milliseconds, which is one minute.
     */
    public static final int HEARTBEAT_INTERVAL_MILLIS = 60000;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancelling the old timer first keeps a single schedule when the service is started
        // again.
        if (null != heartTimer) {
            heartTimer.cancel();
        }
        heartTimer = new Timer();
        // Runs on the Timer's own thread, with no delay before the first run, and skips the beat
        // while logged out.
        heartTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (AppUtils.isLoggedIn()){
                    sendHeartbeat(true);
                }
            }
        }, 0, HEARTBEAT_INTERVAL_MILLIS);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (null != heartTimer) {
            heartTimer.cancel();
            heartTimer = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(LoginEvent event) {
        // 登录成功即发心跳
        sendHeartbeat(true);
    }

    public void onEventMainThread(LogoutEvent event) {
    }

    /**
     * A beat asked for by a screen posts its RedPointEvent without auto refresh, so the screen
     * that asked does not reload and ask again.
     */
    public void onEventMainThread(RefreshRedPointEvent event) {
        sendHeartbeat(false);
    }

    /**
     * autoRefresh is carried through to RedPointEvent; the timer and login beats pass true.
     */
    private void sendHeartbeat(final boolean autoRefresh) {
        // AppApi.heart sends the saved token to /v2/app/heart.
        AppApi.heart(new ResponseCallback<HeartModel>() {
            @Override
            public void onSuccess(HeartModel heartModel) {
                handleHeartResponse(true, 0, heartModel, autoRefresh);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure passes a null model, and handleHeartResponse then does nothing.
                handleHeartResponse(false, code, null, autoRefresh);
            }
        });
    }

    private void handleHeartResponse(boolean success, int httpCode, HeartModel heartModel, boolean autoRefresh) {
        if (success && httpCode == 0) {
            // Both values are parsed as int, and only a larger server value posts the history
            // event. A server "5" against a stored "3" posts it, "3" against "3" does not, and an
            // empty stored value counts as 0.
            if (!TextUtils.isEmpty(heartModel.getLastEverydayGoodTime())) {
                String local = (String) PrefsHelper.loadPref(this, "key_last_everyday_goodtime", "");
                if (TextUtils.isEmpty(local)) {
                    local = "0";
                }
                int value = Integer.valueOf(heartModel.getLastEverydayGoodTime());
                int localValue = Integer.valueOf(local);
                if (value - localValue > 0) {
                    EventBus.getDefault().post(new PushHistoryEvent(true));
                }
            }
            // MessageDotEvent and NewFollowVideoEvent are posted on every successful beat, but
            // RedPointEvent is posted only when a red point is present.
            EventBus.getDefault().post(new MessageDotEvent(heartModel.myHomeShowRed()));
            if (heartModel.getRedPoint() != null) EventBus.getDefault().post(new RedPointEvent(heartModel.getRedPoint(), autoRefresh));
            // A positive count posts true, zero or less posts false.
            if(heartModel.getNew_follow_video_count()>0){
                EventBus.getDefault().post(new NewFollowVideoEvent(true));
            }else {
                EventBus.getDefault().post(new NewFollowVideoEvent(false));
            }

            if (heartModel.getBubble() != null) {
                // The bubble is stored in the registry even when it is not shown.
                ManagerHolder.getRegistry().setBubble(heartModel.getBubble());
                // A bubble is shown only when its icon is non-empty and its display flag is set.
                // Otherwise a RedEnvelopeEvent is posted instead.
                if (heartModel.getBubble().getIcon() != null && !TextUtils.isEmpty(heartModel.getBubble().getIcon()) && heartModel.getBubble().isDisplay()) {
                    Activity activity = ManagerHolder.getRegistry().getTopActivity();
                    // With no top activity, or one that is finishing and is not StartActivity, the
                    // method returns here. This also skips the shoot bubble, upgrade, watch bubble
                    // and reward steps below.
                    if (activity == null || (activity.isFinishing() && !isStartActivity(activity))) {
                        return;
                    }
                    LogUtils.d("addRedEnvelopeView", "HeartService  addRedEnvelopeView");
                    ManagerHolder.getRegistry().showBubbleIn(heartModel.getBubble(), activity);
                    EventBus.getDefault().post(new RecordEvent(false));
                } else {
                    EventBus.getDefault().post(new RedEnvelopeEvent());
                }
            }

            // 服务器关闭拍摄气泡
            if (heartModel.getShoot_bubble_open() == 0) {
                EventBus.getDefault().post(new RecordEvent(false));
            }
            // 服务器打开拍摄气泡
            if (heartModel.getShoot_bubble_open() == 1) {
                EventBus.getDefault().post(new RedEnvelopeEvent());
                EventBus.getDefault().post(new RecordEvent(true));
            }

            // An upgrade is announced only when both the level info and its level are present.
            if (heartModel.getUpdate_level_info() != null && (heartModel.getUpdate_level_info().getLevel() != null)) {
                EventBus.getDefault().post(new UpgradeEvent(heartModel.getUpdate_level_info()));
            }
            if (heartModel.getVideoWatchBuble() != null) {
                EventBus.getDefault().post(new VideoWatchBubbleEvent(heartModel.getVideoWatchBuble()));
            }

            if (heartModel.getOne_hour_info() != null && heartModel.getOne_hour_info().hasReward()) {
                Activity activity = ManagerHolder.getRegistry().getTopActivity();
                // This uses the same activity test as the bubble, so a finishing StartActivity
                // still counts.
                if (activity != null && (!activity.isFinishing() || isStartActivity(activity))) {
                    EventBus.getDefault().post(new AutoReceiveRewardEvent(heartModel.getOne_hour_info()));
                }
            }
        }
    }

    /**
     * The splash page (StartActivity) of the app.
     */
    private static boolean isStartActivity(Activity activity) {
        // Matches on the simple class name alone, so a class named StartActivity in any package
        // passes.
        return "StartActivity".equals(activity.getClass().getSimpleName());
    }
}
