package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.contract.ViewHost;
import com.lanmerio.ypcommondefinemodule.model.ActiveConfigModel;

import java.util.List;

/**
 * Hides the banner, or shows the banner entries taken from the active config.
 */
public interface BannerView extends ViewHost {
    void hideBanner();

    void onBannerDataLoaded(List<ActiveConfigModel.BannerBean.DataBean> mBannerData);
}
