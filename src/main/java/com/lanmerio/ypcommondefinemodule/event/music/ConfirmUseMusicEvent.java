/*
 * Wraps the effect info chosen when a music selection is confirmed, exposed through a getter only.
 */
package com.lanmerio.ypcommondefinemodule.event.music;

import com.lanmerio.veltezo.model.EffectInfo;

public class ConfirmUseMusicEvent {
    private EffectInfo effectInfo;
    public ConfirmUseMusicEvent(EffectInfo effectInfo) {
       this.effectInfo = effectInfo;
    }

    public EffectInfo getEffectInfo() {
        return effectInfo;
    }
}
