/*
 * Sets up Bugly crash reporting for the app, so initCrashReport has to run before crashes can be
 * reported. It builds a UserStrategy and passes it to initCrashReport, then tags reports with a
 * user id. The foreground and background methods tell Bugly the app's current state.
 */
package com.lanmerio.veltezo.util;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.lanmerio.veltezo.record.upload.LogUploadCallback;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ProcessUtils;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

import java.util.Map;

/**
 * Bugly - 异常上报工具类
 */

public class CrashReportUtils {

	public static void initCrashReport(Context context) {

		CrashReport.setIsDevelopmentDevice(context, false);

		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);

		// Reports are uploaded only from the main process; other processes still initialise Bugly
		// but do not upload.
		strategy.setUploadProcess(ProcessUtils.isMainProcess(context));
		// The build check compares two identical literals, so it is always true and the release
		// version name is used.
		strategy.setAppVersion(isReleaseBuild() ? getReleaseVersionName() : getDebugVersionName());
		strategy.setAppChannel(AppUtils.getChannel(context));
		strategy.setAppPackageName(context.getPackageName());

		strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
			@SuppressWarnings("all")
			@Override
			public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
				AppLogger.debug("MetisLogManager", "onCrashHandleStart2GetExtraDatas");
				return super.onCrashHandleStart2GetExtraDatas(crashType, errorType, errorMessage, errorStack);
			}

			@Override
			public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
				AppLogger.debug("MetisLogManager", "onCrashHandleStart");
				// Each crash is passed to LogUploadCallback before Bugly collects its own data;
				// the super call keeps Bugly's default extras.
				LogUploadCallback.onCrash(crashType, errorType, errorMessage, errorStack);
				return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
			}

		});

		// The id combines the app's user id and the device id as "user | device".
		String userId = getUserId(context);
		CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
		// The user id is set only after initCrashReport, so it is attached once Bugly is running.
		CrashReport.setUserId(userId);
	}

	private static String getUserId(Context context) {
		return String.format(String.format("%s | %s", AppUtils.getUserId(context), AppUtils.getDeviceId
				(ManagerHolder.getRegistry().getAppContext())));
	}

	/*
	 * 设置APP运行在前台还是后台状态
	 */
	public static void setAppForeground(Context context) {
		CrashReport.setIsAppForeground(context, true);
	}

	public static void setAppBackground(Context context) {
		CrashReport.setIsAppForeground(context, false);
	}

	private static boolean isReleaseBuild() {
		return "release".equals("release");
	}

	private static String getDebugVersionName() {
		return "3.0.8.0".substring(0, 12) + "-debug";
	}

	private static String getReleaseVersionName() {
		return "3.0.8.0";
	}

}
