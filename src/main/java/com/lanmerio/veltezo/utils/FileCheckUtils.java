/*
 * Supports the video editor's files. isFileValid tells whether an output exists and has content.
 * checkResources walks the videoEdit folder in assets recursively and copies each asset file that
 * is missing at the same relative path below AppConfig.ROOT_DIR. Existing local files are never
 * overwritten, so a changed asset reaches the device only after its local copy is removed.
 */
package com.lanmerio.veltezo.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.lanmerio.veltezo.app.AppConfig;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 编辑器用到的文件：合成结果是否可用；滤镜、音乐等资源缺了就从 assets 的 videoEdit 目录补齐
 */
public class FileCheckUtils {

    private static final String TAG = FileCheckUtils.class.getSimpleName();
    private static final String EDIT_DIR = "videoEdit";

    /**
     * 文件存在且不为空
     */
    public static boolean isFileValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /**
     * 把 assets/videoEdit 下本地还没有的文件复制到 AppConfig.ROOT_DIR/videoEdit，已有的不动
     */
    public static void checkResources(Context context) {
        copyMissing(context.getAssets(), EDIT_DIR, new File(AppConfig.ROOT_DIR, EDIT_DIR));
    }

    /**
     * Asset path and local File descend together, so the tree below target mirrors the one below
     * assetPath.
     */
    private static void copyMissing(AssetManager assets, String assetPath, File target) {
        try {
            String[] children = assets.list(assetPath);
            if (children == null || children.length == 0) {
                // 没有子项的是文件
                if (!target.exists()) {
                    copyAsset(assets, assetPath, target);
                }
                return;
            }
            // Each child recurses with its own try, so a failure in one child is logged and its
            // siblings are still copied.
            for (String child : children) {
                copyMissing(assets, assetPath + "/" + child, new File(target, child));
            }
        } catch (Exception e) {
            AppLogger.debug(TAG, "checkResources " + assetPath + " " + e);
        }
    }

    private static void copyAsset(AssetManager assets, String assetPath, File target) throws Exception {
        // Parent folders are created on demand, because the walk never creates directories itself.
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // try-with-resources closes both streams even when a read or a write throws, and the
        // exception then goes to copyMissing's log.
        try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        }
    }
}
