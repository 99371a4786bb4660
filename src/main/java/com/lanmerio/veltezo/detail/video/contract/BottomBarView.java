/*
 * Declares the bottom control bar's operations: visibility of controls and progress, fullscreen
 * and mute state, back handling, player bounds, and an action button with its listener.
 */
package com.lanmerio.veltezo.detail.video.contract;

import android.graphics.Rect;
import android.view.View;

import com.lanmerio.ypcommondefinemodule.contract.ViewHost;

public interface BottomBarView extends ViewHost {

    void checkVisible(String uid);

    void setControlsVisible(boolean isVisible);

    void setProgressVisible(boolean isVisible);

    void setFullscreen(boolean fullscreen);

    void setMuted(boolean muted);

    Rect getPlayerRect();

    void onBackPressed();

    void setActionButton(String currentState, View.OnClickListener listener);
}
