/*
 * Extends ManagedPresenter with show, hide, refresh and loading calls, taking a MessageListView as
 * presenter.
 */
package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;

public interface HomeView extends ManagedPresenter {
    void onShow();

    void setPresenter(MessageListView presenter);

    void onHide();

    void onRefresh();

    void showLoading();

    void hideLoading();
}
