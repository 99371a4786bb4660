/*
 * Two methods meant to be called as a pair, attach before detach.
 */
package com.lanmerio.veltezo.detail.video;

/**
 * A page that holds an ad view: attach shows the ad, detach removes it.
 */
public interface AdViewContainer {
    void attachAdView();

    void detachAdView();
}
