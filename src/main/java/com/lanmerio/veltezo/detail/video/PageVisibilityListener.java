/*
 * Two callbacks a page implements so it can react to leaving and re-entering view.
 */
package com.lanmerio.veltezo.detail.video;

/**
 * A pager page told when it is hidden and shown.
 */
public interface PageVisibilityListener {
    void onPageHidden();

    void onPageShown();
}
