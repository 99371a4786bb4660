/*
 * Single-method listener that is handed a Context when the coin image is tapped.
 */
package com.lanmerio.ypcommondefinemodule.interfaces;

import android.content.Context;

public interface WatchTaskCallback {
    // 点击金币图标
    void onCoinImageClick(Context context);
}
