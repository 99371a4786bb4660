/*
 * Holds two independent booleans fixed at construction: whether permission was granted and the
 * click flag, each read through its own getter.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class ContactPermissionEvent {
    private boolean granted;
    private boolean isClick;

    public ContactPermissionEvent(boolean granted, boolean isClick) {
        this.granted = granted;
        this.isClick = isClick;
    }

    public boolean isClick() {
        return isClick;
    }

    public boolean isGranted() {
        return granted;
    }
}
