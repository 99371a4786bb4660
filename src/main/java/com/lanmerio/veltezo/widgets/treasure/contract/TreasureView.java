/*
 * Callbacks the chest presenter uses to drive the widget: visibility, countdown text, the ready
 * and transition states, toasts and the gift dialog.
 */
package com.lanmerio.veltezo.widgets.treasure.contract;

import com.lanmerio.ypcommondefinemodule.contract.ViewHost;
import com.lanmerio.ypcommondefinemodule.model.TimerBoxGiftModel;

public interface TreasureView extends ViewHost {
    void showTransitionEnable();

    void showGiftDialog(TimerBoxGiftModel giftModel);

    void showToast(String msg);

    void setReady(boolean ready);

    void setCountDown(String downText);

    void setVisibility(boolean visibility);
}
