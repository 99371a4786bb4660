/*
 * Carries one int position, stored and returned as given without any check.
 */
package com.lanmerio.veltezo.event;

public class TopNavBarSwitchEvent {

    int pos;

    public TopNavBarSwitchEvent(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
