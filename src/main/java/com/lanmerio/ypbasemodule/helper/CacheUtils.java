/*
 * Measures and empties the app's internal and external cache directories. getCacheSize walks both
 * trees recursively through sizeOf, and clearCache removes what is inside each directory while
 * keeping the directories themselves.
 */
package com.lanmerio.ypbasemodule.helper;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存大小与清理
 */
public class CacheUtils {

    /**
     * Size of the cache dirs, e.g. "512KB" or "1.50MB".
     */
    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (size < 1024 * 1024) {
            // Below 1 MiB the size is shown in whole KB, truncated, e.g. 1536 bytes gives "1KB";
            // from 1 MiB on it is MB with two decimals, e.g. 1572864 bytes gives "1.50MB".
            return size / 1024 + "KB";
        }
        return String.format(Locale.getDefault(), "%.2fMB", size / 1024f / 1024f);
    }

    public static void clearCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable directory, which then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.deleteDir(child);
            }
        }
    }
}
