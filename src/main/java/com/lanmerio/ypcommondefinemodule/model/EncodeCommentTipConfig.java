/*
 * Pairs an int interval with an array of tip strings; both are read-only and start as 0 and null.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class EncodeCommentTipConfig {
    private int interval;
    private String[] tips;

    public int getInterval() {
        return interval;
    }

    public String[] getTips() {
        return tips;
    }
}
