/*
 * Holds an int up, a type and a message, all read-only; up is returned raw, with no boolean
 * helper.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class IsUploadLimitModel {
    private int up;
    private String type;
    private String message;

    public int getUp() {
        return up;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
