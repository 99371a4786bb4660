/*
 * Drives the on-screen watch-to-earn progress indicator from EventBus video, login and reward
 * events and from activity lifecycle callbacks. Video progress events add watched milliseconds to
 * accumulateTime, move every registered ProgressView and persist the total per member and day.
 * When accumulateTime reaches the reward duration, the total resets and the server is asked for a
 * reward, whose coins then animate on the views. Bubble events from the server decide through
 * isDragging whether the UserWatchTaskView is attached to the top activity. Per-video watch totals
 * are reported when the video changes, completes or the app goes to the background. isActive must
 * run first to register for events, and release undoes that registration.
 */
package com.lanmerio.veltezo.presenter;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.main.api.VideoMusicApi;
import com.lanmerio.veltezo.view.dialog.WatchRuleTipsDialog;
import com.lanmerio.veltezo.widgets.UserWatchTaskView;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.DateUtils;
import com.lanmerio.ypbasemodule.helper.EffectiveReporter;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypbasemodule.helper.ReportUploader;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd117;
import com.lanmerio.ypbasemodule.report.ReportCmd185;
import com.lanmerio.ypcommondefinemodule.contract.ContextAttachable;
import com.lanmerio.ypcommondefinemodule.contract.SwipePresenter;
import com.lanmerio.ypcommondefinemodule.contract.ProgressView;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.enums.ActivityState;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;
import com.lanmerio.ypcommondefinemodule.event.VideoPlayEvent;
import com.lanmerio.ypcommondefinemodule.event.VideoWatchBubbleEvent;
import com.lanmerio.ypcommondefinemodule.event.VideoWatchProgressEvent;
import com.lanmerio.ypcommondefinemodule.model.CheckVideoAccumulateTimeModel;
import com.lanmerio.ypcommondefinemodule.model.LocalWatchTaskProgressModel;
import com.lanmerio.ypcommondefinemodule.model.VideoWatchBubbleModel;
import com.lanmerio.ypcommondefinemodule.model.WatchTaskModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：观看视频激励，提示刷新运行中进度视图效果的管理器
 * 1.创建与释放视图View
 * 2.管理运行中进度条效果
 */

public class WatchProgressManager implements Application.ActivityLifecycleCallbacks, ContextAttachable, SwipePresenter {
    /**
     * Log tag for all debug output in this class.
     */
    private static String TAG = WatchProgressManager.class.getName();
    /**
     * Points to the activity the current view was built in; it is weak so the manager does not
     * keep a finished activity alive, and it is cleared in releaseView.
     */
    private WeakReference<Context> contextRef;
    /**
     * The floating indicator this manager creates and attaches; it is also registered as one of
     * the observers while it exists.
     */
    private UserWatchTaskView watchTaskView;


    //默认进度界面显示的范围
    private ActivityRule[] defaultRules = new ActivityRule[]{new ActivityRule(null, ProgressView.BrightnessMode.kUWTVBright)};
    /**
     * Rules consulted when deciding where the view may appear and which brightness style it gets;
     * a rule whose class is null matches no activity, because both lookups skip null classes.
     */
    private ActivityRule[] supportedActivities = new ActivityRule[]{new ActivityRule(null, ProgressView.BrightnessMode.kUWTVBright)};

    //进度条管理
    private List<WeakReference<ProgressView>> observers = new ArrayList<WeakReference<ProgressView>>();

    /**
     * Latest task state from the server; while null, isDragging is false, toProgressFraction
     * returns 0 and the reward duration falls back to 30 s.
     */
    private VideoWatchBubbleModel bubbleModel;


    /**
     * Set once the locally cached progress has been merged after a login; both login and logout
     * clear it, so the merge runs once per session.
     */
    private boolean userInfoInited = false;


