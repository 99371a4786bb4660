package com.lanmerio.ypbasemodule.push;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.StatusBarUtils;

/**
 * 屏幕与软键盘工具类
 */
public class ScreenUtils {

    /**
     * Without a context (a fragment's field initialiser runs before it has one) the system
     * display's density is used.
     */
    public static int dp2px(Context context, float dp) {
        return context == null ? (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f) : DensityUtils.dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static float dpToPx(Context context, float dp) {
        return dp * android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return DensityUtils.getScreenWidth(context);
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtils.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    /**
     * Video cards are 16:9 at full screen width.
     */
    public static int getVideoHeight(Context context) {
        return getScreenWidth(context) * 9 / 16;
    }

    public static void hideSoftInput(Activity activity) {
        DensityUtils.hideKeyboard(activity);
    }

    public static void hideSoftInput(Context context, View view) {
        DensityUtils.hideKeyboard(context, view);
    }

    public static void hideKeyboard(Activity activity) {
        DensityUtils.hideKeyboard(activity);
    }

    public static void showSoftInput(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * The keyboard counts as shown when it covers more than a quarter of the window.
     */
    public static boolean isKeyboardShown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        return root.getHeight() - rect.bottom > root.getHeight() / 4;
    }

    public static boolean isSoftInputShown(Activity activity) {
        return isKeyboardShown(activity);
    }

    public static void resetSystemUi(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static Uri takePhoto(Activity activity, int requestCode) {
        return Uri.fromFile(DensityUtils.openCamera(activity, requestCode));
    }

    public static void pickFromGallery(Activity activity, int requestCode) {
        DensityUtils.openGallery(activity, requestCode);
    }

    public static String getPath(Uri uri, Context context) {
        return DensityUtils.getPathFromUri(uri, context);
    }

    public static void copyToClipboard(Context context, String text) {
        DensityUtils.copyText(context, text);
    }
}
