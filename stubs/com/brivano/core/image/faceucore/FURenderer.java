// Stand-in for the FaceUnity beauty renderer (com.brivano.core.image.faceucore): its native engine
// and models cannot be had; init only records that the app asked for it.
package com.brivano.core.image.faceucore;

import android.content.Context;

public class FURenderer {

    private static volatile boolean initialized;

    public static void initFURenderer(Context context) {
        initialized = context != null;
    }
}