    /**
     * Milliseconds watched of the current video since the last report; reportWatchTime sends it
     * and sets it back to 0.
     */
    private long singleVideoWatchTime;//单次播放视频观看时长
    /**
     * Milliseconds counted toward the effective-play check; it resets when a different video
     * starts and after tryReportEffectivePlay.
     */
    private long effectiveWatchTime;//单次有效播放视频观看时长
    /**
     * Last playback position from a progress event, sent with the watch-time report.
     */
    private long currentVideoTime;//当前播放视频位置
    /**
     * Watchdog period and debounce base; progress events closer than half of it (500 ms) to the
     * last accepted one are dropped.
     */
    private long progressIntervalMs = 1000;//默认时间间隔
    /**
     * Wall time of the last accepted progress event; 0 means no progress is running, so the next
     * accepted event restarts the views from the saved position instead of resuming them.
     */
    private long lastProgressTime;//最后一次进度变化时间
    /**
     * Sent in the watch-time report; it is 0 until showOnActivity sets it to 1.
     */
    private int channel = 0;
    /**
     * Server answer for the current video on whether its time may count; null until
     * checkWatchVideo succeeds or after it fails, which blocks accumulation.
     */
    private CheckVideoAccumulateTimeModel accumulateCheck;
    /**
     * The playing video; a new VideoPlayEvent for another id triggers a report for this one before
     * it is replaced.
     */
    private VideoPlayEvent currentPlayEvent;//当前播放视频的消息
    /**
     * Most recent play event of any state; it is used to carry extra parameters forward to events
     * that arrive without them.
     */
    private VideoPlayEvent lastPlayEvent;
    /**
     * Milliseconds accumulated toward the next reward, including any total restored from local
     * storage.
     */
    private int accumulateTime;
    /**
     * Value most recently written to local storage, used to throttle writes to about every tenth
     * of the reward duration.
     */
    private int lastSavedTime;
    private boolean rewardPending = false;
    private Handler handler = new Handler();
    /**
     * Watchdog posted after each accepted progress event; if no event came within the interval,
     * the views are hidden and the task stops rescheduling itself. Example: with a 1000 ms
     * interval and the last event 1500 ms ago, pauseProgress runs; at 600 ms ago, it checks again
     * in another 1000 ms.
     */
    private Runnable progressCheckTask = new Runnable() {
        @Override
        public void run() {
            if (Math.abs(System.currentTimeMillis() - lastProgressTime) > progressIntervalMs) {
                pauseProgress();
                return;
            }
            handler.postDelayed(this, progressIntervalMs);
        }
    };

    /**
     * Receives every progress event with the login flag, video id and effective time, whether or
     * not time is accumulated here.
     */
    private WatchPromptManager watchReporter;
    /**
     * True while a logged-in user may accumulate watch time; progress events re-check the login
     * when it is false.
     */
    private boolean canAppend = false;

    /**
     * Registers for activity lifecycle callbacks and EventBus events, then seeds canAppend from
     * the current login state; it always returns true.
     */
    @Override
    public boolean isActive() {
        watchReporter = new WatchPromptManager();
        com.lanmerio.ypcommondefinemodule.util.ManagerHolder.getRegistry().registerActivityLifecycleCallbacks(this);
        EventBus.getDefault().register(this);
        UserManager userManager = AppUtils.getLoginManager();
        if (userManager != null) {
            canAppend = userManager.isLoggedIn();
        }
        return true;
    }

    /**
     * Stops the watchdog and any other posted tasks, removes the view, releases the reporter and
     * unregisters both listeners.
     */
    @Override
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        observers.clear();
        releaseView();
        notifyObserversStop();
        if (watchReporter != null) {
            watchReporter.release();
        }
        com.lanmerio.ypcommondefinemodule.util.ManagerHolder.getRegistry().unregisterActivityLifecycleCallbacks(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTUserWatchProgress;
    }

    /**
     * Registers a view as a progress observer, sets it to the current fraction and starts or stops
     * it according to isDragging; it returns false only for a null view, and adding the same view
     * twice gives two entries.
     */
    @Override
    public boolean canDragNext(ProgressView view) {
        boolean result = false;
        if (view != null) {
            AppLogger.debug(TAG, "addObserver view=" + view);
            setObserverProgress(view, toProgressFraction(accumulateTime));
            if (!isDragging()) {
                view.stopProgress();
            } else {
                view.startProgress();
            }
            result = observers.add(new WeakReference<ProgressView>(view));
        }
        return result;
    }

