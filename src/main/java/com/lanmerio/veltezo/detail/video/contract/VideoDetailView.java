/*
 * Declares the video detail page's operations: attaching a vertical pager, refreshing, attaching
 * and detaching ad views, sizing the video, setting status, starting playback, toggling controls
 * and releasing the player.
 */
package com.lanmerio.veltezo.detail.video.contract;

import android.content.Context;

import com.lanmerio.veltezo.widgets.VerticalViewPager;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;

public interface VideoDetailView extends ComponentMarker {
    void attachPager(Context context, VerticalViewPager pager);

    void refreshPage();

    void attachAdView();

    void setVideoSize(int videoWidth, int videoHeight);

    void setStatus(String status);

    void detachAdView();

    void startPlayback();

    void hideControls();

    void showControls();

    void releasePlayer2();

}
