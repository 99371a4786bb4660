/*
 * Gson answer holding one is_allow flag; getIs_allow returns the raw int, and getIsAllow is true
 * only when it is exactly 1.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class CheckVideoAccumulateTimeModel {
    private int is_allow;

    public int getIs_allow() {
        return is_allow;
    }

    public boolean getIsAllow() {
        return is_allow == 1;
    }
}
