package com.lanmerio.veltezo.widgets.myvideo.contract;

import android.view.View;

import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;

/**
 * Every call carries the list type, so one presenter can serve more than one list.
 */
public interface VideoListPresenter extends ComponentMarker {

    void refresh(int type);

    void onItemClick(int type, int position, View view);

    void loadMore(int type);

    void release(int type);

}
