package com.lanmerio.ypcommondefinemodule.model;

import com.lanmerio.veltezo.utils.CashUtils;

public class UserGetOneCashResponseModel {
    private int type;

    /**
     * The raw int is mapped through CashType.fromValue on every call.
     */
    public CashUtils.CashType getType() {
        return CashUtils.CashType.fromValue(type);
    }
}
