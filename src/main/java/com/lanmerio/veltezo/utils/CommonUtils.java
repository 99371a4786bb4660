/*
 * Stateless helpers for device id lookup, lenient integer parsing, UTF-8 Base64, turning a cover
 * URL into its host path, and file deletion. On empty input each returns a neutral value (0, an
 * empty string or false) instead of throwing.
 */
package com.lanmerio.veltezo.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.lanmerio.ypbasemodule.helper.AppUtils;

import java.io.File;
import java.nio.charset.Charset;

/**
 * Small helpers of the upload and push services.
 */
public class CommonUtils {

    public static String getDeviceId(Context context) {
        return AppUtils.getDeviceId(context);
    }

    /** The number in text, or 0 when it is empty or not a number. */
    public static int toInt(String text) {
        try {
            // trim lets padded text such as " 42 " parse as 42. A null text throws inside the try
            // and also gives 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** UTF-8 bytes of text in Base64, on one line. */
    public static String encodeBase64(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * The cover's path on the image host (its URL without scheme and host), as the publish request
     * takes it.
     */
    public static String convertCoverUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        // Example: a URL whose path is /cover/a.jpg gives cover/a.jpg. The query and the fragment
        // are never part of the path.
        return path == null ? "" : path.startsWith("/") ? path.substring(1) : path;
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // isFile keeps directories from being deleted. A missing file gives false without delete
        // being called.
        return file.isFile() && file.delete();
    }
}
