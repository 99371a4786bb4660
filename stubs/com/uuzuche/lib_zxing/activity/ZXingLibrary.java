// Stand-in for com.uuzuche.lib_zxing.activity.ZXingLibrary (lib_zxing, not on Maven Central):
// records the screen metrics the scan screen lays itself out by.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    static float density = 1f;

    public static void initDisplayOpinion(Context context) {
        if (context == null) {
            return;
        }
        density = context.getResources().getDisplayMetrics().density;
    }
}
