/*
 * Extends ComponentMarker with loading show and hide, an empty state, and separate calls receiving
 * one SmallVideoBannerModel and one SmallVideoTypeModel.
 */
package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.model.SmallVideoBannerModel;
import com.lanmerio.ypcommondefinemodule.model.SmallVideoTypeModel;

public interface SmallVideoView extends ComponentMarker {
    void showLoading();

    void showBanner(SmallVideoBannerModel banner);

    void showType(SmallVideoTypeModel type);

    void hideLoading();

    void showEmpty();
}
