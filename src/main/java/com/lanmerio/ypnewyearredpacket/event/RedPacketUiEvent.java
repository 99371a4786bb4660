/*
 * Immutable integer-typed UI event; the presenter resets on type 1 and opens on 2.
 */
package com.lanmerio.ypnewyearredpacket.event;

public class RedPacketUiEvent {
    private int type;

    public RedPacketUiEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
