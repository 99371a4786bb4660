/*
 * Gson-mapped amount as a float plus a type code that the constants TYPE_CONTRIBUTION (0) and
 * TYPE_REDPACKET (1) name, though nothing here checks it against them.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

public class RedPacketAmountModel {
    public final static int TYPE_CONTRIBUTION = 0;
    public final static int TYPE_REDPACKET = 1;

    @SerializedName("amount")
    private float amount;
    /**
     * An absent "type" key leaves 0, which reads as TYPE_CONTRIBUTION.
     */
    @SerializedName("type")
    private int type;

    public float getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }
}
