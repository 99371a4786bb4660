// Stand-in for com.app.hubert.guide.util.ScreenUtils (NewbieGuide, served only by JitPack): dp to
// pixels.
package com.app.hubert.guide.util;

import android.content.Context;

public class ScreenUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
