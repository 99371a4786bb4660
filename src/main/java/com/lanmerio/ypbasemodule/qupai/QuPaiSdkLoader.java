package com.lanmerio.ypbasemodule.qupai;

import android.content.Context;

import com.lanmerio.ypcommondefinemodule.util.AppLogger;

/**
 * 加载拍摄 sdk 的 native 库, 每个进程一次
 */
public class QuPaiSdkLoader {

    private static final QuPaiSdkLoader instance = new QuPaiSdkLoader();
    private static final String[] LIBS = {"QuCore-ThirdParty", "QuCore"};
    private boolean loaded;

    public static QuPaiSdkLoader getInstance() {
        return instance;
    }

    /**
     * A missing native library is logged, and the recorder stays unavailable.
     */
    public synchronized void loadLib(Context context) {
        if (loaded) {
            return;
        }
        try {
            for (String lib : LIBS) {
                System.loadLibrary(lib);
            }
            loaded = true;
        } catch (Throwable e) {
            AppLogger.warn("QuPaiSdkLoader", "native libs not loaded: " + e.getMessage());
        }
    }
}
