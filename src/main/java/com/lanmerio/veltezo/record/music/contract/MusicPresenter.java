/*
 * Presenter contract for a music screen: load or pause music, and attach or detach its MusicView.
 */
package com.lanmerio.veltezo.record.music.contract;

import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;

public interface MusicPresenter  extends ComponentMarker {

    void loadMusic();
    void pauseMusic();
    void attachView(MusicView musicView);
    void detachView();
}
