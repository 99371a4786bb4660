/*
 * Adds bindView to the VideoListListener callbacks; through it, an implementation receives the
 * BaseVideoListView it fills.
 */
package com.lanmerio.veltezo.widgets.myvideo.handler;

import com.lanmerio.veltezo.widgets.myvideo.contract.BaseVideoListView;
import com.lanmerio.veltezo.widgets.myvideo.contract.VideoListListener;

/**
 * The handler registered under kHLTMyVideoItem: it fills a "my videos" strip and answers its taps.
 */
public interface MyVideoItemHandler extends VideoListListener {

    void bindView(BaseVideoListView view);
}
