/*
 * Keeps the short-video play list and start position published through SmallVideoPlayListEvent,
 * plus an ad material holder, for other code to read through PlayDataProvider. init must run
 * before events arrive, because it is what registers with EventBus; unInit unregisters.
 */
package com.lanmerio.veltezo.manager;

import android.content.Context;

import com.lanmerio.veltezo.detail.video.adv.AdMaterialHolder;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.SmallVideoPlayListEvent;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GlobalDataManager implements PlayDataProvider {
    private int startPos = 0;
    /**
     * One list instance for the manager's whole lifetime. Callers get this same object, so a list
     * they already hold shows each new set of items.
     */
    private List<VideoItemModel> smallVideoPlayList = new ArrayList<VideoItemModel>();
    private AdMaterialHolder adv;

    @Override
    public boolean init(Context context) {
        AppLogger.debug("GlobalDataManager", "init");
        EventBus.getDefault().register(this);
        return true;
    }

    @Override
    public void unInit() {
        AppLogger.debug("GlobalDataManager", "unInit");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public ManagerType getType() {
        return ManagerType.kMTGlobalDataManager;
    }

    @Override
    public int getStartPos() {
        return startPos;
    }

    @Override
    public List<VideoItemModel> getSmallVideoPlayList() {
        return smallVideoPlayList;
    }

    public void onEventMainThread(SmallVideoPlayListEvent event) {
        AppLogger.debug("GlobalDataManager", "onEventMainThread SmallVideoPlayListEvent");
        startPos = event.getStartPos();
        // The start position and the items are taken together from the same event and replaced in
        // place. EventBus delivers this handler on the main thread.
        smallVideoPlayList.clear();
        smallVideoPlayList.addAll(event.getSmallVideoPlayList());
    }

    @Override
    public AdMaterialHolder getAdv() {
        return adv;
    }

    @Override
    public void setAdv(AdMaterialHolder adv) {
        this.adv = adv;
    }

}
