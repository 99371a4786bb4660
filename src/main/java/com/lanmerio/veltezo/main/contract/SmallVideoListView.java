/*
 * Extends ViewHost with calls that show or append paired SmallVideoTypeModel and VideoItemModel
 * lists, report a size, update state from a boolean with page and source ints, and save extras.
 */
package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.contract.ViewHost;
import com.lanmerio.ypcommondefinemodule.model.SmallVideoTypeModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

public interface SmallVideoListView extends ViewHost {
    void showList(List<SmallVideoTypeModel> cache, List<VideoItemModel> videoCache);

    void updateState(boolean b, int curPage, int from);

    void showCount(int size);

    void appendList(List<SmallVideoTypeModel> typeAppending, List<VideoItemModel> result);

    void saveExtras();
}
