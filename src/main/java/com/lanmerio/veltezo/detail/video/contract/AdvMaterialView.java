/*
 * Declares the player component that a video page drives: setting a URL and reporting readiness,
 * binding and unbinding items by position, reacting to play events, and controlling fullscreen,
 * volume, release and progress reports.
 */
package com.lanmerio.veltezo.detail.video.contract;

import android.graphics.Rect;

import com.lanmerio.veltezo.detail.video.VideoItemPlayer;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.event.VideoPlayEvent;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

public interface AdvMaterialView extends ComponentMarker {

    void setUrl(String url);

    boolean isPrepared();

    void setPlayer(VideoItemPlayer player);

    void onPlayEvent(VideoPlayEvent state, boolean isCurrent, VideoItemModel model);

    void bindItem(VideoItemModel model);

    void bindItemAt(VideoItemModel model, int position);

    boolean isPlayableAt(int position);

    void unbindItem(VideoItemModel model);

    void setAutoPlay(boolean isAutoPlay);

    String getCurrentUrl();

    boolean isFullscreen();

    boolean isPlaying();

    void releasePlayer();

    void setVolume(float volume);

    public Rect getVideoRect();

    void reportProgress(int currentPosition, int videoDuration, String type);
}
