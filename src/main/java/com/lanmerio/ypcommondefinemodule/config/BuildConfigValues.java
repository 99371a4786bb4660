/*
 * Reads each build constant once, when the class is first loaded, by passing its constant name to
 * BuildConfigReader and keeping the result in a static final field. Each value is cast straight to
 * boolean, int or String. A value of another type makes that cast throw during class
 * initialisation, and every later use of the class then fails.
 */
package com.lanmerio.ypcommondefinemodule.config;

import com.lanmerio.ypcommondefinemodule.util.BuildConfigReader;

/**
 * desc   : 构建配置值，读取BuildConfig中定义的常量
 */
public class BuildConfigValues {

    public final static boolean debug = (boolean) BuildConfigReader.getBuildConfigValue("DEBUG");
    /**
     * DEBUG and ARoutDEBUG copy debug, so all three always hold the same value.
     */
    public final static boolean DEBUG = debug;
    public final static boolean ARoutDEBUG = debug;

    /**
     * The reader returns an Object, so this cast needs an Integer there to unbox into the int.
     */
    public final static int versionCode = (int) BuildConfigReader.getBuildConfigValue("VERSION_CODE");

    public final static String host = (String) BuildConfigReader.getBuildConfigValue("HOST");

    /**
     * When true, StoragePaths.getHost reads a saved test host in place of host.
     */
    public final static boolean logDebug = (boolean) BuildConfigReader.getBuildConfigValue("LOG_DEBUG");

    public final static String mipushAppId = (String) BuildConfigReader.getBuildConfigValue("MIPUSH_APPID");

    public final static String mipushKey = (String) BuildConfigReader.getBuildConfigValue("MIPUSH_KEY");

    public final static boolean reportData = (boolean) BuildConfigReader.getBuildConfigValue("REPORT_DATA");

    public final static String reportUrl = (String) BuildConfigReader.getBuildConfigValue("REPORT_URL");

    public final static String umKey = (String) BuildConfigReader.getBuildConfigValue("UM_KEY");

    public final static String umMessageSecret = (String) BuildConfigReader.getBuildConfigValue("UM_MESSAGE_SECRET");

    public final static String uploadImgHost = (String) BuildConfigReader.getBuildConfigValue("UPLOAD_IMG_HOST");

    public final static String wxAppId = (String) BuildConfigReader.getBuildConfigValue("WX_APPID");

    public final static String wxSecret = (String) BuildConfigReader.getBuildConfigValue("WX_SECRET");
    public final static boolean log2File = (boolean) BuildConfigReader.getBuildConfigValue("LOG2FILE");

    public final static String buildType = (String) BuildConfigReader.getBuildConfigValue("BUILD_TYPE");

}
