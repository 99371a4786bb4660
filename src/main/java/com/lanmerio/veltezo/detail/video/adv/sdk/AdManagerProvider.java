/*
 * Hands out the ad SDK manager from its factory and applies the app's settings to it the first
 * time getAdManager runs. Later calls return the factory's instance without configuring it again.
 */
package com.lanmerio.veltezo.detail.video.adv.sdk;

import android.content.Context;

import com.bdtt.sdk.wmsdk.TTAdManager;
import com.bdtt.sdk.wmsdk.TTAdManagerFactory;
import com.lanmerio.ypcommondefinemodule.config.DebugConfig;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

/**
 * desc : 广告 manager 封装
 */
public class AdManagerProvider {
    /**
     * Process-wide flag set after the first configuration; nothing resets it, so configuration
     * runs at most once per process.
     */
    private static boolean initialized = false;

    public static TTAdManager getAdManager(Context context) {
        TTAdManager adManager = TTAdManagerFactory.getInstance(context);
        if (!initialized) {
            synchronized (AdManagerProvider.class) {
                // Checked again inside the lock so that two threads that both passed the outer
                // check do not configure twice.
                if (!initialized) {
                    configureAdManager(adManager, context);
                    initialized = true;
                }
            }
        }
        return adManager;
    }

    private static void configureAdManager(TTAdManager adManager, Context context) {
        adManager
                .setAppId("YOUR_TT_APP_ID")
                .isUseTextureView(true)
                .setName(ManagerHolder.getRegistry().getDeviceModel())
                .setTitleBarTheme(1)
                .setAllowShowNotifiFromSDK(true)
                .setAllowLandingPageShowWhenScreenLock(true)
                .setDirectDownloadNetworkType(4, 3);
        // SDK debug mode follows the shared debug flag.
        if (DebugConfig.isDebug) {
            adManager.openDebugMode();
        }
    }
}
