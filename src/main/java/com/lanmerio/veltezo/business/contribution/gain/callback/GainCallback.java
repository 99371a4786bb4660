/*
 * Receives the gain text to show and the request to hide it.
 */
package com.lanmerio.veltezo.business.contribution.gain.callback;

public interface GainCallback {
    void showGain(String text);
    void hideGain();
}
