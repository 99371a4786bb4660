/*
 * Binds the banner's tap to the menu entry's url through PersonGroupFactory, and unbinds it again.
 * The no-argument constructor leaves banner and menu null, so start and stop then do nothing.
 */
package com.lanmerio.veltezo.controller;

import com.lanmerio.veltezo.factory.PersonGroupFactory;
import com.lanmerio.veltezo.widgets.PersonHeaderBanner;
import com.lanmerio.ypcommondefinemodule.model.MemberInfoMenuModel;

/**
 * Drives the header menu of the "me" tab; the tab lets it go with release() when it is destroyed,
 * after which it does nothing more.
 */
public class HeaderMenuController {

    private boolean released;
    private PersonHeaderBanner banner;
    private MemberInfoMenuModel menu;

    public HeaderMenuController() {
    }

    public HeaderMenuController(PersonHeaderBanner banner, MemberInfoMenuModel menu) {
        this.banner = banner;
        this.menu = menu;
    }

    /**
     * A tap on the header banner opens the menu's url.
     */
    public void start() {
        // A released controller never rebinds the listener, even if start is called again after a
        // stop.
        if (!released && banner != null && menu != null) {
            banner.setOnClickListener(PersonGroupFactory.createClickListener(banner.getContext(), menu.getKey(), menu));
        }
    }

    /**
     * The banner stops turning and no longer answers taps.
     */
    public void stop() {
        // Unlike start, this does not check released, so stop still clears the listener after
        // release.
        if (banner != null) {
            banner.stopFlipping();
            banner.setOnClickListener(null);
        }
    }

    public void release() {
        released = true;
    }
}
