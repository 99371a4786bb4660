/*
 * Carries the name of a JavaScript callback together with a raw params string; both are set only
 * by the constructor and read through getters.
 */
package com.lanmerio.ypcommondefinemodule.event;

/**
 * An H5 page asks for the phone number; callback names the js function to answer.
 */
public class AutoWritePhoneNumberEvent {
    private String callback;
    /**
     * Stored exactly as the sender passed it; nothing in this class parses or checks it.
     */
    private String params;

    public AutoWritePhoneNumberEvent(String callback, String params) {
        this.callback = callback;
        this.params = params;
    }

    public String getCallback() {
        return callback;
    }

    public String getParams() {
        return params;
    }
}
