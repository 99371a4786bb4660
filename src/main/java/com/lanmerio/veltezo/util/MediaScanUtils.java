/*
 * Asks the system media scanner to index one file so its media details show up, and logs an error
 * instead of scanning when the file does not exist.
 */
package com.lanmerio.veltezo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanmerio.ypbasemodule.helper.FileUtils;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

import java.io.File;

public class MediaScanUtils {

    public static final String TAG = MediaScanUtils.class.getSimpleName();

    /**
     * 扫描指定文件，用于更新媒体信息
     */
    public static void scanFile(Context content, String path) {
        if (!fileExists(path)) {
            return;
        }
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        // The scan request goes out as a broadcast intent carrying the file Uri.
        content.sendBroadcast(mediaScanIntent);
    }

    /**
     * 文件存在判断
     */
    private static boolean fileExists(String path) {
        boolean result = FileUtils.isFileExist(path);
        if (!result) {
            AppLogger.error(TAG, "文件不存在 path = " + path);
        }
        return result;
    }
}
