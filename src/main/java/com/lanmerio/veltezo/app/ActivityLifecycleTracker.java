/*
 * Counts started activities to tell when the app comes to the foreground or goes to the
 * background, and drives analytics around each screen. A start seen while the count is zero or
 * below clears the app cache, starts HeartService and posts a foreground AppFrontAndBackEvent. The
 * background event is decided separately in onActivityStopped, from the registry's top activity.
 * configChangeBalance lets a stop and restart caused by a configuration change cancel out without
 * touching the count, and JumpActivity is left out of analytics and of the background check.
 */
package com.lanmerio.veltezo.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.lanmerio.veltezo.util.Analytics;
import com.lanmerio.veltezo.view.activity.JumpActivity;
import com.lanmerio.veltezo.view.activity.StartActivity;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.service.HeartService;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.event.AppFrontAndBackEvent;

import de.greenrobot.event.EventBus;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks
{
    /**
     * Activities started and not yet stopped, not counting those recreated for a configuration
     * change; read through getStartedActivityCount.
     */
    private int startedActivityCount   = 0;
    /**
     * Goes negative when an activity stops for a configuration change and is paid back by the next
     * start, so a rotation leaves startedActivityCount unchanged.
     */
    private int configChangeBalance    = 0;

    public ActivityLifecycleTracker ()
    {

    }

    @Override
    public void onActivityCreated ( Activity activity,
                                    Bundle savedInstanceState)
    {

    }

    /**
     *
     * @return 启动Activity的数量
     */
    public int getStartedActivityCount()
    {
        return startedActivityCount;
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        // The check uses the count before this start is added: with a count of 0 the foreground
        // work runs once, then the count becomes 1.
        if ( startedActivityCount <= 0 )
        {
            AppManager appManager = ManagerHolder.getRegistry ();

            if (null != appManager)
            {
                appManager.clearAppCache();
            }

            AppLogger.debug("lifecycle" , "应用进入前台");

            //激活服务
            ActivityUtils.startService(activity , new Intent(activity , HeartService.class));

            EventBus.getDefault().post(new AppFrontAndBackEvent(true));
        }

        // Trace a rotation with a count of 1: the stop sets the balance to -1 and leaves the count
        // at 1. This start then finds a count of 1, so no foreground event, and only raises the
        // balance back to 0.
        if ( configChangeBalance < 0 )
        {
            ++ configChangeBalance;
        }
        else
        {
            ++ startedActivityCount;
        }
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        AppLogger.verbose ( "lifecycle" , activity.getLocalClassName() + "=resume");

        if ( !isJumpActivity (activity))
        {
            // The boolean tells Analytics whether the resumed screen is StartActivity.
            Analytics.onResume (activity.getClass().equals(StartActivity.class));

            AppManager appManager = ManagerHolder.getRegistry ();

            if ( appManager != null )
            {
                AppLogger.verbose ( "lifecycle" , "mFinalCount " + startedActivityCount);
                // 每个页面恢复时挂上(或重新关联)上传进度浮层
                if (appManager.getManager(ManagerType.kMTGlobalUploadViewManager) != null) appManager.getManager(ManagerType.kMTGlobalUploadViewManager).init(activity);
            }
        }

    }

    private boolean isJumpActivity(Activity activity)
    {
        return JumpActivity.class.equals(activity.getClass());
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        AppLogger.verbose ( "lifecycle" , activity.getLocalClassName() + "=paused");
        if ( !isJumpActivity(activity) )
        {
            Analytics.onPause ();
        }

    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        AppLogger.verbose ( "lifecycle" , activity.getLocalClassName() + "=stopped");
        // isChangingConfigurations is true when the activity stops only to be recreated, which is
        // the case onActivityStarted pays back.
        if ( activity.isChangingConfigurations() )
        {
            -- configChangeBalance;
        }
        else
        {
            -- startedActivityCount;
        }

        if (!isJumpActivity(activity))
        {
            // Pending analytics reports are flushed on every non-jump stop, before the background
            // check.
            Analytics.flushPendingReports ();
            AppManager appManager = ManagerHolder.getRegistry ();

            if (appManager != null)
            {
                Activity topActivity = appManager.getTopActivity ();

                // Background is posted when no top activity is registered or the stopping activity
                // is the top one, unless it stops for a configuration change, whatever the started
                // count says.
                if (!activity.isChangingConfigurations() && (topActivity == null || topActivity == activity)) //如果正常后台
                {
                    // The app manager's state is reset before the background event is posted, so
                    // subscribers already see the reset state.
                    appManager.resetState();
                    AppLogger.verbose ( "lifecycle" , "进入后台" );

                    EventBus.getDefault().post(new AppFrontAndBackEvent(false));
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity , Bundle outState)
    {

    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {

    }
}
