/*
 * Sends analytics reports to the Umeng agent and the EventBus, and tracks app sessions from page
 * lifecycle callbacks. onEvent and onOpenTimeEvent send the report as JSON to Umeng, then post a
 * ClickEvent or AppUseEvent; any exception is reported to Umeng rather than thrown. onPagePause
 * stores the server time, and onPageResume compares it with the current server time to decide
 * whether a new session begins. Both lifecycle methods re-post themselves through ServerClock
 * until server time is known.
 */
package com.lanmerio.veltezo.event.user;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypcommondefinemodule.model.ReportModel;
import com.lanmerio.ypcommondefinemodule.util.ServerClock;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.DateUtils;
import de.greenrobot.event.EventBus;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.helper.ReportUploader;
import com.lanmerio.veltezo.view.activity.StartActivity;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class CustomMobclickAgent {
	/**
	 * Session timeout in seconds. On resume, a longer pause starts a new session.
	 */
	private final static int TIME_DIFF = 30;
	private static final String KEY_APP_BEGIN_TIME = "key_app_begin_time";
	private static final String KEY_APP_RESUME_TIME = "key_app_resume_time";
	private static final String KEY_APP_PAUSE_TIME = "key_app_pause_time";
	private static final String KEY_APP_TAB_BEGIN_TIME =  "key_app_tab_begin_time";
	private static AtomicInteger atomicReport=new AtomicInteger(0);

	public final static String TAG = "cus_analyse";

	public static void onEvent(final ReportModel rm) {
		try {
			MobclickAgent.onEvent(YPApp.getInstance(), JsonUtils.toJson(rm));
			EventBus.getDefault().post(ClickEvent.create(rm));
		} catch (Exception e) {
			MobclickAgent.reportError(YPApp.getInstance(), e);
		}
	}

	public static void onOpenTimeEvent(final ReportModel rm) {
		try {
			MobclickAgent.onEvent(YPApp.getInstance(), JsonUtils.toJson(rm));
			EventBus.getDefault().post(AppUseEvent.create(rm));
		} catch (Exception e) {
			MobclickAgent.reportError(YPApp.getInstance(), e);
		}
	}

	public static void onPageResume(final Context context) {
		long systime = ServerClock.getInstance().getServerTimeMillis();
		//server time not known yet: retry once it is
		if (systime <= 0) {
			ServerClock.getInstance().post(new Runnable() {
				@Override
				public void run() {
					onPageResume(context);
				}
			});
		} else {
			final Class<?> cls = context.getClass();
			PreferenceUtil.put(context, KEY_APP_RESUME_TIME, systime);
			long pauseTime = (Long) PreferenceUtil.get(context,
					KEY_APP_PAUSE_TIME, 0l);
			//gap是从上次pause到这次resume的间隔
			long gap = (systime - pauseTime) / 1000;
			// Example: a pause at 100000 ms and a resume at 135000 ms give a gap of 35, which is
			// over 30, so a new session begins. With no stored pause (0), the gap is huge, yet
			// neither branch runs.
			if (pauseTime > 0 && gap > TIME_DIFF) {
				startNewSession(context, pauseTime);
			}else if(gap <= TIME_DIFF){
				// Within the timeout, resuming the start screen while the app reports a current
				// activity still starts a new session.
				if (cls.equals(StartActivity.class)&&YPApp.getInstance().getCurrentActivity()!=null) {
					startNewSession(context, pauseTime);
				}
			}
		}
		
	}

	private static void startNewSession(final Context context, long pauseTime) {
		appExit(context, pauseTime);
		appOpen(context);
	}

	public static void onPagePause(final Context context) {
		long systime = ServerClock.getInstance().getServerTimeMillis();
		if (systime <= 0) {
			ServerClock.getInstance().post(new Runnable() {
				@Override
				public void run() {
					onPagePause(context);
				}
			});
		} else {
			PreferenceUtil.put(context, KEY_APP_PAUSE_TIME, systime);
		}
	}
	
	public static void onPageStop(final Activity context){
		// Flushes cached reports only when the whole app is in the background, not on every
		// activity stop.
		if(AppUtils.isAppInBackground(YPApp.getInstance())){
			ReportUploader.flushCache();
		}
	}

	private static void appOpen(Context context) {
		long serverTime = ServerClock.getInstance().getServerTimeMillis();
		PreferenceUtil.put(context, KEY_APP_BEGIN_TIME, serverTime);
		ReportUploader.flushCache();
	}

	/**
	 * Only logs the previous session length. For example, a begin of 1000000 ms and a pause of
	 * 1090000 ms log 90 seconds. Nothing is logged when no begin time was stored.
	 */
	private static void appExit(Context context, long pauseTime) {
		long time = (Long) PreferenceUtil.get(context, KEY_APP_BEGIN_TIME, 0l);
		if (time > 0) {
			long total = (pauseTime - time) / 1000;
			LogUtils.d(TAG, String.format(Locale.getDefault(),
					"上次打开时间%s，上次退出时间%s，合计使用时间%d秒", DateUtils.format(new Date(time)),
					DateUtils.format(new Date(pauseTime)), total));
		}
		
	}

}
