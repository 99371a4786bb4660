// Stand-in for the iclicash CPC ad SDK's AdRequest (not served). There is no ad server here: every
// request answers "no ad" to the bound listener, on the main thread after the call, as a bundle with
// lastError set. Show and click reports go nowhere.
package com.iclicash.advlib.core;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    private ICliUtils.AdContentListener contentListener;

    public void bindAdContentListener(ICliUtils.AdContentListener listener) {
        contentListener = listener;
    }

    public void InvokeADV(String slotId, int count, int width, int height) {
        final ICliUtils.AdContentListener listener = contentListener;
        if (listener != null) {
            final ICliBundle bundle = new ICliBundle();
            bundle.lastError = "no ad";
            new Handler(Looper.getMainLooper()).post(() -> listener.onContentDelivered(bundle));
        }
    }

    public void onShowedReport() {
    }

    public void onClickedReport() {
    }
}
