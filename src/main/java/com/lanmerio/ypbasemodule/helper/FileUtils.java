/*
 * Static file helpers over java.io.File, plus pass-throughs to AppUtils, ActivityUtils and the
 * push login check. The existence checks treat an empty path as absent. Copying streams the bytes
 * in 8 KB chunks, and directory deletion works depth-first. encodeName turns any text into a hex
 * digest that can be used as a file name.
 */
package com.lanmerio.ypbasemodule.helper;

import android.text.TextUtils;

import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 发布前检查：未登录时去登录页并返回 false
     */
    public static boolean checkBeforePublish(android.content.Context context) {
        return com.lanmerio.ypbasemodule.push.AppInfoUtil.checkLogin(context);
    }

    public static boolean exists(String path) {
        // The isEmpty test comes first, so null or "" returns false without building a File.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExist(String path) {
        // A directory at path exists but returns false here.
        return exists(path) && new File(path).isFile();
    }

    public static boolean isFileExists(String path) {
        return isFileExist(path);
    }

    /**
     * Copies src to dest; an existing dest is kept unless overwrite. Returns whether dest now holds
     * the copy.
     */
    public static boolean copyFile(File src, File dest, boolean overwrite) {
        if (src == null || !src.exists() || dest == null) {
            return false;
        }
        // With overwrite false, an existing dest gives false, the same result as a failed copy.
        if (dest.exists() && !overwrite) {
            return false;
        }
        // Parent folders are created first so that FileOutputStream doesn't fail on a missing
        // directory.
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at the end of the stream, which ends the loop; e.g. a 20000-byte
            // file is written as 8192, 8192 and 3616 bytes.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean copyFile(File src, String destPath) {
        // This overload always overwrites.
        return copyFile(src, new File(destPath), true);
    }

    /**
     * Deletes the files under dir, and dir itself.
     */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        // Children go first because File.delete removes only an empty directory; listFiles is null
        // for a plain file, so the recursion stops there and the file itself is deleted below.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    /**
     * The md5 hex of name, usable as a file name.
     */
    public static String encodeName(String name) {
        try {
            // MD5 gives 16 bytes and each is formatted as two lowercase hex digits, so the result
            // is always 32 chars; if hashing fails, name is returned unchanged.
            byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return name;
        }
    }

    /**
     * Result of the last log file upload: 1 succeeded, 2 failed.
     */
    public static void setUploadStatus(int status) {
        PrefsHelper.savePref(ManagerHolder.getRegistry().getAppContext(), "key_logger_upload_status", status);
    }

    public static boolean deleteFile(String path) {
        // Returns false for an empty path, a missing file or a directory that still has entries.
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    public static String getText(android.widget.EditText editText) {
        return AppUtils.getText(editText);
    }

    public static java.util.List<com.lanmerio.ypcommondefinemodule.model.UnfinishVideoUploadModel> getUploadList(android.content.Context context, String userId) {
        return ActivityUtils.loadUnfinishedUploads(context, userId);
    }

    public static void saveUploadList(android.content.Context context, String userId, java.util.List<com.lanmerio.ypcommondefinemodule.model.UnfinishVideoUploadModel> list) {
        ActivityUtils.saveUnfinishedUploads(context, userId, list);
    }
}
