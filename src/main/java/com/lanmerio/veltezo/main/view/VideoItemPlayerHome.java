/*
 * Subclass of VideoItemPlayer whose overrides of bindVideo and findViews only call the parent's
 * versions. It therefore binds videos and finds its views exactly as VideoItemPlayer does, and
 * adds no state of its own.
 */
package com.lanmerio.veltezo.main.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lanmerio.veltezo.detail.video.VideoItemPlayer;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.Map;

public class VideoItemPlayerHome extends VideoItemPlayer {
    public VideoItemPlayerHome(Context context) {
        super(context);
    }

    public VideoItemPlayerHome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindVideo(VideoItemModel videoInfo, boolean isVisibleInScreen, String itemTrack,
            Map<String, Object> extInfo, int playFrom) {
        super.bindVideo(videoInfo, isVisibleInScreen, itemTrack, extInfo, playFrom);
    }

    @Override
    protected void findViews() {
        super.findViews();

    }
}
