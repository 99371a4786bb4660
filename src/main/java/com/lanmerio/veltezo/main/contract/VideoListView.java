/*
 * Extends ViewHost with calls that show a VideoItemModel list whole or from a start index, remove
 * an item by position, signal loading and refresh end, and handle extras.
 */
package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.contract.ViewHost;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

public interface VideoListView extends ViewHost {
    void showLoading();

    void showVideos(List<VideoItemModel> result);

    void showVideosAt(List<VideoItemModel> videoItemModelList, int start);

    void onItemRemoved(int delPosition);

    void saveExtras();
    void restoreExtras();

    void applyExtras();

    void onRefreshFinished();
}
