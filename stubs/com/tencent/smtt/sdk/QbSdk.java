// Stand-in for Tencent X5's QbSdk (X5 web core, not served; it downloads and loads a native browser
// core). No X5 core is ever loaded here, so init reports the core step done and the X5 view as not
// available, and pages use the platform WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            // Called at once, before returning; X5 calls these later, after loading.
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
