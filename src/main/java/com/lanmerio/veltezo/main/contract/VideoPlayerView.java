package com.lanmerio.veltezo.main.contract;

import com.lanmerio.veltezo.detail.video.contract.BottomBarView;

/**
 * Bottom bar with saved state. saveExtras returns a boolean, and reportFirstStart returns nothing.
 */
public interface VideoPlayerView extends BottomBarView {
    @Override
    void setControlsVisible(boolean visible);

    boolean saveExtras();
    void reportFirstStart();
}
