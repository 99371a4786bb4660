package com.lanmerio.veltezo.controller;

/**
 * Drives the header menu of the "me" tab; the tab lets it go with release() when it is destroyed,
 * after which it does nothing more.
 */
public class HeaderMenuController {

    private boolean released;

    public void release() {
        released = true;
    }
}
