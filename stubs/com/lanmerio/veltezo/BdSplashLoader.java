// Stand-in for the Baidu ad SDK's splash ad (Baidu mobile ads, not served; the app names it in its own
// package). There is no ad server here: it puts nothing in the container and answers onAdFailed
// "no ad" on the main thread after the constructor returns.
package com.lanmerio.veltezo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class BdSplashLoader {

    public BdSplashLoader(Context context, ViewGroup container, final BdSplashListener listener, String appId,
                          final String adPlaceId, boolean canClick) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed("no ad for place " + adPlaceId));
        }
    }
}
