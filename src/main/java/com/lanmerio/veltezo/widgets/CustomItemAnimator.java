/*
 * A DefaultItemAnimator whose only change, made in the constructor, is that change animations are
 * switched off.
 */
package com.lanmerio.veltezo.widgets;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the my-video grid: changed items are redrawn in place without the cross-fade,
 * so the frequent upload-progress updates do not make the cell blink.
 */
public class CustomItemAnimator extends DefaultItemAnimator {

    public CustomItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
