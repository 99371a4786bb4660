// Stand-in for the TT ad SDK's TTAdNative (com.bdtt.sdk.wmsdk, not served). There is no ad server here:
// every load answers onError "no ad" on the main thread after the call.
package com.bdtt.sdk.wmsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {
    private static final int ERROR_NO_AD = 20001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
        mainHandler.post(() -> listener.onError(ERROR_NO_AD, noAd(adSlot)));
    }

    public void loadDrawFeedAd(AdSlot adSlot, final DrawFeedAdListener listener) {
        mainHandler.post(() -> listener.onError(ERROR_NO_AD, noAd(adSlot)));
    }

    // The answer comes before the timeout, so onTimeout is never called.
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        mainHandler.post(() -> listener.onError(ERROR_NO_AD, noAd(adSlot)));
    }

    private static String noAd(AdSlot adSlot) {
        return "no ad for code " + adSlot.getCodeId();
    }
}
