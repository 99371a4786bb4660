// Stand-in for Bugly's CrashReport (Tencent Bugly crash reporting; the served aar loads native code and
// uploads). Crashes stay in the process: initCrashReport puts a handler in front of the current one
// that asks the strategy's callback for its data, logs the crash and passes it on; caught exceptions
// are logged. Nothing is uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CrashReport {
    private static final String TAG = "CrashReport";

    private static String userId;
    private static boolean appForeground;
    private static boolean developmentDevice;
    private static UserStrategy strategy;
    private static boolean handlerInstalled;

    public static class CrashHandleCallback {
        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        private final Context context;
        private boolean uploadProcess = true;
        private String appVersion;
        private String appChannel;
        private String appPackageName;
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public void setCrashHandleCallback(CrashHandleCallback crashHandleCallback) {
            this.crashHandleCallback = crashHandleCallback;
        }
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        // Stored but never read in this stub; Bugly uses it to mark the reports that come from
        // development devices.
        developmentDevice = isDevelopmentDevice;
    }

    // The handler is put in once per process; a later call only replaces the strategy it reads.
    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy userStrategy) {
        // appId and isDebug are ignored here; Bugly uses appId to identify the app and isDebug to
        // turn on its own logging.
        strategy = userStrategy;
        if (handlerInstalled) {
            return;
        }
        handlerInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            String stack = Log.getStackTraceString(ex);
            UserStrategy current = strategy;
            if (current != null && current.crashHandleCallback != null) {
                // The returned map is dropped and onCrashHandleStart2GetExtraDatas is never called
                // here; Bugly attaches both to the report it uploads.
                current.crashHandleCallback.onCrashHandleStart(0, ex.getClass().getName(), ex.getMessage(), stack);
            }
            Log.e(TAG, "crash, user " + userId + ", version " + (current == null ? null : current.appVersion)
                    + (appForeground ? ", foreground" : ", background") + "\n" + stack);
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        });
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setIsAppForeground(Context context, boolean isAppForeground) {
        appForeground = isAppForeground;
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "caught exception, user " + userId, throwable);
    }
}
