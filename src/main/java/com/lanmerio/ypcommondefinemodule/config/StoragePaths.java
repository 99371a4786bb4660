/*
 * Builds every local storage path once, from a root folder under external storage, and chooses the
 * server host at call time. Each folder path ends with a slash, so a file name can be appended
 * directly; DOWNLOAD_DIR is the only one without it. host and versionCode copy the
 * BuildConfigValues constants, so loading this class also loads that one.
 */
package com.lanmerio.ypcommondefinemodule.config;

import android.os.Environment;

import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

/**
 * desc   : 应用存储与缓存路径统一配置
 */
public class StoragePaths {

    public static final String host =  BuildConfigValues.host;

    public static final int versionCode =  BuildConfigValues.versionCode;

    /**
     * Evaluated when the class loads; every folder below appends to this root, so changing it
     * moves them all.
     */
    public static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/veltezo";
    public static final String tempDir = storageRoot + "/temp/";
    public static final String videoTempDir = storageRoot + "/videotemp/";
    public static final String cacheDir = storageRoot + "/cache/";
    public static final String crashDir = storageRoot + "/crash/";
    public static final String logDir = storageRoot + "/log/";
    public static final String shareDir = storageRoot + "/share/";
    public static final String iconsDir = storageRoot + "/icons/";
    public static final String gifsDir = storageRoot + "/gifs/";
    public static final String imagesDir = storageRoot + "/images/";
    public static final String ossRecordDir = storageRoot + "/oss_record/";
    public static final String videoCacheDir = storageRoot + "/video_cache/";
    // The callers append "/" to the download dir themselves, so it has no trailing slash.
    public static final String DOWNLOAD_DIR = storageRoot + "/download";
    /**
     * Same string as tempDir, so both names resolve to one path.
     */
    public static final String TEMP_DIR = tempDir;

    // 获取 host，LOG_DEBUG 时优先读取本地保存的测试 host
    public static String getHost() {
        // With logDebug on, a host saved under key_test_host is used, and the build host is passed
        // as the fallback. This branch needs ManagerHolder to already hold an app context.
        if (BuildConfigValues.logDebug) {
            return (String) PrefsHelper.loadPref(ManagerHolder.getInstance().getAppContext(),
                    "key_test_host", BuildConfigValues.host);
        } else {
            return BuildConfigValues.host;
        }
    }

    public static String pushFirstLaunchKey = "SP_PUSH_FIRST_LAUNCH";




}
