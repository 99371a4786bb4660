/*
 * Carries one code string in a public field, set by the constructor.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class WXAuthEvent {

    public String code;

    public WXAuthEvent(String code) {
        this.code = code;
    }
}
