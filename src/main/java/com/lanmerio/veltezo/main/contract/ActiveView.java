/*
 * Extends ManagedPresenter with refresh and load-more calls taking a HotActiveFragment, a call
 * receiving banner DataBean entries with a height, a RelativeLayout container setter and a
 * ViewHost setter.
 */
package com.lanmerio.veltezo.main.contract;

import android.widget.RelativeLayout;

import com.lanmerio.veltezo.main.fragment.HotActiveFragment;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.contract.ViewHost;
import com.lanmerio.ypcommondefinemodule.model.ActiveConfigModel;

import java.util.List;

public interface ActiveView extends ManagedPresenter {
    void loadTabConfig();

    void onLoadMore(HotActiveFragment fragment);

    void showActives(List<ActiveConfigModel.BannerBean.DataBean> dataBeans,int height);

    void addContainer(RelativeLayout rlContainer);

    void setPresenter(ViewHost presenter);

    void onRefresh(HotActiveFragment fragment);
}
