// Stand-in for Umeng analytics' MobclickAgent (Umeng's SDK is not served at this version). Events,
// page views and errors stay in the process: they go to the log while debug mode is on, and nothing
// is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private static UMAnalyticsConfig config;
    private static boolean debugMode;
    private static boolean activityDurationTrack = true;

    public static class UMAnalyticsConfig {
        final Context context;
        final String appKey;
        final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.context = context;
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig umAnalyticsConfig) {
        config = umAnalyticsConfig;
        record("start, channel " + (config == null ? null : config.channelId));
    }

    public static void openActivityDurationTrack(boolean enable) {
        activityDurationTrack = enable;
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record("event " + eventId + " " + attributes);
    }

    public static void reportError(Context context, String error) {
        record("error " + error);
    }

    public static void reportError(Context context, Throwable error) {
        record("error " + Log.getStackTraceString(error));
    }

    public static void onPageStart(String pageName) {
        record("page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        record("page end " + pageName);
    }

    // Activity durations are only counted when the app has not switched to its own page tracking.
    public static void onResume(Context context) {
        if (activityDurationTrack) {
            record("resume " + context.getClass().getName());
        }
    }

    public static void onPause(Context context) {
        if (activityDurationTrack) {
            record("pause " + context.getClass().getName());
        }
    }

    private static void record(String text) {
        if (debugMode) {
            Log.d(TAG, text);
        }
    }
}
