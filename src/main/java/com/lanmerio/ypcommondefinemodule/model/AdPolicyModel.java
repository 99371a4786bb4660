/*
 * Gson model of an ad policy: a raw int enable flag and an interval.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class AdPolicyModel {
    private int enable;
    private int interval;

    public int getEnable() {
        return enable;
    }

    public int getInterval() {
        return interval;
    }
}
