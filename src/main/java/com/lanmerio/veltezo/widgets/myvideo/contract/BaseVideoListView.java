package com.lanmerio.veltezo.widgets.myvideo.contract;

import com.lanmerio.ypcommondefinemodule.contract.ViewHost;

import java.util.List;

public interface BaseVideoListView extends ViewHost {


    /**
     * An empty list shows the empty view; a null list only turns the footer off.
     */
    void setAdapter(List<Object> data);

    void setLoading(boolean loading);

    void showError();

    void setFootEnable(boolean enable);

    /**
     * Lists with a "more" entry show or hide it; the others have none.
     */
    default void showMoreLayout(boolean show) {
    }
}
