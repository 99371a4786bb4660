/*
 * Presenter contract for the chest: load its state, attach the view, and handle box clicks.
 */
package com.lanmerio.veltezo.widgets.treasure.contract;

import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;

public interface TreasurePresenter extends ManagedPresenter {
    void loadTreasure();

    void attachView(TreasureView view);

    void onBoxClick(boolean isEnable);
}