    /**
     * Unregisters the first entry that refers to this view; removing inside the loop is safe here
     * only because the method returns right after, before the iterator advances.
     */
    @Override
    public boolean canDragPrevious(ProgressView view) {
        if (view != null) {
            for (WeakReference<ProgressView> ref : observers) {
                if (ref != null && ref.get() != null && ref.get() == view) {
                    AppLogger.debug(TAG, "removeObserver view=" + view);
                    observers.remove(ref);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        handleActivityState(activity, ActivityState.kASOnStart);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        handleActivityState(activity, ActivityState.kASOnResume);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        handleActivityState(activity, ActivityState.kASOnPause);
    }

    /**
     * After the stop is handled, a background app flushes the current video's watch time so it is
     * not lost if the process is killed.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        handleActivityState(activity, ActivityState.kASOnStop);
        if (AppUtils.isAppInBackground(com.lanmerio.ypcommondefinemodule.util.ManagerHolder.getRegistry().getAppContext())) {
            AppLogger.debug(TAG, "application go to background, report watch time=" + singleVideoWatchTime);
            reportWatchTime();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Shows the rules dialog for the current task state; a null context shows nothing.
     */
    @Override
    public void attach(Context context) {
        if (context != null) {
            Dialog dialog = new WatchRuleTipsDialog(context, bubbleModel);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
    }

    /**
     * After a login, state from the previous session is cleared so the next bubble event merges
     * the new member's cached progress once. The current video is checked again first, since its
     * allowance depends on the user.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event != null && event.isLogSucceed()) {
            canAppend = true;
        }
        if (currentPlayEvent != null) {
            handleVideoStart(currentPlayEvent);
        }
        bubbleModel = null;
        accumulateTime = 0;
        lastProgressTime = 0;
        userInfoInited = false;
    }

    /**
     * On logout, accumulation stops, progress state is dropped and the view and all observers are
     * stopped, so nothing of the old user remains on screen.
     */
    public void onEventMainThread(LogoutEvent event) {
        canAppend = false;
        bubbleModel = null;
        accumulateTime = 0;
        lastProgressTime = 0;
        userInfoInited = false;
        releaseView();
        notifyObserversStop();
    }

    /**
     * Jumps each view to startProgress and gives it the remaining duration in ms. Observers are
     * copied first, as in the other broadcasts, so a callback that adds or removes an observer
     * cannot break the loop.
     */
    private void restartProgress(float startProgress, float duration) {
        AppLogger.debug(TAG, "reStartProgress startProgress=" + startProgress + " duration=" + duration);
        List<WeakReference<ProgressView>> list = new ArrayList<WeakReference<ProgressView>>();
        list.addAll(observers);
        for (WeakReference<ProgressView> ref : list) {
            if (ref != null && ref.get() != null) {
                setObserverProgressRange(ref.get(), startProgress, duration);
            }
        }
    }

    /**
     * Passes the view's own maximum and the remaining milliseconds to setRange, so the view can
     * run from the current point to its end.
     */
    private void setObserverProgressRange(ProgressView view, float startProgress, float duration) {
        if (view != null) {
            view.setProgressImmediately(startProgress);
            view.setRange(view.getProgressMax(), duration);
        }
    }

    /**
     * Sets every live view's animating flag; progress events call it with false before moving the
     * bar.
     */
    private void setCoinState(boolean justShow) {
        AppLogger.debug(TAG, "switchCoinState");
        List<WeakReference<ProgressView>> list = new ArrayList<WeakReference<ProgressView>>();
        list.addAll(observers);
        for (WeakReference<ProgressView> ref : list) {
            if (ref != null && ref.get() != null) {
                ref.get().setAnimating(justShow);
            }
        }
    }

    /**
     * Shows progress again on every live view without changing its position.
     */
    private void resumeProgress() {
        AppLogger.debug(TAG, "resumeProgress");
        List<WeakReference<ProgressView>> list = new ArrayList<WeakReference<ProgressView>>();
        list.addAll(observers);
        for (WeakReference<ProgressView> ref : list) {
            if (ref != null && ref.get() != null) {
                resumeObserver(ref.get());
            }
        }
    }

    private void resumeObserver(ProgressView view) {
        if (view != null) {
            view.showProgress();
        }
    }

    /**
     * Hides progress on every live view; it is called by the watchdog and when the current video
     * pauses or completes.
     */
    private void pauseProgress() {
        AppLogger.debug(TAG, "pauseProgress");
        List<WeakReference<ProgressView>> list = new ArrayList<WeakReference<ProgressView>>();
        list.addAll(observers);
        for (WeakReference<ProgressView> ref : list) {
            if (ref != null && ref.get() != null) {
                ref.get().hideProgress();
            }
        }
    }

    /**
     * Each event adds its watched time to both per-video totals, and the reporter sees it before
     * any accumulation checks. Time counts toward the reward only when canAppend was already true
     * and the server allowed this video. If canAppend was false but the user turns out to be
     * logged in, the flag is set, a ReportCmd185 is sent and this event's time is not counted.
     */
    public void onEventMainThread(VideoWatchProgressEvent event) {
        if (event != null) {
            singleVideoWatchTime += event.getWatchTime();
            effectiveWatchTime += event.getWatchTime();
            currentVideoTime = event.getCurrentTime();
            if (watchReporter != null) {
                watchReporter.checkWatchVideo(canAppend, event.getVideoId(), effectiveWatchTime);
            }
            if (!canAppend) {
                UserManager userManager = AppUtils.getLoginManager();
                boolean isLoggedIn = ActivityUtils.isLoggedIn(com.lanmerio.ypcommondefinemodule.util.ManagerHolder.getContext(), false);
                if (isLoggedIn || (userManager != null && userManager.isLoggedIn())) {
                    canAppend = true;
                    ReportCmd185 reportCmd185 = new ReportCmd185("3", "canAppend=" + canAppendWatchTime(event));
                    reportCmd185.reportImmediatelly();
                }
            } else if (canAppendWatchTime(event)) {
                // Reward target in ms, for example 30 000 when the bubble model gives 30 seconds.
                long durationMs = getRewardDurationMs();
                // Slices of 400 ms or less are ignored and neither move the bar nor reset the
                // watchdog.
                if (event.getWatchTime() > 400) {
                    if (Math.abs(System.currentTimeMillis() - lastProgressTime) < (progressIntervalMs / 2)) {
                        return;
                    }
                    // The total before this slice is kept so a restart can begin the bar at the
                    // already-earned position.
                    int lastTime = accumulateTime;
                    accumulateTime += event.getWatchTime();
                    boolean startFromNoProgress = lastProgressTime == 0;
                    lastProgressTime = System.currentTimeMillis();
                    AppLogger.debug(TAG, "progress event, deltaTime=" + event.getWatchTime() + " accumulateTime=" + accumulateTime + " singleVideoWatchTime=" + singleVideoWatchTime + " singleVideoEffectiveWatchTime=" + effectiveWatchTime);
                    setCoinState(false);
                    // Example with a 30 000 ms target and lastTime 12 000: the views jump to 400
                    // and run over the remaining 18 000 ms.
                    if (startFromNoProgress) {
                        restartProgress(toProgressFraction(lastTime), (float) (durationMs - lastTime));
                    } else {
                        resumeProgress();
                    }

                    // Re-arming the watchdog on each accepted event keeps the bar running only
                    // while events keep coming.
                    if (progressCheckTask != null) {
                        handler.removeCallbacks(progressCheckTask);
                    }
                    handler.postDelayed(progressCheckTask, progressIntervalMs);
                    // Reaching the target resets the total and the timestamp, stores 0 and
                    // requests the reward. Otherwise the total is stored once it has moved more
                    // than a tenth of the target from the last stored value; with 30 000 ms, that
                    // is more than 3 000 ms.
                    if (currentPlayEvent != null && accumulateTime >= durationMs) {
                        accumulateTime = 0;
                        lastProgressTime = 0;
                        saveLocalProgress(accumulateTime);
                        requestReward();
                    } else if (Math.abs(accumulateTime - lastSavedTime) > durationMs * 0.1) {
                        lastSavedTime = accumulateTime;
                        saveLocalProgress(lastSavedTime);
                    }
                }
            }
        }
    }

    /**
     * Stores today's date from the bubble model, the time and the member id as JSON under a key
     * that includes the member id. Nothing is written without a bubble model or login manager, and
     * serialisation errors are swallowed.
     */
    private void saveLocalProgress(int timeMs) {
        if (bubbleModel != null) {
            UserManager userManager = (UserManager) com.lanmerio.ypcommondefinemodule.util.ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
            if (userManager != null) {
                try {
                    String json = JsonUtils.toJson(new LocalWatchTaskProgressModel(bubbleModel.getToday(), timeMs, userManager.getMemberId()));
                    if (json != null && json.length() > 0) {
                        PrefsHelper.savePref(YPApp.getAppContext2(), "key_user_today_watch_times_record_" + userManager.getMemberId(), json);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Reads the record stored under the current member's key; any exception, or a missing login
     * manager, yields null.
     */
    private LocalWatchTaskProgressModel loadLocalProgress() {
        LocalWatchTaskProgressModel model = null;
        try {
            UserManager userManager = (UserManager) com.lanmerio.ypcommondefinemodule.util.ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
            if (userManager != null) {
                String json = (String) PrefsHelper.loadPref(YPApp.getAppContext2(), "key_user_today_watch_times_record_" + userManager.getMemberId(), "");
                if (json != null) {
                    model = JsonUtils.fromJson(json, LocalWatchTaskProgressModel.class);
                }
            }
        } catch (Exception e) {
        }
        return model;
    }


    /**
     * Converts milliseconds into thousandths of the reward duration: with a 30 000 ms target, 15
     * 000 gives 1000 × 15 000 / 30 000 = 500. Without a bubble model, or with a non-positive
     * target, it returns 0.
     */
    public float toProgressFraction(float iTime) {
        float progressFraction = 0;
        if (bubbleModel != null) {
            float max = getRewardDurationMs();
            if (max > 0) {
                progressFraction = (1000 * iTime) / max;
            }
        }
        return progressFraction;
    }

    /**
     * Asks the server for the reward for the current file; success hands the new task state to
     * onWatchTaskReceived, and failure plays a zero-coin animation.
     */
    void requestReward() {
        if (currentPlayEvent != null) {
            rewardPending = true;
            AppLogger.debug(TAG, "requestReward");
            VideoMusicApi.captureWatchBubble(currentPlayEvent.getFileId(), new ResponseCallback<VideoWatchBubbleModel>() {
                @Override
                public void onSuccess(VideoWatchBubbleModel data) {
                    onWatchTaskReceived(data);
                }

                @Override
                public void onFailure(int errcode, String errmsg) {
                    onRewardRequestFailed();
                }
            });
        }
    }

    /**
     * Sends ReportCmd117 for the current video when any time was watched since the last report,
     * then clears that time so the same milliseconds are not sent twice. Missing extra parameters
     * leave the fields at "0" and the duration at 0.
     */
    void reportWatchTime() {
        if (currentPlayEvent != null && singleVideoWatchTime > 0) {
            AppLogger.debug(TAG, "report watch time time=" + singleVideoWatchTime / 1000 + " videoId=" + currentPlayEvent.getVideoId() + " channel=" + channel + " categoryId=" + currentPlayEvent.getCategoryId());
            String playFromPush = "0";
            String playAction = "0";
            String pageType = "0";
            String playFrom = "0";
            int recFrom = 0;
            if (currentPlayEvent.getExtraParam() != null) {
                playFromPush = currentPlayEvent.getExtraParam().isFromPush() ? "1" : "0";
                playAction = currentPlayEvent.getExtraParam().getVideoPlayActionType().ordinal() + "";
                pageType = currentPlayEvent.getExtraParam().getPageType().ordinal() + "";
                playFrom = currentPlayEvent.getExtraParam().getPlayFrom();
                recFrom = currentPlayEvent.getExtraParam().getRecFrom();
            }
            long duration = 0;
            if (currentPlayEvent.getExtraParam() != null) {
                duration = currentPlayEvent.getExtraParam().getDuration();
            }
            // Percent watched is the effective time over the duration, capped at 1 and sent as a
            // rounded whole number: 45 000 of 60 000 gives 75. A zero duration leaves it at 0.
            long effectShowTime = DateUtils.getEffectiveTime(singleVideoWatchTime, duration);
            float percent = 0;
            if (duration != 0) {
                percent = 1.0f * effectShowTime / duration;
            }
            if (percent > 1) {
                percent = 1;
            }
            // The seconds field uses integer division before rounding, so 45 900 ms gives 45.
            ReportCmd117 reportCmd117 = new ReportCmd117(currentPlayEvent.getVideoId(), (Math.round(effectShowTime / 1000)) + "",
                    channel + "", currentPlayEvent.getCategoryId(), currentVideoTime + "", playFromPush, playAction, pageType, playFrom, recFrom, effectShowTime+"",
                    duration + "", Math.round(percent * 100) + "");
            AppLogger.debug("report117=" + reportCmd117.packJson());
            ReportUploader.reportEvent(reportCmd117);
            singleVideoWatchTime = 0;
        }
    }

    /**
     * Reports an effective play when the effective time is at least 80% of the video's duration,
     * for example 48 000 of 60 000. The counter is cleared whether or not the report is sent; an
     * event without extra parameters leaves it unchanged.
     */
    void tryReportEffectivePlay(VideoPlayEvent event) {
        if (event != null && event.getExtraParam() != null) {//上报有效播放
            boolean report = effectiveWatchTime >= event.getExtraParam().getDuration() * 0.8;
            AppLogger.debug(TAG, "try report effective play, play time=" + effectiveWatchTime + " duration=" + event.getExtraParam().getDuration() + " matchReportCondition=" + report);
            if (lastPlayEvent != null && report) {
                long duration = event.getExtraParam() != null ? event.getExtraParam().getDuration() : 0;
                EffectiveReporter.report(event, DateUtils.getEffectiveTime(effectiveWatchTime, duration));
            }
            effectiveWatchTime = 0;
        }
    }

    /**
     * 视频观看任务的进度消息事件
     */
    public void onEventMainThread(VideoWatchBubbleEvent event) {
        // Takes the new task state from the event but keeps the coin count of the previous model,
        // so a heartbeat does not overwrite the coins from the last reward.
        AppLogger.debug(TAG, "received heart beat video watch bubble event.");
        int lastCoins = 0;
        if (bubbleModel != null && bubbleModel.getWatchTaskModel() != null) {
            lastCoins = bubbleModel.getWatchTaskModel().getCoins();
        }
        bubbleModel = event.getTaskModel();
        if (bubbleModel != null && bubbleModel.getWatchTaskModel() != null) {
            bubbleModel.getWatchTaskModel().setCoins(lastCoins);
        }
        //如果收到提示消息，显示激励视图
        if (event != null && event.getTaskModel() != null) {
            // Only the first bubble after a login restores the stored total, and only when both
            // the stored date and the member id match, so another day's or another user's time is
            // not added.
            if (!userInfoInited) {//登录用户本地缓存时间合并
                UserManager userManager = (UserManager) com.lanmerio.ypcommondefinemodule.util.ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
                LocalWatchTaskProgressModel localVideoWatchModel = loadLocalProgress();
                if (localVideoWatchModel != null && bubbleModel.getToday().equals(localVideoWatchModel.getDate()) && userManager.getMemberId().equals(localVideoWatchModel.getUserId())) {
                    accumulateTime += localVideoWatchModel.getTime();
                    AppLogger.debug(TAG, "init accumulateTime from local persistence" + localVideoWatchModel.getTime() + "currentTime=" + accumulateTime);
                }
                userInfoInited = true;
            }
            // An active task attaches the view to the top activity when that activity is allowed
            // and starts every observer; otherwise the view is removed and the observers stop.
            if (isDragging()) {
                AppLogger.debug(TAG, "user ext info succeed and can show view");
                if (canShowOnCurrentActivity(com.lanmerio.ypcommondefinemodule.util.ManagerHolder.getRegistry().getTopActivity())) {
                    showOnActivity(com.lanmerio.ypcommondefinemodule.util.ManagerHolder.getRegistry().getTopActivity());
                }
                notifyObserversStart();
            } else {
                AppLogger.debug(TAG, "user ext info succeed but can not show view");
                releaseView();
                notifyObserversStop();
            }
        }
    }

    /**
     * The new event takes the previous event's extra parameters when it has none, so later reports
     * still have duration and source. Replay start and prepare are handled alike; other states are
     * ignored.
     */
    public void onEventMainThread(VideoPlayEvent event) {
        if (event != null) {
            AppLogger.debug(TAG, "start play video, request to see if this video can accumulate time, videoId=" + event.getVideoId());
            com.lanmerio.ypcommondefinemodule.event.VideoPlayEvent.VideoPlayExtraParam params = null;
            if (lastPlayEvent != null) {
                params = lastPlayEvent.getExtraParam();
            }
            lastPlayEvent = event;
            if (lastPlayEvent.getExtraParam() == null) {
                lastPlayEvent.setVideoExtraParam(params);
            }
            switch (event.getVideoState()) {
                case kVideoStateReplayStart:
                    handleVideoStart(event);
                    break;
                case kVideoStatePrepare:
                    handleVideoStart(event);
                    break;
                case kVideoStatePaused:
                    handleVideoPaused(event);
                    break;
                case kVideoStateComplete:
                    handleVideoComplete(event);
            }
        }
    }


    /**
     * Only activities that pass canShowOnCurrentActivity are handled: a stop may release the view,
     * and a resume attaches it again.
     */
    private void handleActivityState(Activity activity, ActivityState state) {
        if (canShowOnCurrentActivity(activity)) {
            if (ActivityState.kASOnStop == state) {
                AppLogger.debug(TAG, "activity supported deactive view.");
                if (watchTaskView != null && watchTaskView.getParent() == activity) {
                    releaseView();
                }
            } else if (ActivityState.kASOnResume == state) {
                AppLogger.debug(TAG, activity.getClass().getSimpleName() + " activity supported active view.");
                if (isSupportedActivity(activity)) {
                    showOnActivity(activity);
                }
            }
        }
    }

    /**
     * Returns the activity the view was created in, or null after releaseView.
     */
    public Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    /**
     * Returns true when any rule's class matches the activity; a null activity gives false.
     */
    private boolean isSupportedActivity(Activity activity) {
        boolean result = false;
        if (activity != null) {
            for (ActivityRule rule : supportedActivities) {
                if (rule != null && rule.getActivityClass() != null && rule.getActivityClass().isInstance(activity)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Does nothing unless isDragging is true. If the view already belongs to this activity, it is
     * only made visible; otherwise the old view is released and a new one is attached over the
     * content and set to the saved fraction.
     */
    public void showOnActivity(Activity activity) {
        if (activity != null) {
            channel = 1;
            if (isDragging()) {
                if (watchTaskView != null && watchTaskView.getContext() == activity) {
                    watchTaskView.setVisibility(View.VISIBLE);
                } else {
                    releaseView();
                    createView(activity);
                    activity.getWindow().addContentView(watchTaskView, watchTaskView.getLayoutParams());
                    refreshProgress(toProgressFraction(accumulateTime));
                }
            }
        }
    }

    /**
     * Removes the view from its parent and recycles it, then unregisters it as an observer;
     * canDragPrevious returns false for a null view, so this is safe to call repeatedly.
     */
    public void releaseView() {
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
        if (watchTaskView != null && watchTaskView.getParent() != null) {
            ((ViewGroup) watchTaskView.getParent()).removeView(watchTaskView);
            watchTaskView.recycle();
        }
        canDragPrevious(watchTaskView);
        watchTaskView = null;
    }

    /**
     * Calls stopProgress on every live observer.
     */
    private void notifyObserversStop() {
        List<WeakReference<ProgressView>> list = new ArrayList<WeakReference<ProgressView>>();
        list.addAll(observers);
        for (WeakReference<ProgressView> ref : list) {
            if (ref != null && ref.get() != null) {
                ref.get().stopProgress();
            }
        }
    }

    /**
     * Calls startProgress on every live observer.
     */
    private void notifyObserversStart() {
        List<WeakReference<ProgressView>> list = new ArrayList<WeakReference<ProgressView>>();
        list.addAll(observers);
        for (WeakReference<ProgressView> ref : list) {
            if (ref != null && ref.get() != null) {
                ref.get().startProgress();
            }
        }
    }

    /**
     * True when the bubble model has a task, may be shown on the home page or a detail screen, and
     * not all watch tasks are complete; this gates showing the view and starting observers.
     */
    @Override
    public boolean isDragging() {
        boolean isDragging = false;
        if (bubbleModel != null) {
            WatchTaskModel watchTaskModel = bubbleModel.getWatchTaskModel();
            if (watchTaskModel != null && (bubbleModel.canShowOnHomePage() || bubbleModel.canShowOnDetailActivity()) && !watchTaskModel.isCompleteAllWatchTask()) {
                isDragging = true;
            }
        }
        return isDragging;
    }

    /**
     * Reward target in ms from the bubble model's seconds, or 30 000 when there is no model.
     */
    private long getRewardDurationMs() {
        return (bubbleModel != null) ? (bubbleModel.getVideoRewardDurationSeconds() * 1000) : 30 * 1000;
    }

    /**
     * Sets every live observer to the given fraction; negative values or an empty list are
     * ignored.
     */
    private void refreshProgress(float progress) {
        if (observers.size() > 0 && progress >= 0) {
            AppLogger.debug(TAG, "refreshProgress=" + progress);
            List<WeakReference<ProgressView>> list = new ArrayList<WeakReference<ProgressView>>();
            list.addAll(observers);
            for (WeakReference<ProgressView> ref : list) {
                if (ref != null && ref.get() != null) {
                    setObserverProgress(ref.get(), progress);
                }
            }
        }
    }

    /**
     * Sets the view to the fraction at once and passes the reward duration in ms to canProgressTo.
     */
    private void setObserverProgress(ProgressView view, float progress) {
        if (view != null) {
            long max = getRewardDurationMs();
            view.setProgressImmediately(progress);
            view.canProgressTo(max);
        }
    }

    /**
     * Plays the coin animation with the coins from the reward response, when there are observers
     * to show it.
     */
    private void notifyWatchTaskEvent(VideoWatchBubbleModel model) {
        if (model != null && observers.size() > 0) {
            WatchTaskModel watchTaskModel = model.getWatchTaskModel();
            if (watchTaskModel != null) {
                int coins = watchTaskModel.getCoins();
                AppLogger.debug(TAG, "received watch task event, coins:" + coins);
                showRewardAnimation(coins);
            }
        }
    }

    /**
     * Plays the coin animation on every live view; when it ends, the pending flag is cleared and
     * that view's progress is reset.
     */
    private void showRewardAnimation(int coins) {
        if (observers != null && observers.size() > 0) {
            List<WeakReference<ProgressView>> list = new ArrayList<WeakReference<ProgressView>>();
            list.addAll(observers);
            for (WeakReference<ProgressView> ref : list) {
                if (ref != null && ref.get() != null) {
                    final ProgressView view = ref.get();
                    view.animateProgress(coins, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            rewardPending = false;
                            view.resetProgress();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            }
        }
    }

    /**
     * The allowance answer is cleared first, so progress events for the new video do not count
     * until the server replies. Effective time restarts only when the id differs, so a replay of
     * the same video keeps it. onVideoChanged must run before currentPlayEvent is replaced,
     * because reportWatchTime reads the old video.
     */
    private void handleVideoStart(VideoPlayEvent event) {
        if (event != null) {
            accumulateCheck = null;
            if (currentPlayEvent == null || !event.getVideoId().equals(currentPlayEvent.getVideoId())) {
                effectiveWatchTime = 0;
            }
            onVideoChanged(currentPlayEvent, event);
            currentPlayEvent = event;
            lastPlayEvent = event;
            VideoMusicApi.checkWatchVideo(event.getFileId(), new ResponseCallback<CheckVideoAccumulateTimeModel>() {
                @Override
                public void onSuccess(CheckVideoAccumulateTimeModel data) {
                    accumulateCheck = data;
                }

                @Override
                public void onFailure(int errcode, String errmsg) {
                    accumulateCheck = null;
                }
            });
        }
    }

    /**
     * Pauses the bar only when the event belongs to the video being tracked.
     */
    private void handleVideoPaused(VideoPlayEvent event) {
        if (currentPlayEvent != null && event != null && currentPlayEvent.getVideoId().equals(event.getVideoId())) {
            pauseProgress();
        }
    }

    /**
     * Pauses the bar and sends both the effective-play report and the watch-time report for the
     * tracked video; events for other ids are ignored.
     */
    private void handleVideoComplete(VideoPlayEvent event) {
        if (currentPlayEvent != null && event != null && currentPlayEvent.getVideoId().equals(event.getVideoId())) {
            pauseProgress();
            tryReportEffectivePlay(event);
            reportWatchTime();
        }
    }

    /**
     * Replaces the task state with the server response. If the task is no longer active, the view
     * is removed and observers stop; otherwise the coins are animated.
     */
    private void onWatchTaskReceived(Object data) {
        bubbleModel = (VideoWatchBubbleModel) data;
        AppLogger.debug(TAG, "received watch task event");
        if (!isDragging()) {
            releaseView();
            notifyObserversStop();
            rewardPending = false;
        } else {
            notifyWatchTaskEvent(bubbleModel);
            rewardPending = false;
        }
    }

    /**
     * A failed reward request still plays a zero-coin animation, and a warning toast is shown if
     * the task is still active.
     */
    private void onRewardRequestFailed() {
        AppLogger.debug(TAG, "received watch task request failed, show reward coin immediately");
        showRewardAnimation(0);
        if (isDragging()) {
            ToastUtils.show("计时奖励获取失败，网络错误", ToastUtils.ToastType.WARNING);
        }
    }


    /**
     * Builds the view with the bright style unless a rule matches; the loop does not break, so the
     * last matching rule sets the style. The new view is then registered as an observer.
     */
    private void createView(Context activity) {
        ProgressView.BrightnessMode style = ProgressView.BrightnessMode.kUWTVBright;
        for (ActivityRule rule : supportedActivities) {
            if (rule != null && rule.getActivityClass() != null && rule.getActivityClass().isInstance(activity)) {
                style = rule.getViewStyle();
            }
        }
        contextRef = new WeakReference<Context>(activity);
        watchTaskView = new UserWatchTaskView(getContext(), style);
        watchTaskView.setPresenter(this);
        canDragNext(watchTaskView);
    }

    /**
     * True only when the server check has returned, the event belongs to the current video, and
     * the check allows accumulation.
     */
    private boolean canAppendWatchTime(VideoWatchProgressEvent evevt) {
        AppLogger.debug(TAG, "canAppendVideoWatchTime, videoId=" + (evevt != null ? evevt.getVideoId() : "") +
                " playerEvent videoId=" + ((currentPlayEvent != null) ? currentPlayEvent.getVideoId() : ""));
        return ((accumulateCheck != null && (evevt != null) && currentPlayEvent != null && currentPlayEvent.getVideoId().equals(evevt.getVideoId())) ? accumulateCheck.getIsAllow() : false);
    }

    /**
     * Returns false for a null activity; otherwise it uses the activity rules.
     */
    private boolean canShowOnCurrentActivity(Activity activity) {
        boolean isAllow = false;
        if (activity == null) {
            isAllow = false;
        } else {
            AppLogger.error(TAG, "canShowOnCurrentActivity class name " + activity.getClass().getSimpleName());
            isAllow = isSupportedActivity(activity);
        }
        return isAllow;
    }


    /**
     * Reports the old video's watch time when the id changes; the first video and replays of the
     * same id report nothing here.
     */
    private void onVideoChanged(VideoPlayEvent oldPlayer, VideoPlayEvent newPlayer) {
        if (oldPlayer != null && newPlayer != null && !newPlayer.getVideoId().equals(oldPlayer.getVideoId())) {
            AppLogger.debug(TAG, "change watch video, report watch time=" + singleVideoWatchTime);
            reportWatchTime();
        }
    }


    /**
     * Pairs an activity class with the brightness style the view should use in it.
     */
    public class ActivityRule {
        private Class activityClass;
        private ProgressView.BrightnessMode viewStyle;

        ActivityRule(Class clazz, ProgressView.BrightnessMode statusStyle) {
            this.activityClass = clazz;
            this.viewStyle = statusStyle;
        }

        public Class getActivityClass() {
            return activityClass;
        }

        public ProgressView.BrightnessMode getViewStyle() {
            return viewStyle;
        }
    }

}
