/*
 * EditUIGroup and EditMusicHelper call this from their row clicks, and the music helper also from
 * weight bar moves.
 */
package com.lanmerio.veltezo.widgets.editVideo;

import com.lanmerio.veltezo.model.EffectInfo;

/**
 * The editor's effect panels report a picked filter or music, and that they were closed.
 */
public interface OnEffectChangeListener {

    void onEffectChange(EffectInfo effectInfo);

    void onEditUIHidden();
}
