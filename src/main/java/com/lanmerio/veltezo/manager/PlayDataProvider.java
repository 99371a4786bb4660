/*
 * Read side of the shared short-video play data: the start position, the play list and one ad
 * material holder that callers can replace.
 */
package com.lanmerio.veltezo.manager;

import com.lanmerio.veltezo.detail.video.adv.AdMaterialHolder;
import com.lanmerio.ypcommondefinemodule.contract.BaseManager;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

public interface PlayDataProvider extends BaseManager {
    int getStartPos();
    List<VideoItemModel> getSmallVideoPlayList();
    AdMaterialHolder getAdv();
    void setAdv(AdMaterialHolder holder);
}
