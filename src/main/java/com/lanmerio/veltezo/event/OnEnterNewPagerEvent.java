/*
 * Event object wrapping the VideoDetailPresenter passed at construction; with no setter, the
 * presenter stays fixed afterwards.
 */
package com.lanmerio.veltezo.event;

import com.lanmerio.veltezo.detail.video.VideoDetailPresenter;

public class OnEnterNewPagerEvent {
    private VideoDetailPresenter lastPresenter;

    public VideoDetailPresenter getLastPresenter() {
        return lastPresenter;
    }

    public OnEnterNewPagerEvent(VideoDetailPresenter lastPresenter){
        this.lastPresenter = lastPresenter;
    }
}
