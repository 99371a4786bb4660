/*
 * Gson answer to a republish check: a raw int can_republish flag and a message string.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class CheckCanRepublishModel {
    private int can_republish;
    private String message;

    public int getCan_republish() {
        return can_republish;
    }

    public String getMessage() {
        return message;
    }
}
