// Stand-in for Getui's PushManager (Getui push SDK, not served). It registers with nothing, so there is
// no client id.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getClientid(Context context) {
        // Always null in this stub, whereas Getui returns the client id once the device has
        // registered.
        return null;
    }
}
