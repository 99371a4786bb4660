package com.lanmerio.veltezo.widgets.myvideo.contract;

import java.util.List;

public interface VideoListView extends BaseVideoListView {
    /**
     * The implementation redraws the list, then puts the given position at the top edge.
     */
    void scrollToPosition2(List<Object> data, int position);
}
