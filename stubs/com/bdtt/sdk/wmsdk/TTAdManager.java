// Stand-in for the TT ad SDK's TTAdManager (com.bdtt.sdk.wmsdk, not served): the SDK's settings, and
// the maker of ad loaders. It asks for no permissions.
package com.bdtt.sdk.wmsdk;

import android.content.Context;

public class TTAdManager {
    private String appId;
    private String name;
    private boolean useTextureView;
    private int titleBarTheme;
    private boolean allowShowNotify;
    private boolean allowLandingPageShowWhenScreenLock;
    private int[] directDownloadNetworkType;
    private boolean debug;

    public TTAdManager setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TTAdManager isUseTextureView(boolean useTextureView) {
        this.useTextureView = useTextureView;
        return this;
    }

    public TTAdManager setName(String name) {
        this.name = name;
        return this;
    }

    public TTAdManager setTitleBarTheme(int titleBarTheme) {
        this.titleBarTheme = titleBarTheme;
        return this;
    }

    public TTAdManager setAllowShowNotifiFromSDK(boolean allowShowNotify) {
        this.allowShowNotify = allowShowNotify;
        return this;
    }

    public TTAdManager setAllowLandingPageShowWhenScreenLock(boolean allow) {
        this.allowLandingPageShowWhenScreenLock = allow;
        return this;
    }

    public TTAdManager setDirectDownloadNetworkType(int... networkTypes) {
        this.directDownloadNetworkType = networkTypes;
        return this;
    }

    public TTAdManager openDebugMode() {
        this.debug = true;
        return this;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
