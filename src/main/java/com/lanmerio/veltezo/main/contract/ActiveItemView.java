/*
 * Declares, on top of ManagedPresenter, show, hide, click and update calls for an ActiveModel, a
 * share call with a VideoItemModel list, View and int, and a ViewHost setter.
 */
package com.lanmerio.veltezo.main.contract;

import android.view.View;

import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.contract.ViewHost;
import com.lanmerio.ypcommondefinemodule.model.ActiveModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

public interface ActiveItemView extends ManagedPresenter{
    void onShow();

    void onItemClick(ActiveModel item);

    void onItemShare(List<VideoItemModel> res, View v, int execute, ActiveModel item);

    void setPresenter(ViewHost presenter);

    void onHide();

    void onItemUpdated(ActiveModel item);
}
