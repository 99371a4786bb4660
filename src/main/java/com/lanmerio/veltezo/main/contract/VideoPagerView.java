/*
 * Extends VideoDetailView with player reset and release, a playing flag, a Context to attach, and
 * binding to a VideoPlayerView and VerticalViewPager with a Context.
 */
package com.lanmerio.veltezo.main.contract;

import android.content.Context;

import com.lanmerio.veltezo.detail.video.contract.VideoDetailView;
import com.lanmerio.veltezo.widgets.VerticalViewPager;

public interface VideoPagerView extends VideoDetailView {
    void resetPlayer();

    void attachContext(Context context);




    void bindPager(VideoPlayerView videoPlayerView, Context context, VerticalViewPager pager);

    void setPlaying(boolean b);

    @Override
    void releasePlayer2();
}
