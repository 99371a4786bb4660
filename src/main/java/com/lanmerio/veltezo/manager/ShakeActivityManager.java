/*
 * Opens the red packet screen for a timed activity session, either at once or when a countdown
 * reaches the last six seconds. A ShakeActivityEvent carries the session and the remaining
 * seconds. At six or fewer the screen opens at once; otherwise a one-second Timer counts down and
 * opens it when the count reaches six. canShowRedPacket gates each of these openings on login,
 * foreground state, the top activity and per-session flags kept in AppPrefs. navigateRedPacket is
 * a separate entry point with fewer checks.
 */
package com.lanmerio.veltezo.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.view.activity.JumpActivity;
import com.lanmerio.veltezo.view.activity.StartActivity;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.WechatLoginHelper;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.ForceHeartbeatEvent;
import com.lanmerio.ypcommondefinemodule.event.ShakeActivityEvent;
import com.lanmerio.ypcommondefinemodule.model.SpringFestivalActivityModel;
import com.lanmerio.ypnewyearredpacket.activity.NewYearRedPacketActivity;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class ShakeActivityManager implements RedPacketNavigator {
    /**
     * The latest enabled activity. The countdown task reads its title, packet count and tips when
     * it fires.
     */
    private SpringFestivalActivityModel activityModel;
    private Timer countDownTimer;
    /**
     * Counter decremented by the Timer task and compared against six.
     */
    private int remainSeconds;
    private boolean pendingLaunch = false;
    private int session = 0;

    /**
     * Bound to the looper of the thread that constructs the manager. It is used only for the
     * delayed heartbeat post, and handleMessage adds nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean init(Context context) {
        AppLogger.debug("init");
        EventBus.getDefault().register(this);
        return true;
    }

    @Override
    public void unInit() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public ManagerType getType() {
        return ManagerType.kMTShakeActivity;
    }

    public void onEventMainThread(ShakeActivityEvent event) {
        AppLogger.debug("onEventMainThread ShakeActivityEvent");
        SpringFestivalActivityModel activityModel = event.getActivityModel();
        if (null != activityModel) {
            session = activityModel.getSession();
        }

        // Events are handled only when isFastClick(0, 1500) returns false; otherwise the event is
        // ignored entirely.
        if (!ClickUtils.isFastClick(0, 1500)) {
            if (activityModel != null && activityModel.getEnable() == 1) {
                this.activityModel = activityModel;
                // For example, with 5 seconds left the screen opens now with 5. With 10 seconds
                // left the countdown starts instead.
                if (activityModel.getRemain_seconds() <= 6) {
                    goToCountDownActivity(activityModel.getRemain_seconds(), activityModel.getPop_up_name(),
                            activityModel.getRemain_red_packet(), activityModel.getSession(),
                            activityModel.getJoinTips(), activityModel.getJoinTipsHighLight());
                } else {
                    updateCountDownTimer(activityModel.getRemain_seconds());
                }
            } else {
                AppLogger.debug("onEventMainThread activityModel is null or activityModel enable false");
            }
        }
    }

    private boolean canShowRedPacket(final int session) {
        boolean result = false;
        if (WechatLoginHelper.isLoggedIn()) {
            Activity activity = ManagerHolder.getActivity();
            // No new screen opens while the red packet activity is already on top.
            if (activity instanceof NewYearRedPacketActivity) {
                AppLogger.debug("taskTop is shake activity, break here!!");
            } else if (session > 0 && !AppPrefs.hasShakingSession(session) && AppUtils.isForeground()) {
                int forcedExitSession = AppPrefs.getForcedExitSession();
                // A session the user was forced out of is not opened again.
                if (forcedExitSession == session) {
                    AppLogger.debug("taskTop is shake activity, forcedExitSession = " + forcedExitSession +
                            "  currentSession = " + session + " break here!!");
                } else if (activity == null || activity instanceof StartActivity || activity instanceof JumpActivity) {
                    AppLogger.debug("taskTop is null or startActivity ");
                    // When the top activity is missing, or is a start or jump screen, nothing
                    // opens now. A ForceHeartbeatEvent is posted two seconds later instead.
                    handler.postDelayed(() -> EventBus.getDefault().post(new ForceHeartbeatEvent()), 2000);
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    private void goToCountDownActivity(int remain_seconds, String title, int remainPackets, int session, String joinTip, String joinTipHighLight) {
        AppLogger.debug("goToShakeCountDownActivity remainSeconds: " +
                remain_seconds + ", title:" + title + ", remainPackets:" + remainPackets);

        if (canShowRedPacket(session)) {
            ARouter.getInstance().build("/newyear/activity/new_year_red_packet")
                    .withInt("count_down_start_value", remain_seconds)
                    .withString("red_packet_session_title", title)
                    .withString("red_packet_session_join_tip", joinTip)
                    .withString("red_packet_session_join_tip_high_light", joinTipHighLight)
                    .withString("red_packet_session_title", title)
                    .withInt("red_packet_total_count", remainPackets)
                    .withInt("red_packet_session", session)
                    .navigation();
        }
    }

    private void updateCountDownTimer(int remainSeconds) {
        AppLogger.debug("updateCountDownTimer remain " + remainSeconds + " seconds");
        // A count of zero or less starts nothing. Any running countdown is cancelled first, so
        // only one Timer ticks at a time.
        if (remainSeconds > 0) {
            this.remainSeconds = remainSeconds;
            // update count down timer
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            countDownTimer = new Timer();
            // Runs on the Timer's own thread with no initial delay. From 10 seconds the ticks give
            // 9, 8, 7 and then 6 about three seconds in, which opens the screen with 6 and stops
            // the timer.
            countDownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ShakeActivityManager.this.remainSeconds -= 1;
                    AppLogger.debug("updateCountDownTimer, remain:" + ShakeActivityManager.this.remainSeconds);
                    if (ShakeActivityManager.this.remainSeconds <= 6) {
                        if (null != activityModel) {
                            goToCountDownActivity(ShakeActivityManager.this.remainSeconds, activityModel.getPop_up_name(),
                                    activityModel.getRemain_red_packet(), activityModel.getSession(),
                                    activityModel.getJoinTips(), activityModel.getJoinTipsHighLight());
                        }
                        // Cancelling from inside the task ends the repeating schedule after this
                        // run.
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }
            }, 0, 1000);
        }
    }

    @Override
    public void navigateRedPacket(int session) {
        // Entry point for the web. It accepts session 0, skips the foreground and top-activity
        // checks, and marks the launch as coming from the web.
        if (session >= 0 && !AppPrefs.hasShakingSession(session) && WechatLoginHelper.isLoggedIn()) {
            ARouter.getInstance().build("/newyear/activity/new_year_red_packet")
                    .withInt("red_packet_session", session)
                    .withBoolean("red_packet_from_web", true)
                    .navigation();
        }
    }
}
