// Stand-in for the TT ad SDK's TTAdManagerFactory (com.bdtt.sdk.wmsdk, not served): one manager per
// process.
package com.bdtt.sdk.wmsdk;

import android.content.Context;

public class TTAdManagerFactory {
    private static TTAdManager instance;

    public static synchronized TTAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new TTAdManager();
        }
        return instance;
    }
}
