/*
 * Lets an activity draw under a transparent status bar and offsets views by the status bar height.
 * The height is the system "status_bar_height" dimension, or 0 if it is missing. setStatusBar sets
 * the window flags and colour, then fitTitleBar moves a given view down through its top margin;
 * setStatusBarPadding and createStatusBarView do the same through padding or a spacer view.
 */
package com.lanmerio.ypbasemodule.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏工具类
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Lets the content draw under a transparent status bar; offsetView (may be null) is moved
     * down by the status bar height.
     */
    public static void setStatusBar(Activity activity, View offsetView) {
        // Below Lollipop nothing changes, and the view is not offset either.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag is cleared and the bar-background flag added because
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and without
        // FLAG_TRANSLUCENT_STATUS.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets content start at the top of the window while the bar stays
        // visible; LAYOUT_STABLE keeps the insets the same when system bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (offsetView != null) {
            fitTitleBar(activity, offsetView);
        }
    }

    public static void applyStatusBar(Activity activity, View offsetView) {
        setStatusBar(activity, offsetView);
    }

    /**
     * Adds the status bar height to the view's top margin.
     */
    public static void fitTitleBar(Activity activity, View view) {
        // Only views whose layout params carry margins are moved; any other view is left as is.
        if (activity == null || view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The height is added, not set, so calling this twice on one view moves it down twice.
        lp.topMargin += getStatusBarHeight(activity);
        view.setLayoutParams(lp);
    }

    /**
     * Adds the status bar height to the view's top padding.
     */
    public static void setStatusBarPadding(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        // Also additive: each call adds the height to the top padding again.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * A view of the status bar's size in the given colour.
     */
    public static View createStatusBarView(Activity activity, int color) {
        View view = new View(activity);
        // The params are plain ViewGroup.LayoutParams; the caller adds the view to a parent.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        view.setBackgroundColor(color);
        return view;
    }
}
