/*
 * Tells the listener which kind of change an EffectInfo describes.
 */
package com.lanmerio.veltezo.widgets.editVideo;

/**
 * The kind of an effect picked in the editor: a filter, a music track to mix, or only the mix
 * volume.
 */
public enum EffectType {
    FILTER_EFFECT,
    AUDIO_MIX,
    VOLUMN
}
