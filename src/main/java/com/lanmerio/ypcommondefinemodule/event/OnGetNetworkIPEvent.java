/*
 * Reports an IP string together with an int type code; the type's values are not defined here,
 * only passed through.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class OnGetNetworkIPEvent {
    private int type;
    private String ip;

    public OnGetNetworkIPEvent(int type, String ip) {
        this.type = type;
        this.ip = ip;
    }

    public int getType() {
        return type;
    }

    public String getIp() {
        return ip;
    }
}
