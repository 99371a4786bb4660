package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.contract.ViewHost;
import com.lanmerio.ypcommondefinemodule.model.ActiveConfigModel;

import java.util.List;

/**
 * Shows progress first, then banner entries taken from the active config.
 */
public interface BannerView extends ViewHost {
    void showProgress();

    void showBannerList(List<ActiveConfigModel.BannerBean.DataBean> mBannerData);
}
