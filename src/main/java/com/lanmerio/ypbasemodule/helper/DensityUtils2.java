/*
 * Converts dp without a context, using the system display metrics, and checks screen shape, dark
 * mode and whether a context is the main page. It also scales an activity to a 360 dp wide screen
 * while keeping the user's font scale.
 */
package com.lanmerio.ypbasemodule.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 不需要 context 的尺寸换算, 以及全面屏、深色主题的判断
 */
public class DensityUtils2 {

    public static int dp2px(float dp) {
        // Reads the system resources, so any density an activity got from adaptDensity is ignored;
        // it rounds like DensityUtils.dp2px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    /**
     * Screens longer than 18:9 count as long.
     */
    public static boolean isLongScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        // The short side is at least 1 to avoid dividing by zero. E.g. 1080x2160 gives 2.0 and
        // counts as long, while 1080x1920 gives 1.78 and does not.
        int shortSide = Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
        return longSide * 1f / shortSide > 1.9f;
    }

    /**
     * The bottom tabs show only on the main page.
     */
    public static boolean isTabHidden(Context context) {
        // Any context that is not an Activity, including a wrapped activity context, counts as
        // hidden; any class whose simple name begins with MainActivity counts as the main page.
        return !(context instanceof Activity) || !context.getClass().getSimpleName().startsWith("MainActivity");
    }

    public static boolean isDarkTheme(Context context) {
        // Only the night bits of uiMode are compared, so the other mode flags do not matter.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isDarkStyle(Context context) {
        return isDarkTheme(context);
    }

    public static boolean isActivityValid(Activity activity) {
        return ActivityUtils.isActivityAlive(activity);
    }

    /**
     * Sets the activity's density so that the screen is 360 dp wide, keeping the user's font scale.
     */
    public static void adaptDensity(Activity activity, Application application) {
        if (activity == null || application == null) {
            return;
        }
        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        // The font scale is read from the application metrics, e.g. density 3.0 and scaledDensity
        // 3.3 give 1.1.
        float fontScale = appMetrics.scaledDensity / appMetrics.density;
        // The application's width is used, so every activity gets the same density; e.g. 1080 px
        // with font scale 1.1 gives density 3.0, scaledDensity 3.3 and densityDpi 480.
        float density = appMetrics.widthPixels / 360f;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = (int) (160 * density);
    }

    public static void onTabSwitched(Activity activity, Application application) {
        adaptDensity(activity, application);
    }
}
