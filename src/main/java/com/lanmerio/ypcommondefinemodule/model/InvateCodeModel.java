/*
 * Holds point as a String, not a number, read-only.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class InvateCodeModel {
    private String point;

    public String getPoint() {
        return point;
    }
}
