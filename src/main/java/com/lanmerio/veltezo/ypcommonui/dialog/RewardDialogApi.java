/*
 * Contract that lets callers show, refill, query and close either watch-video reward dialog in the
 * same way.
 */
package com.lanmerio.veltezo.ypcommonui.dialog;

import android.content.Context;

import com.lanmerio.ypcommondefinemodule.model.WatchVideoModel;

public interface RewardDialogApi {

    public void showAutoDismiss();

    public void setModel(WatchVideoModel model);

    Context getDialogContext();

    void dismissNow();

    boolean isDialogShowing();
}
