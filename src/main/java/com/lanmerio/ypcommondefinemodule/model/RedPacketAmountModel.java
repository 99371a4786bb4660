package com.lanmerio.ypcommondefinemodule.model;

import com.a.b.a.c_2;

public class RedPacketAmountModel {
    /**
     * Expected values of type. getType returns the raw int, so other values pass through
     * unchecked.
     */
    public final static int TYPE_CONTRIBUTION = 0;
    public final static int TYPE_REDPACKET = 1;

    @c_2(a = "amount")
    private float amount;
    @c_2(a = "type")
    private int type;

    public float getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }
}
