/*
 * Gson-mapped, read-only result holding a type code, an amount string, remaining red packet and
 * second counts, next_title and next_desc texts and join tips. The four TYPE_ constants name the
 * type values 0 to 3.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

public class ShakeModel {
    public static final int TYPE_UN_WINNING = 0;
    public static final int TYPE_WINNING = 1;
    public static final int TYPE_SESSION_OVER = 2;
    public static final int TYPE_GAME_OVEER = 3;
    /**
     * An absent "type" key leaves 0, which matches TYPE_UN_WINNING; values outside 0 to 3 match no
     * constant, and nothing here rejects them.
     */
    @SerializedName("type")
    private int type;
    /**
     * Kept as the raw string from the JSON; no number parsing happens here.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("secret")
    private String secret;
    @SerializedName("remain_red_packet")
    private int remainRedPacket;
    @SerializedName("remain_seconds")
    private int remainSeconds;
    @SerializedName("next_desc")
    private String nextDesc;
    @SerializedName("next_title")
    private String nextTitle;
    @SerializedName("join_tips")
    private String joinTips;
    @SerializedName("join_tips_high_light")
    private String joinTipsHighLight;

    public int getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getSecret() {
        return secret;
    }

    public int getRemainRedPacket() {
        return remainRedPacket;
    }

    public int getRemainSeconds() {
        return remainSeconds;
    }

    public String getNextDesc() {
        return nextDesc;
    }

    public String getNextTitle() {
        return nextTitle;
    }

    public String getJoinTips() {
        return joinTips;
    }

    public String getJoinTipsHighLight() {
        return joinTipsHighLight;
    }
}
