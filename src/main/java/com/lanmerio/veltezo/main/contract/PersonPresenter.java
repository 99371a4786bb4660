/*
 * Declares the calls the person page makes on its presenter, with onDestroy ending its use.
 * Extending ComponentMarker lets the presenter be handed to PersonView.setPresenter.
 */
package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

/**
 * What the person page asks of its presenter: the works grid (refresh, next page, taps), sign-in,
 * the invite dialog's end and the audit-failed actions on a video.
 */
public interface PersonPresenter extends ComponentMarker {

    void refresh();

    void loadMore();

    void onItemClick(Object item);

    void onSignClick();

    void onInviteCodeDialogDismiss();

    void republishVideo(VideoItemModel videoItemModel);

    void deleteVideo(VideoItemModel videoItemModel);

    void onDestroy();
}
