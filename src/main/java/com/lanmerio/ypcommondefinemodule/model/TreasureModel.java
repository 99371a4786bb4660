/*
 * A read-only record filled by Gson, with gift_id and remain_seconds mapped onto camelCase fields.
 * When keys are missing, enable reads false and remainSeconds reads 0.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

public class TreasureModel {
    private boolean enable;
    @SerializedName("gift_id")
    private String giftId;
    @SerializedName("remain_seconds")
    private int remainSeconds;

    public boolean getEnable() {
        return enable;
    }

    public String getGiftId() {
        return giftId;
    }

    public int getRemainSeconds() {
        return remainSeconds;
    }
}
