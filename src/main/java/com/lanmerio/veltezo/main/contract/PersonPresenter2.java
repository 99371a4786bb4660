/*
 * Declares the presenter side of the second person page. The view is bound through attachView and
 * let go through detachView, with the loads and taps coming in between.
 */
package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;

/**
 * What the second person page asks of its presenter.
 */
public interface PersonPresenter2 extends ComponentMarker {

    void attachView(PersonView2 view);

    void detachView();

    /**
     * Reloads the user and the "my home" entries.
     */
    void loadData();

    void onSignClick();

    void onInviteCodeDialogDismiss();

    /**
     * The header banner moved on to another picture.
     */
    void onHeaderBannerChanged();
}
