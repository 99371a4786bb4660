/*
 * Copies a finished video into the Camera folder of the shared DCIM directory under its own file
 * name. It then asks MediaScanUtils to scan the copy so that gallery apps list it.
 */
package com.lanmerio.veltezo.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lanmerio.veltezo.util.MediaScanUtils;
import com.lanmerio.ypbasemodule.helper.FileUtils;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

import java.io.File;

/**
 * 把做好的视频存进相册：复制到相机目录并通知媒体库
 */
public class MediaGalleryUtils {

    private static final String TAG = MediaGalleryUtils.class.getSimpleName();

    /**
     * 相机目录下已有同名文件时覆盖；复制失败只记日志
     */
    public static void saveVideoToGallery(Context context, String videoPath) {
        // A null context, an empty path or a missing source ends here, before any folder is
        // created.
        if (context == null || TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            AppLogger.debug(TAG, "video not found: " + videoPath);
            return;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // mkdirs is tried only when the folder is missing. If it fails, nothing is copied.
        if (!dir.exists() && !dir.mkdirs()) {
            AppLogger.debug(TAG, "cannot create " + dir);
            return;
        }
        File dest = new File(dir, new File(videoPath).getName());
        // The scan runs only after a successful copy, so a failed copy never reaches the media
        // library.
        if (FileUtils.copyFile(new File(videoPath), dest, true)) {
            MediaScanUtils.scanFile(context, dest.getAbsolutePath());
        } else {
            AppLogger.debug(TAG, "copy failed: " + videoPath);
        }
    }
}
