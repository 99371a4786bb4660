/*
 * Groups device helpers: dp to px conversion, forcing a 360 dp wide layout, soft keyboard,
 * clipboard, notification state, and camera, microphone and storage checks. It also starts the
 * camera or gallery and turns a picked uri back into a file path. Every method is static and keeps
 * no state. The many one-line methods under other names forward to the real ones, so a change to
 * dp2px, hideKeyboard, getPathFromUri or isRecordAudioUsable reaches all their aliases.
 */
package com.lanmerio.ypbasemodule.helper;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * 屏幕尺寸、键盘、相机相册、通知等与设备相关的工具类
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * Reads the system resources, so the value follows the device density and ignores any density
     * that adaptDensity set on an activity.
     */
    public static int dipToPx(Context context, float dp) {
        // screens call this from field initialisers, before their context is attached
        return (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The screen is wide enough for the H5 comment page from 720 px on.
     */
    public static boolean isDensityLargeEnough(Context context) {
        // Compares raw pixels, not dp, so the outcome depends only on the physical width.
        return getScreenWidth(context) >= 720;
    }

    /**
     * Scales the activity so that the screen is 360 dp wide.
     */
    public static void adaptDensity(Activity activity) {
        if (activity == null) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Takes the density that makes widthPixels span 360 dp, e.g. 1080 px gives 3.0 and
        // densityDpi 480.
        float density = metrics.widthPixels / 360f;
        // The activity's own DisplayMetrics object is changed in place, so only sizes worked out
        // after this call use the new density; views inflated earlier keep their old sizes.
        metrics.density = density;
        // Setting scaledDensity to the same value drops the user's font size setting so that sp
        // equals dp, unlike DensityUtils2.adaptDensity, which keeps it.
        metrics.scaledDensity = density;
        metrics.densityDpi = (int) (160 * density);
    }

    // ---------------- 键盘 ----------------

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (activity != null && activity.getCurrentFocus() != null) {
            hideKeyboard(activity, activity.getCurrentFocus());
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip label is always "text", unlike ClipboardHelper, which lets callers choose
            // it.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void copyToClipboard(Context context, String text) {
        copyText(context, text);
    }

    // ---------------- 通知 ----------------

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isNotificationEnabled(Context context) {
        return areNotificationsEnabled(context);
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(id);
        }
    }

    /**
     * Auto start is only known to be allowed when notifications are allowed.
     */
    public static boolean isAutoStartEnabled(Context context) {
        return areNotificationsEnabled(context);
    }

    // ---------------- 相机、录音、存储 ----------------

    public static boolean hasSdCard() {
        // Only the fully mounted state counts; read-only media give false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasCameraPermission() {
        // Answers by actually opening the camera rather than reading the permission, so a camera
        // held elsewhere also gives false.
        return isCameraUsable();
    }

    /**
     * Opens the camera once to see whether it can be used.
     */
    public static boolean isCameraUsable() {
        Camera camera = null;
        try {
            // Camera.open opens the first back-facing camera and gives null when there is none;
            // any opening error is caught and counts as unusable.
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                // Releasing in finally frees the camera on every path, including the successful
                // return.
                camera.release();
            }
        }
    }

    public static boolean isRecordAudioUsable(Context context) {
        // Without the permission the AudioRecord is never built.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        AudioRecord record = null;
        try {
            // Tries a 44100 Hz mono 16-bit microphone recorder with the smallest allowed buffer. A
            // state other than initialized, or an exception, means the microphone can't be used,
            // and the recorder is released in every case.
            int size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            return record.getState() == AudioRecord.STATE_INITIALIZED;
        } catch (Exception e) {
            return false;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }

    /**
     * Starts the camera writing into a new file of the external pictures dir and returns that file.
     */
    public static File openCamera(Activity activity, int requestCode) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The file is named after the current millisecond, and the internal cache dir is used when
        // there is no external pictures dir. The caller keeps the returned File to find the photo
        // once the result arrives.
        File file = new File(dir == null ? activity.getCacheDir() : dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
        return file;
    }

    public static void openGallery(Activity activity, int requestCode) {
        // ACTION_PICK over external images; the chosen uri comes back in onActivityResult and can
        // be passed to getPathFromUri.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * File path of a file:// or content:// uri, null when it can't be found.
     */
    public static String getPathFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // file uris carry the path directly; every other scheme is looked up through the content
        // resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks the provider for its DATA column; a provider without it, or any error, is
            // swallowed and gives null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including the return of a found path.
                cursor.close();
            }
        }
        return null;
    }

    public static String getImagePath(Uri uri, Context context) {
        return getPathFromUri(uri, context);
    }

    public static String getFilePath(Uri uri, Context context) {
        return getPathFromUri(uri, context);
    }

    // ---------------- 旧页面的其它名字 ----------------

    public static void init(Activity activity) {
        // Same as adaptDensity, so the user's font scale is dropped here too.
        adaptDensity(activity);
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void showSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // This toggles, so it shows the keyboard when it is hidden but hides it when it is
            // already showing.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void showKeyboard(Context context) {
        showSoftInput(context);
    }

    public static boolean isRecordUsable(Context context) {
        return isRecordAudioUsable(context);
    }

    public static boolean hasAudioPermission(Context context) {
        // Only reads the permission; unlike isRecordAudioUsable it never tries to open the
        // microphone.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static void setupStatusBar(Activity activity) {
        StatusBarUtils.setStatusBar(activity, null);
    }
}
