package com.lanmerio.ypcommondefinemodule.model;

import com.a.b.a.c_2;

/**
 * type holds one of the TYPE_ constants and getType returns it unchecked. An unset type reads as
 * 0, which is the same as TYPE_UN_WINNING.
 */
public class ShakeModel {
    public static final int TYPE_UN_WINNING = 0;
    public static final int TYPE_WINNING = 1;
    public static final int TYPE_SESSION_OVER = 2;
    public static final int TYPE_GAME_OVEER = 3;
    @c_2(a = "type")
    private int type;
    @c_2(a = "amount")
    private String amount;
    @c_2(a = "secret")
    private String secret;
    /**
     * The remaining counts read as 0 when they were never filled.
     */
    @c_2(a = "remain_red_packet")
    private int remainRedPacket;
    @c_2(a = "remain_seconds")
    private int remainSeconds;
    @c_2(a = "next_desc")
    private String nextDesc;
    @c_2(a = "next_title")
    private String nextTitle;
    @c_2(a = "join_tips")
    private String joinTips;
    @c_2(a = "join_tips_high_light")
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
