/*
 * Writes a bitmap as a JPEG at quality 90 to AppConfig.COVER_DIR, named after the given name plus
 * .jpg. It creates the folder first and replaces any file of that name.
 */
package com.lanmerio.veltezo.utils;

import android.graphics.Bitmap;

import com.lanmerio.veltezo.app.AppConfig;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 把视频封面存成 jpg：AppConfig.COVER_DIR + 文件名 + ".jpg"
 */
public class ImageSaver {

    private static final String TAG = ImageSaver.class.getSimpleName();

    public static boolean save(String fileName, Bitmap bitmap) {
        File file = new File(AppConfig.COVER_DIR, fileName + ".jpg");
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // The result is compress's own result. An I/O error while opening, writing or closing
            // the file is logged and gives false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            AppLogger.debug(TAG, "save failed: " + file + " " + e);
            return false;
        }
    }
}
