package com.lanmerio.veltezo.widgets.myvideo.contract;

import android.view.View;

import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;

/**
 * Callbacks a video list raises: item taps, paging to the next page and retry.
 */
public interface VideoListListener extends ComponentMarker {

    void onItemClick(int position, View view);

    void onLoadMore();

    void onRetry();
}
