/*
 * A read-only record filled by Gson, where snake_case keys map through @SerializedName onto
 * camelCase fields. It holds the current point and active metric, a hasNext flag, and the next
 * reward's point and metric. Missing keys leave the ints at 0 and hasNext false.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

public class TimerBoxGiftModel {
    private int type;
    private int point;
    @SerializedName("active_metric")
    private int activeMetric;
    @SerializedName("has_next")
    private boolean hasNext;
    @SerializedName("next_reward_point")
    private int nextRewardPoint;
    @SerializedName("next_reward_active_metric")
    private int nextRewardActiveMetric;

    public int getType() {
        return type;
    }

    public int getPoint() {
        return point;
    }

    public int getActiveMetric() {
        return activeMetric;
    }

    public boolean getHasNext() {
        return hasNext;
    }

    public int getNextRewardPoint() {
        return nextRewardPoint;
    }

    public int getNextRewardActiveMetric() {
        return nextRewardActiveMetric;
    }
}
