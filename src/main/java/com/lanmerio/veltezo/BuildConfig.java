package com.lanmerio.veltezo;

/**
 * Build constants, read by reflection in BuildConfigValues. Keys and secrets are left empty; the
 * hosts point at the local stand-in server.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 1;
    // No trailing slash: request paths start with "/" and are appended to it
    public static final String HOST = "http://127.0.0.1:8080";
    public static final boolean LOG_DEBUG = false;
    public static final boolean LOG2FILE = false;
    public static final boolean REPORT_DATA = false;
    public static final String REPORT_URL = "http://127.0.0.1:8080/report";
    public static final String UPLOAD_IMG_HOST = "http://127.0.0.1:8080";
    public static final String MIPUSH_APPID = "";
    public static final String MIPUSH_KEY = "";
    public static final String UM_KEY = "";
    public static final String UM_MESSAGE_SECRET = "";
    public static final String WX_APPID = "";
    public static final String WX_SECRET = "";
}
