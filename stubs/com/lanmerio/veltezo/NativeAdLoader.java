// Stand-in for the Baidu ad SDK's native feed loader (Baidu mobile ads, not served; the app names it in
// its own package). There is no ad server here: every load answers onNativeFail "no ad" on the main
// thread after the call.
package com.lanmerio.veltezo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class NativeAdLoader {
    private final String adPlaceId;
    private final NativeAdListener listener;

    public interface NativeAdListener {
        void onNativeLoad(List<AdContentItem> items);

        void onNativeFail(String reason);
    }

    public NativeAdLoader(Activity activity, String appId, String adPlaceId, NativeAdListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load(AdLoadConfig config) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onNativeFail("no ad for place " + adPlaceId));
        }
    }
}
