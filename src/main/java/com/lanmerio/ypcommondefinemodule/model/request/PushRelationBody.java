/*
 * Mutable request body: the caller sets push_id, device_id and platform through the setters before
 * sending, and any field left unset stays null. The getters return exactly what was set, with no
 * checks.
 */
package com.lanmerio.ypcommondefinemodule.model.request;

/**
 * Body of the push-relation call: which push id belongs to which device.
 */
public class PushRelationBody {
    private String push_id;
    private String device_id;
    private String platform;

    public String getPush_id() {
        return push_id;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
