/*
 * Wraps a single parameter string, unparsed, fixed at construction and returned unchanged.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class ContactShareEvent {

    private String params;

    public ContactShareEvent(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }
}
