/*
 * A plain mutable holder with no logic: type, id, the mix flag and the weight are public fields,
 * while the file path goes through a getter and a setter.
 */
package com.lanmerio.veltezo.model;

import com.lanmerio.veltezo.widgets.editVideo.EffectType;

/**
 * An effect picked in the editor (music, filter, …): its kind, id and file, and for music the
 * mix weight.
 */
public class EffectInfo {
    public EffectType type;
    public int id;
    public boolean isAudioMixBar;
    public int musicWeight;
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
