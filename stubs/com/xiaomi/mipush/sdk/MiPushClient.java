// Stand-in for Xiaomi push's MiPushClient (Xiaomi push SDK, not served). It registers with nothing:
// there is no registration id, and it shows no notifications of its own to clear.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static String getRegId(Context context) {
        return null;
    }

    public static void unregisterPush(Context context) {
    }

    public static void clearNotification(Context context, int notifyId) {
    }
}
