/*
 * Shows short text messages as toasts using the app context from the ManagerHolder registry,
 * always on the main thread. Every public overload ends in show(msg, duration), which drops empty
 * messages, moves to the main looper when needed and keeps one static toast so a new one replaces
 * the old.
 */
package com.lanmerio.ypbasemodule.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

/**
 * Toast 工具类, 在主线程用应用 context 弹出
 */
public class ToastUtils {

    public enum ToastType {
        SUCCESS, WARNING, ERROR
    }

    /**
     * The toast now on screen; show writes it on the main thread and cancel clears it.
     */
    private static Toast toast;

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg, ToastType type) {
        // The type only marks the message; every type shows as a short toast.
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(final String msg, final int duration) {
        // Null or empty text, or no registry yet, shows nothing and posts nothing.
        if (TextUtils.isEmpty(msg) || ManagerHolder.getRegistry() == null) {
            return;
        }
        final Context context = ManagerHolder.getRegistry().getAppContext();
        if (context == null) {
            return;
        }
        // Toasts are made on the main thread; from any other thread the same call is posted to the
        // main looper and runs all the checks again there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(msg, duration));
            return;
        }
        // One toast at a time: a new message replaces the one on screen.
        if (toast != null) {
            toast.cancel();
        }
        // Any duration except LENGTH_LONG falls back to short, so 3500 shows as LENGTH_SHORT.
        toast = Toast.makeText(context, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showToast(String msg, int duration) {
        show(msg, duration);
    }

    public static void showToast(String msg, ToastType type) {
        show(msg, type);
    }

    public static void showToast(Context context, String msg, ToastType type) {
        show(msg, type);
    }

    public static void showText(String msg) {
        show(msg);
    }

    /**
     * Hides the toast and forgets it; with none shown this does nothing.
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void show(Context context, String msg) {
        show(msg);
    }

    public static void show(Context context, String msg, ToastType type) {
        show(msg, type);
    }

    public static void showWithType(Context context, String msg, ToastType type) {
        show(msg, type);
    }

    public static void showWithDuration(Context context, String msg, int duration) {
        show(msg, duration);
    }
}
