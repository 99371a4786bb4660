/*
 * Declares what the older small-video presenter may ask of its page. This covers its padding and
 * on-screen rectangle, messages with or without an action, the refresh control, and a check before
 * playback starts.
 */
package com.lanmerio.veltezo.main.contract;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;

/**
 * The older home small-video page as its presenter sees it: its size, the refresh spinner, messages
 * and whether playback may start. SmallVideoView is the small-video tab's contract.
 */
public interface SmallVideoDetailView extends ComponentMarker {
    void setPaddingEnabled(boolean isPadding);

    Rect getViewRect();

    boolean checkPresenter(ComponentMarker presenter);

    Context getViewContext();

    void showMessage(String msg);

    void showMessageWithAction(String msg, View.OnClickListener onClickListener);

    void setRefreshState(boolean isReloaded);

    void setRefreshEnabled(boolean enabled);

    boolean canStartPlay();
}
